/*
 * Robolectric tests of MainActivity opened through StartActivity's Start intent. Permission
 * answers are faked by replying to the recorded request intent and files are made on shadow
 * external storage. Results are read from the dashboard's private map by reflection and from the
 * files page's adapter. Ad tests cover consent, the npa extra, the banner limit and the back-press
 * interstitial.
 */
package ir.lormeto.Deletefile.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lannevo.duplicatefiles.utils.Ad_Global;
import com.telrovio.mylibrary.StartActivity;

import ir.lormeto.Deletefile.R;
import ir.lormeto.Deletefile.utils.AppPref;
import ir.lormeto.Deletefile.views.fragments.DashboardFragment;
import ir.lormeto.Deletefile.views.fragments.FilesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private MainActivity activity;

    /** MainActivity as StartActivity's Start button opens it. */
    private void start() {
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        launcher.findViewById(R.id.start_app).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first added fragment of the type, failing with the type's name when none is
     * added.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not added");
    }

    /**
     * Makes an empty file under the shadow storage root, creating its folders. createNewFile
     * returns false if the file exists, which fails the test.
     */
    private static String file(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file.getPath();
    }

    /** Answers the pending storage request as the system's dialog does, with the same result for each permission. */
    private void answer(int result) {
        // Robolectric records requestPermissions as an intent started for result with
        // ACTION_REQUEST_PERMISSIONS. receiveResult with the names and results delivers
        // onRequestPermissionsResult, and with no pending request .intent throws.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        int[] results = new int[STORAGE.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * Clicks a tile, checks that page 1 is shown and gathers the listed paths into a sorted set so
     * order does not matter. It then backs out and checks page 0 again.
     */
    private Set<String> tap(int tile) {
        activity.findViewById(tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        ListAdapter list = fragment(FilesFragment.class).getListAdapter();
        Set<String> paths = new TreeSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            paths.add((String) list.getItem(i));
        }
        activity.onBackPressed();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        return paths;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void grantedStorageIsCollectedAndTilesListTheirCategories() throws Exception {
        // Nested folders exercise the recursion, a.JPG the lower-casing, and .nomedia a name that
        // is only a dot and an extension.
        String jpg = file("DCIM/a.JPG");
        String gif = file("b.gif");
        String mp4 = file("Movies/c.mp4");
        String mp3 = file("Music/d.mp3");
        String pdf = file("Download/e.pdf");
        String apk = file("Download/f.apk");
        String nomedia = file("Music/.nomedia");
        start();
        // grantPermissions makes later permission checks pass; answer only delivers the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answer(PackageManager.PERMISSION_GRANTED);

        HashMap<String, ArrayList<File>> content = (HashMap<String, ArrayList<File>>) collected();
        // There are 32 keys: 23 from the four categories and 9 others, present even when empty,
        // like png.
        assertEquals(32, content.size());
        assertEquals(List.of(new File(apk)), content.get("apk"));
        assertEquals(List.of(new File(nomedia)), content.get("nomedia"));
        assertEquals(List.of(new File(jpg)), content.get("jpg"));
        assertTrue(content.get("png").isEmpty());

        // rel lists the image keys only and rel4 all four categories, while apk and nomedia never
        // appear.
        assertEquals(new TreeSet<>(List.of(jpg, gif)), tap(R.id.rel));
        assertEquals(new TreeSet<>(List.of(jpg, gif, mp4, mp3, pdf)), tap(R.id.rel4));
    }

    @Test
    public void tileWithoutPermissionAsksAgain() {
        start();
        answer(PackageManager.PERMISSION_DENIED);
        // After a denial the tile stays on page 0 and issues a fresh request, which the second
        // answer needs or it fails.
        activity.findViewById(R.id.rel2).performClick();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        answer(PackageManager.PERMISSION_DENIED);
    }

    /**
     * Reads DashboardFragment's private requiredContent by reflection, where null means nothing
     * was collected. Renaming that field breaks these tests at run time.
     */
    private Object collected() throws Exception {
        Field field = DashboardFragment.class.getDeclaredField("requiredContent");
        field.setAccessible(true);
        return field.get(fragment(DashboardFragment.class));
    }

    @Test
    public void deniedWithRationaleAsksAgainAndGrantingThenCollects() throws Exception {
        start();
        // With a rationale for both permissions, a denial shows no alert and collects nothing. The
        // second answer needs a new pending request, so it also proves the activity asked again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, collected());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(32, ((HashMap<?, ?>) collected()).size());
    }

    @Test
    public void deniedForGoodShowsAlertOpeningSettingsAndCollectsNothing() throws Exception {
        start();
        // Only the write permission has a rationale, so the read permission's denial is taken as
        // final and the alert appears.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(null, collected());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the app details settings of this package for result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:ir.lormeto.Deletefile", settings.getDataString());
    }

    /**
     * Shared application context; the consent status and preferences set through it carry across
     * start calls within a test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The interstitial and the npa flag are static and outlive each activity, so they are reset to
     * keep tests independent.
     */
    @After
    public void clearAdState() {
        DashboardFragment.admob_interstitial = null;
        Ad_Global.npaflag = false;
    }

    /**
     * Builds a new interstitial request and returns its AdMob extras' npa value, or null when it
     * carries no such extras.
     */
    private static String npa() {
        DashboardFragment.LoadAd();
        Bundle extras = DashboardFragment.interstial_adRequest.getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    private void tapMenuItem() {
        // The toolbar is the action bar, so its menu holds the single item that
        // onCreateOptionsMenu added; the item's id is read, not assumed.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(menu.getItem(0).getItemId(), 0));
    }

    private Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.consent_title), ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void consentAskedOnFirstStartAndFromTheMenu() {
        // Unknown consent on first start opens the dialog, and OK with non-personalized stores
        // that status and sets npa to 1.
        start();
        Dialog dialog = consentDialog();
        ((RadioButton) dialog.findViewById(R.id.radioNonPersonalized)).setChecked(true);
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(context).getConsentStatus());
        assertEquals("1", npa());

        tapMenuItem();
        dialog = consentDialog();
        // From the menu the dialog preselects the stored choice, and cancel after switching the
        // radio button leaves the status unchanged.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioNonPersonalized)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.radioPersonalized)).setChecked(true);
        dialog.findViewById(R.id.btnCancel).performClick();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(context).getConsentStatus());

        tapMenuItem();
        dialog = consentDialog();
        ((RadioButton) dialog.findViewById(R.id.radioPersonalized)).setChecked(true);
        // OK with personalized stores that status and removes the npa extra, so npa returns null.
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(context).getConsentStatus());
        assertEquals(null, npa());
    }

    @Test
    public void bannerLoadsUpToShowcountOnly() {
        // storetime stamps today first, so MainActivity's own storetime call sees the same day and
        // keeps the counts set next. A count equal to showcount still gets an AdView, and one
        // above it leaves the container empty.
        Ad_Global.storetime(context);
        AppPref.setCount(context, Ad_Global.showcount);
        start();
        RelativeLayout banner = activity.findViewById(R.id.ad_View);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        AppPref.setCount(context, Ad_Global.showcount + 1);
        start();
        assertEquals(0, ((RelativeLayout) activity.findViewById(R.id.ad_View)).getChildCount());
    }

    @Test
    public void backOnDashboardShowsTheLoadedInterstitialAndClosingLoadsTheNext() {
        // Personalized consent keeps the consent dialog from opening, so the latest dialog later
        // is the interstitial.
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
        start();
        InterstitialAd shown = DashboardFragment.admob_interstitial;
        assertTrue(shown.isLoaded());
        activity.onBackPressed();
        // Back on the dashboard raised the stored count from 0 to 1 and showed the loaded
        // interstitial as a dialog.
        assertEquals(1, AppPref.getCount(context));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        // After the dismiss and idle, a new loaded interstitial replaces the one shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(shown, DashboardFragment.admob_interstitial);
        assertTrue(DashboardFragment.admob_interstitial.isLoaded());

        DashboardFragment.admob_interstitial = null;
        AppPref.setCount(context, Ad_Global.showcount + 1);
        // Above showcount, BackPressedAd leaves the null interstitial null, so no ad is created.
        DashboardFragment.BackPressedAd();
        assertEquals(null, DashboardFragment.admob_interstitial);
    }
}
