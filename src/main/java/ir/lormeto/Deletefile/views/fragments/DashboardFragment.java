/*
 * Runs the start screen of a file scanner. It checks storage read and write permissions and asks
 * for them when missing; once they are granted, it tells the host activity to collect file data
 * through CollectRequiredDataListener. Five clickable layouts carry tags 0 to 4, and a click turns
 * its tag into a list of category numbers that goes to the host through
 * PageChangeListener.onPageChanged. A banner and an interstitial ad are loaded, with the
 * interstitial held in static fields next to a static context so the static back-press methods can
 * show it without an instance. A shown-ad counter kept in AppPref stops new interstitials from
 * loading once it passes Ad_Global.showcount.
 */
package ir.lormeto.Deletefile.views.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lannevo.duplicatefiles.utils.Ad_Global;

import ir.lormeto.Deletefile.R;
import ir.lormeto.Deletefile.helpers.LogHelper;
import ir.lormeto.Deletefile.listeners.CollectRequiredDataListener;
import ir.lormeto.Deletefile.listeners.PageChangeListener;
import ir.lormeto.Deletefile.utils.AppPref;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DashboardFragment extends Fragment {
    private final String TAG = DashboardFragment.class.getSimpleName();
    private Unbinder unbinder;
    private PageChangeListener listener;
    /**
     * Map from extension keys, such as the apk or mp3 string resource, to the files found for
     * each; it stays null until updateDashboardContent is called.
     */
    private HashMap<String, ArrayList<File>> requiredContent;
    private CollectRequiredDataListener collectDataListener;
    /**
     * Set once data collection has been started; as an instance field it outlives view recreation,
     * so onActivityCreated does not ask for permissions again for the same fragment instance.
     */
    private boolean isRequiredDataCollected = false;
    @BindView(R.id.ad_View)
    RelativeLayout adview;
    @BindView(R.id.startScanning)
    AppCompatButton startScanning;
    AppCompatRadioButton checked;
    @BindView(R.id.rel)
    RelativeLayout rel;
    @BindView(R.id.rel1)
    RelativeLayout rel1;
    @BindView(R.id.rel2)
    RelativeLayout rel2;
    @BindView(R.id.rel3)
    RelativeLayout rel3;
    @BindView(R.id.rel4)
    RelativeLayout rel4;

    /**
     * Static context taken in onAttach, which the static ad methods use to build the interstitial
     * and read the shown-ad counter; it is null until a fragment attaches.
     */
    public static Context con;
    /**
     * Kept so the settings button's click handler can dismiss the dialog that show() returned.
     */
    AlertDialog mMyDialog;

    /**
     * Shared by all instances; each LoadAd pass that gets past the counter check replaces it, and
     * one stopped by the limit leaves it as it was.
     */
    public static InterstitialAd admob_interstitial;
    public static AdRequest interstial_adRequest;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement both interfaces; a failed cast is only logged, and the click
            // path therefore checks listener for null before navigating.
            this.listener = (PageChangeListener) context;
            this.collectDataListener = (CollectRequiredDataListener) context;
            con = context;
        } catch (ClassCastException e) {
            LogHelper.logE(TAG, context.toString() + " must implement PageChangeListener & CollectRequiredDataListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        //Make the parent layout clickable so it consumes touches
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        // Fills the @BindView fields from the inflated view; the returned Unbinder clears them
        // again in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Views are bound by this point, so adview and the rel layouts can be used here.
        Ad_Global.loadBannerAd(getActivity(), adview);
        LoadAd();
        // Tags are decimal strings so the shared click listener can turn them back into category
        // numbers with Integer.valueOf.
        rel.setTag(Integer.toString(0));
        rel1.setTag(Integer.toString(1));
        rel2.setTag(Integer.toString(2));
        rel3.setTag(Integer.toString(3));
        rel4.setTag(Integer.toString(4));
        rel.setOnClickListener(buttonClick);
        rel1.setOnClickListener(buttonClick);
        rel2.setOnClickListener(buttonClick);
        rel3.setOnClickListener(buttonClick);
        rel4.setOnClickListener(buttonClick);
        // Runs only the first time for this instance; getPermissions either requests permissions
        // or starts data collection directly.
        if (!isRequiredDataCollected) {
            getPermissions();
        }


    }

    View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag();
            Log.i(TAG, "onClick: " + tag);

            // Below Android 6.0 storage permissions are granted at install time, so a click goes
            // straight to building the category list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ArrayList<Integer> selectedCategories = getSelectedItemsToScan(Integer.valueOf(tag));
                if (selectedCategories.size() == 0) {
                    Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    // Asks the host to move to page 1 and passes the chosen category numbers
                    // along.
                    listener.onPageChanged(1, selectedCategories);
                }

            } else {
                // On newer versions, a click made without both permissions re-runs the request
                // instead of navigating, and the user has to click again after granting.
                if (!hasPermissions(getContext(), PERMISSIONS)) {
                    getPermissions();
                } else {

                    ArrayList<Integer> selectedCategories = getSelectedItemsToScan(Integer.valueOf(tag));
                    if (selectedCategories.size() == 0) {
                        Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (listener != null) {
                        listener.onPageChanged(1, selectedCategories);
                    }
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called when a pager shows or hides this page; only on becoming visible is the toolbar
        // call made with false and the storage root logged.
        if (isVisibleToUser) {
            if (listener != null) {
                listener.hideToolbar(false);
            }
            LogHelper.logD(TAG, "External storage directory: " + Environment.getExternalStorageDirectory());
        }
    }

    /**
     * Checked and requested as a pair; request code 1 in requestPermissions matches case 1 in
     * onRequestPermissionsResult.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns false at the first permission that is not granted; below API 23, or when the context
     * or the array is null, nothing is checked and the result is true.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {


            case 1: {
                boolean requestAgain = false;
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];

                    // Example: READ granted and WRITE denied with a rationale available sets
                    // requestAgain and the loop continues; WRITE denied with no rationale, meaning
                    // the user chose not to be asked again, shows the settings dialog and returns
                    // at once.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !shouldShowRequestPermissionRationale(permission)) {
                            show_alert();
                            return;
                        }
                        requestAgain = true;
                    }
                }
                // A re-request leaves isRequiredDataCollected false, so collection starts only
                // after a result in which every permission is granted.
                if (requestAgain) {
                    requestPermissions(PERMISSIONS, 1);
                    break;
                }
                isRequiredDataCollected = true;
                collectDataListener.collectRequiredData();
                break;
            }
        }
    }



    /**
     * Shows a dialog that cannot be cancelled; its single button opens this app's system settings
     * page, where storage access can be granted by hand.
     */
    public void show_alert() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

        mBuilder.setMessage("This application requires permission. Please ensure that this is enabled in settings, then press the back button to continue ");
        mBuilder.setCancelable(false);
        mBuilder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI points the settings screen at this application's own details
                // page.
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                // Request code 1005 is kept apart from the permission request code 1.
                startActivityForResult(intent, 1005);
                mMyDialog.dismiss();

            }
        });

        mMyDialog = mBuilder.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws IllegalStateException if it is unbound
        // a second time.
        unbinder.unbind();
    }

    private void setItemNonScanable(int type) {
    }

    /**
     * On API 23 and above with permissions missing, the answer arrives later in
     * onRequestPermissionsResult; otherwise collection starts now, and in every branch that starts
     * it the flag is set first so onActivityCreated will not ask again.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(getContext(), PERMISSIONS)) {
                requestPermissions(PERMISSIONS, 1);
            } else {
                if (listener != null) {
                    isRequiredDataCollected = true;
                    collectDataListener.collectRequiredData();
                }
            }
        } else {
            if (listener != null) {
                isRequiredDataCollected = true;
                collectDataListener.collectRequiredData();
            }
        }

    }

    /**
     * Stores the map as given; getTotalOfCategory reads from it.
     */
    public void updateDashboardContent(HashMap<String, ArrayList<File>> files) {
        requiredContent = files;
    }

    /**
     * A single-extension category returns one list size, while the group names audios, videos,
     * images, documents and others add up the lists for their extensions: for example 3 mp3 files
     * and 2 wav files, with the other audio lists empty, give 5. Every key looked up must be
     * present, because a missing key makes get return null and size() then throws
     * NullPointerException; a name matching no branch returns 0.
     */
    private int getTotalOfCategory(String currentCat) {

        if (currentCat.equals(getString(R.string.apk))) {
            return requiredContent.get(currentCat).size();
        } else if (currentCat.equals(getString(R.string.zip))) {
            return requiredContent.get(currentCat).size();
        } else if (currentCat.equals(getString(R.string.vcf))) {
            return requiredContent.get(currentCat).size();
        } else if (currentCat.equals("audios")) {
            int totalAudios = 0;
            totalAudios += requiredContent.get(getString(R.string.mp3)).size();
            totalAudios += requiredContent.get(getString(R.string.aac)).size();
            totalAudios += requiredContent.get(getString(R.string.amr)).size();
            totalAudios += requiredContent.get(getString(R.string.m4a)).size();
            totalAudios += requiredContent.get(getString(R.string.ogg)).size();
            totalAudios += requiredContent.get(getString(R.string.wav)).size();
            totalAudios += requiredContent.get(getString(R.string.flac)).size();
            return totalAudios;

        } else if (currentCat.equals("videos")) {
            int totalVideos = 0;
            totalVideos += requiredContent.get(getString(R.string._3gp)).size();
            totalVideos += requiredContent.get(getString(R.string.mp4)).size();
            totalVideos += requiredContent.get(getString(R.string.mkv)).size();
            totalVideos += requiredContent.get(getString(R.string.webm)).size();
            return totalVideos;

        } else if (currentCat.equals("images")) {
            int totalImages = 0;
            totalImages += requiredContent.get(getString(R.string.jpg)).size();
            totalImages += requiredContent.get(getString(R.string.jpeg)).size();
            totalImages += requiredContent.get(getString(R.string.png)).size();
            totalImages += requiredContent.get(getString(R.string.bmp)).size();
            totalImages += requiredContent.get(getString(R.string.gif)).size();
            return totalImages;

        } else if (currentCat.equals("documents")) {
            int totalDocuments = 0;
            totalDocuments += requiredContent.get(getString(R.string.doc)).size();
            totalDocuments += requiredContent.get(getString(R.string.docx)).size();
            totalDocuments += requiredContent.get(getString(R.string.html)).size();
            totalDocuments += requiredContent.get(getString(R.string.pdf)).size();
            totalDocuments += requiredContent.get(getString(R.string.txt)).size();
            totalDocuments += requiredContent.get(getString(R.string.xml)).size();
            totalDocuments += requiredContent.get(getString(R.string.xlsx)).size();


            return totalDocuments;

        } else if (currentCat.equals("others")) {

            int otherExtensions = 0;
            otherExtensions += requiredContent.get(getString(R.string.js)).size();
            otherExtensions += requiredContent.get(getString(R.string.css)).size();
            otherExtensions += requiredContent.get(getString(R.string.dat)).size();
            otherExtensions += requiredContent.get(getString(R.string.cache)).size();
            otherExtensions += requiredContent.get(getString(R.string.nomedia)).size();
            otherExtensions += requiredContent.get(getString(R.string.emptyshow)).size();

            return otherExtensions;
        }

        return 0;
    }

    /**
     * Shows the interstitial when one is loaded and raises the AppPref count before showing it;
     * with no ad, or one still loading, it only tries to load another.
     */
    public static void BackPressedAd() {
        if (admob_interstitial == null) {
            BackScreen();
        } else {
            if (admob_interstitial.isLoaded()) {
                int i = AppPref.getCount(con);
                AppPref.setCount(con, i+1);
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        }
    }

    /**
     * Only reloads; the ad-closed callback also comes here, so a fresh interstitial is requested
     * after each one is shown.
     */
    public static void BackScreen() {
        LoadAd();
    }

    public static void LoadAd() {
        try {
            // Worked example with showcount 3: loads still happen at counts 0 to 3, so four ads
            // can be shown; at count 4 this returns early and the previous InterstitialAd object
            // stays in admob_interstitial.
            if (AppPref.getCount(con) > Ad_Global.showcount) {
                return;
            }

            admob_interstitial = new InterstitialAd(con);
            admob_interstitial.setAdUnitId(Ad_Global.AD_Full);
            // The npa extra with value 1 asks AdMob for non-personalized ads.
            if (Ad_Global.npaflag) {
                Log.d("NPA", "" + Ad_Global.npaflag);
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                interstial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            } else {
                Log.d("NPA", "" + Ad_Global.npaflag);
                interstial_adRequest = new AdRequest.Builder().build();
            }


            // The listener is attached after loadAd; it logs load results and reloads through
            // BackScreen when the ad is closed.
            admob_interstitial.loadAd(interstial_adRequest);
            admob_interstitial.setAdListener(new DashboardFragment.InterstitialAdListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested class, so it holds no reference to a fragment instance and reaches the ad only
     * through the static methods.
     */
    public static class InterstitialAdListener extends AdListener {
        InterstitialAdListener() {
        }

        @Override
        public void onAdLoaded() {
            Log.d("admob_interstitial", "onAdLoaded()");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d("admob_interstitial", "onAdLoaded() fail");
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            DashboardFragment.BackScreen();
        }
    }

    /**
     * Tag 4 expands to categories 0, 1, 2 and 3; any other tag becomes a one-element list, so tag
     * 2 gives [2].
     */
    private ArrayList<Integer> getSelectedItemsToScan(int categoryToScan) {
        ArrayList<Integer> selectedCategories = new ArrayList<>();
        if (categoryToScan == 4) {
            selectedCategories.add(0);
            selectedCategories.add(1);
            selectedCategories.add(2);
            selectedCategories.add(3);

        }else
            selectedCategories.add(categoryToScan);

        return selectedCategories;
    }
}
