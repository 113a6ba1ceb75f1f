/*
 * onCreate first runs Ad_Global.storetime and setnpa, builds a two-page pager over the two
 * fragment fields, and opens the consent dialog while the status is unknown. collectRequiredData
 * rebuilds a map from lower-case extension to the files found on external storage and passes it to
 * the dashboard. onPageChanged reads that same map, so a collection must have run before it.
 */
package ir.lormeto.Deletefile.views.activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.lannevo.duplicatefiles.utils.Ad_Global;

import ir.lormeto.Deletefile.R;
import ir.lormeto.Deletefile.TwoButtonDialogListener;
import ir.lormeto.Deletefile.listeners.CollectRequiredDataListener;
import ir.lormeto.Deletefile.listeners.PageChangeListener;
import ir.lormeto.Deletefile.views.fragments.DashboardFragment;
import ir.lormeto.Deletefile.views.fragments.FilesFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Hosts the dashboard (page 0) and the list of scanned files (page 1) in a pager, and collects
 * the files on external storage by extension once the dashboard has storage permission. It asks
 * for ad consent while none is stored, and again from its menu.
 */
public class MainActivity extends AppCompatActivity implements PageChangeListener, CollectRequiredDataListener, TwoButtonDialogListener {

    /** The extension keys of each dashboard category: 0 images, 1 videos, 2 audios, 3 documents. */
    private static final int[][] CATEGORIES = {
            {R.string.jpg, R.string.jpeg, R.string.png, R.string.bmp, R.string.gif},
            {R.string._3gp, R.string.mp4, R.string.mkv, R.string.webm},
            {R.string.mp3, R.string.aac, R.string.amr, R.string.m4a, R.string.ogg, R.string.wav, R.string.flac},
            {R.string.doc, R.string.docx, R.string.html, R.string.pdf, R.string.txt, R.string.xml, R.string.xlsx}};
    /**
     * These keys are collected but belong to no category, so onPageChanged never lists their
     * files; only the dashboard receives them.
     */
    private static final int[] OTHER_KEYS = {R.string.apk, R.string.zip, R.string.vcf, R.string.js, R.string.css,
            R.string.dat, R.string.cache, R.string.nomedia, R.string.emptyshow};

    private final DashboardFragment dashboardFragment = new DashboardFragment();
    private final FilesFragment filesFragment = new FilesFragment();
    /**
     * Null until collectRequiredData first runs; each later run replaces it with a new map.
     */
    private HashMap<String, ArrayList<File>> collectedFiles;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ad_Global.storetime(this);
        Ad_Global.setnpa(this);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the dashboard and any other position is the files page; getCount
                // keeps positions to 0 and 1.
                return position == 0 ? dashboardFragment : filesFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        if (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.UNKNOWN) {
            showPersonalizeDialog(true);
        }
    }

    private void showPersonalizeDialog(boolean skip) {
        Ad_Global.showPersonalizeDialog(skip, this, getString(R.string.consent_title), getString(R.string.consent_desc1),
                getString(R.string.consent_desc2), getString(R.string.consent_desc3), this);
    }

    @Override
    public void onOk(boolean personalized) {
        ConsentInformation.getInstance(this).setConsentStatus(personalized ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
        Ad_Global.setnpa(this);
    }

    /**
     * Cancel stores nothing, so the consent status chosen earlier stays.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item gets no id; onOptionsItemSelected opens the consent dialog for any selected
        // item, so none is needed.
        menu.add(R.string.ad_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showPersonalizeDialog(false);
        return true;
    }

    @Override
    public void collectRequiredData() {
        // Every key gets an empty list first, so collect can only fill known extensions and the
        // results of an earlier scan are dropped. The 5+4+7+7 category keys plus 9 others make 32
        // keys when their strings differ.
        collectedFiles = new HashMap<>();
        for (int[] category : CATEGORIES) {
            for (int key : category) {
                collectedFiles.put(getString(key), new ArrayList<File>());
            }
        }
        for (int key : OTHER_KEYS) {
            collectedFiles.put(getString(key), new ArrayList<File>());
        }
        collect(Environment.getExternalStorageDirectory());
        dashboardFragment.updateDashboardContent(collectedFiles);
    }

    private void collect(File dir) {
        // listFiles gives null for an unreadable or non-directory path, which ends that branch of
        // the recursion.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            // The key is the text after the last dot, lower-cased: a.JPG gives jpg and .nomedia
            // gives nomedia. Names without a dot are skipped.
            int dot = name.lastIndexOf('.');
            if (file.isDirectory()) {
                collect(file);
            } else if (dot >= 0) {
                ArrayList<File> sameExtension = collectedFiles.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
                // Extensions with no preset list are ignored, so the map never gains keys beyond
                // the preset ones.
                if (sameExtension != null) {
                    sameExtension.add(file);
                }
            }
        }
    }

    /**
     * Category numbers index CATEGORIES, so only 0 to 3 are valid. Paths follow category order,
     * then key order, then discovery order, so [0, 1] lists the five image keys' paths before the
     * four video keys'.
     */
    @Override
    public void onPageChanged(int page, ArrayList<Integer> selectedCategories) {
        ArrayList<String> paths = new ArrayList<>();
        for (int category : selectedCategories) {
            for (int key : CATEGORIES[category]) {
                // collectRequiredData gave each key here a list, so get returns a list once a
                // collection has run.
                for (File file : collectedFiles.get(getString(key))) {
                    paths.add(file.getPath());
                }
            }
        }
        filesFragment.showFiles(paths);
        pager.setCurrentItem(page);
    }

    @Override
    public void hideToolbar(boolean hide) {
        if (hide) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
    }

    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() == 1) {
            pager.setCurrentItem(0);
        } else {
            DashboardFragment.BackPressedAd();
            super.onBackPressed();
        }
    }
}
