/*
 * Start screen that applies a bundled font to its labels and wires four tiles: rate, other apps,
 * contact and opening the main screen. It then initializes Settings and requests a Magnet native
 * ad. Rating, other apps and contact build intents from Settings.App values, so Settings must be
 * initialized in onCreate before these run. Pressing back shows an exit dialog instead of closing
 * the screen. Two static counters here are shared with MagnetNativeBanner, which reads the Tapsell
 * count and increments the Magnet count.
 */
package com.telrovio.mylibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.lormeto.Deletefile.R;
import ir.lormeto.Deletefile.views.activities.MainActivity;

public class StartActivity extends Activity {

    TextView startTextView;
    TextView rateTextView;
    TextView otherAppTextView;
    TextView supportTextView;
    TextView alertExitTextView;

    Button btnOk;
    Button btnCancel;
    Button btnOtherApp;
    Button btnRate;

    Typeface myfont;

    /**
     * Static, so the values outlive this activity instance. A non-zero adsTapsellLoaded makes the
     * Magnet callback show the Tapsell container instead of its own.
     */
    public static int adsTapsellLoaded = 0;
    public static int adsMagnetLoaded = 0;

    private int state = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        state = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_screen_layout);
        myfont = Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf");

        startTextView = findViewById(R.id.txt_start_app);
        rateTextView = findViewById(R.id.txt_rate_app);
        otherAppTextView = findViewById(R.id.txt_other_app);
        supportTextView = findViewById(R.id.txt_contact_us);

        startTextView.setTypeface(myfont);
        rateTextView.setTypeface(myfont);
        otherAppTextView.setTypeface(myfont);
        supportTextView.setTypeface(myfont);



        RelativeLayout btnRate = findViewById(R.id.btn_Rate_app);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               rateApp();
            }
        });

        RelativeLayout btnOtherApp = findViewById(R.id.btn_other_app);
        btnOtherApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               otherApp();
            }
        });

        RelativeLayout btnContactUs = findViewById(R.id.btn_contact_us);
        btnContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactUs();
            }
        });

        // Starting MainActivity doesn't finish this screen, so backing out of the main screen
        // returns here.
        RelativeLayout start_app = findViewById(R.id.start_app);
        start_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*************** open MainActivity activity ******************/
                Intent i = new Intent(StartActivity.this, MainActivity.class);
                startActivity(i);
            }
        });

        ImageView iv = findViewById(R.id.logo_app_Start);

        /***************************** you can change logo here ***********************************/
        iv.setImageResource(R.mipmap.ic_launcher);

        /***************** get ad's info from Settings ***************/
        new Settings(getApplicationContext()).init(this);
        // Reads a value filled in by the Settings init call just above, so that call must stay
        // before this line and before the ad setup that follows.
        Log.i("AdsType",Settings.App.AdsType);


        /************************** Show magnet Ad ******************************************/
        showNativeAdMagnet();

        /************************** Show Tapsel Ad ******************************************/

        showNativeAdTapsel();
    }

    @Override
    public void onBackPressed() {

        // A new dialog is built on each back press, and the default back handling is never called,
        // so back alone never closes the screen.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_dialog_layout);

        alertExitTextView = dialog.findViewById(R.id.alert_exit);


        btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish followed by System.exit(0) ends the whole process, not just this screen.
                StartActivity.this.finish();
                System.exit(0);
            }
        });
        btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnRate = dialog.findViewById(R.id.btn_rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
                // The screen finishes right after the store intent is sent, so returning from the
                // store doesn't land here.
                StartActivity.this.finish();
            }
        });
        btnOtherApp = dialog.findViewById(R.id.btn_other);
        btnOtherApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otherApp();
                StartActivity.this.finish();
            }
        });

        // The font is loaded from assets again each time the dialog is built.
        myfont = Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf");
        btnOk.setTypeface(myfont);
        btnCancel.setTypeface(myfont);
        btnRate.setTypeface(myfont);
        btnOtherApp.setTypeface(myfont);
        alertExitTextView.setTypeface(myfont);

        dialog.show();


    }

    public void showNativeAdTapsel(){
        Log.i("Ads","showNativeAdTapsel");

        FrameLayout tapsel = findViewById(R.id.ll_native_ads_tapsell);

    }

    /**
     * Constructing the banner is enough to start loading through its layout listener, so the local
     * reference isn't kept.
     */
    public void showNativeAdMagnet(){
        Log.i("Ads","showNativeAdMagnet");
        FrameLayout adParent = findViewById(R.id.ll_native_ads_manget);
        MagnetNativeBanner adView = new MagnetNativeBanner(StartActivity.this, adParent);
    }

    public void rateApp(){
        Intent intent = new Intent(Intent.ACTION_EDIT);
        // setPackage limits the intent to the Bazaar app, and the details URI is built from the
        // configured package name.
        intent.setData(Uri.parse("bazaar://details?id=" + Settings.App.Package_Name));
        intent.setPackage("com.farsitel.bazaar");
        startActivity(intent);
    }

    public void otherApp(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The configured developer ID becomes the aid query value of the Bazaar collection URI.
        intent.setData(Uri.parse("bazaar://collection?slug=by_author&aid=" + Settings.App.DEVELOPER_ID));
        intent.setPackage("com.farsitel.bazaar");
        startActivity(intent);
    }

    /**
     * No package is set, so any app that handles the configured URL scheme may open it.
     */
    public void contactUs(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Log.i("url", Settings.App.contact_us_url);
        intent.setData(Uri.parse(Settings.App.contact_us_url));
        startActivity(intent);
    }

}
