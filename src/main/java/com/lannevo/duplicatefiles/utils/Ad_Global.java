/*
 * Reads the ad unit and publisher IDs from a native library when the class is initialized, then
 * builds banner ads, keeps a personalized/non-personalized flag, shows a consent choice dialog and
 * resets a daily counter. The pieces share static state: setnpa turns the consent status into
 * npaflag, and loadBannerAd reads npaflag to decide whether the request carries the "npa" extra.
 * storetime resets the AppPref count when the date changes, and loadBannerAd stops loading once
 * that count goes past showcount. setnpa must run before loadBannerAd for the current consent to
 * apply to that request.
 */
package com.lannevo.duplicatefiles.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ir.lormeto.Deletefile.TwoButtonDialogListener;
import ir.lormeto.Deletefile.utils.AppPref;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Ad_Global {

   static{
       // Static initializers run in textual order, so this load happens before the field
       // initializers below call the native methods; moving it after them would make those calls
       // fail with UnsatisfiedLinkError.
       System.loadLibrary("native-lib");
   }
    /**
     * Each ID is fetched from native code once, at class initialization, and reused by every later
     * ad request.
     */
    public static String AD_Full= StrADFULL();
    public static String AD_Banner= StrADBANNER();
    public static String[] publisherIds  ={  StrPUBLISHERID()};
    /**
     * False means personalized requests. Only setnpa changes it, and it keeps its last value when
     * the consent status is neither personalized nor non-personalized.
     */
    public static boolean npaflag = false;

    public native static String StrADFULL();

    public native static String StrADBANNER();

    public native static String StrPUBLISHERID();

    /**
     * Upper bound for the AppPref count: a count of 6 still loads a banner, while 7 or more
     * returns at once.
     */
    public static int showcount = 6;
    /**
     * Hides the layout, adds a smart banner to it and reveals the layout only when an ad loads or
     * opens; any exception is printed and swallowed, leaving the layout as it was.
     */
    public static void loadBannerAd(final Context context, final RelativeLayout layout) {
        try {
            if(AppPref.getCount(context) >showcount) {
                return;
            }
            // Hidden first so the container takes no space until the listener below has an ad to
            // show.
            layout.setVisibility(View.GONE);
            final AdView mAdView = new AdView(context);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(Ad_Global.AD_Banner);
            final AdRequest adRequest;
            // With npaflag set, the AdMob adapter gets an extras bundle with "npa" = "1" to
            // request non-personalized ads; otherwise a plain request is built.
            if (npaflag){
                Log.d("NPA",""+npaflag);
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            else{
                Log.d("NPA",""+npaflag);

                adRequest = new AdRequest.Builder().build();
            }

            layout.addView(mAdView);
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failed load keeps the container hidden; nothing retries.
                    layout.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    layout.setVisibility(View.VISIBLE);
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a null context, a missing
     * ConnectivityManager or a null network array all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networks = cm.getAllNetworkInfo();
            if (networks != null) {

                for (int i = 0; i < networks.length; i++) {
                    if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }
            }
        }
        return false;
    }


    /**
     * Builds a non-cancelable dialog from the personalize layout and fills its four texts. Cancel
     * dismisses it and then calls onCancel. OK reports true only when the personalized radio is
     * checked, so no selection or the non-personalized one both report false.
     */
    public static void showPersonalizeDialog(boolean skip, final Context context, String titleText, String desc1Text, String desc2Text, String desc3Text, final TwoButtonDialogListener twoButtonDialogListener) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(ir.lormeto.Deletefile.R.layout.personalize_dialog);
        // set cancelable to false
        dialog.setCancelable(false);
        // make the dialog background transparent
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView title = dialog.findViewById(ir.lormeto.Deletefile.R.id.txtTitle);
        TextView desc1 = dialog.findViewById(ir.lormeto.Deletefile.R.id.txtDesc1);
        TextView desc2 = dialog.findViewById(ir.lormeto.Deletefile.R.id.txtDesc2);
        TextView desc3 = dialog.findViewById(ir.lormeto.Deletefile.R.id.txtDesc3);
        RadioButton r_yes = dialog.findViewById(ir.lormeto.Deletefile.R.id.radioPersonalized);
        RadioButton r_no = dialog.findViewById(ir.lormeto.Deletefile.R.id.radioNonPersonalized);
        final RadioGroup radiogroup = dialog.findViewById(ir.lormeto.Deletefile.R.id.radioGroup);
        Button btn_cancel = dialog.findViewById(ir.lormeto.Deletefile.R.id.btnCancel);
        Button btn_ok = dialog.findViewById(ir.lormeto.Deletefile.R.id.btnOk);
        title.setText(titleText);
        desc1.setText(desc1Text);
        desc2.setText(desc2Text);
        desc3.setText(desc3Text);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                twoButtonDialogListener.onCancel();

            }
        });
        // With skip true, both radios keep their layout defaults instead of reflecting the stored
        // consent.
        if(!skip) {
            Log.d(" consentStatus setti", "" + ConsentInformation.getInstance(context).getConsentStatus());
            // If the status is neither value (for example UNKNOWN), neither radio is checked and
            // OK would report false.
            r_no.setChecked((ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED));
            r_yes.setChecked((ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED));
        }

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (radiogroup.getCheckedRadioButtonId() == ir.lormeto.Deletefile.R.id.radioPersonalized) {
                                twoButtonDialogListener.onOk(true);
                            } else {
                                twoButtonDialogListener.onOk(false);
                            }


                            // Any exception from dismissing is ignored, so it can't escape the
                            // click handler after the listener has already been told.
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });


                    try {
                        dialog.show();
                    } catch (Exception e) {
                    }
                }

    /**
     * PERSONALIZED sets npaflag false and NON_PERSONALIZED sets it true; any other status leaves
     * it unchanged. Only banners requested after this call see the new value.
     */
    public static void setnpa(Context context) {

        if(ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED){
            npaflag=false;
        }
        if(ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED){
            npaflag=true;
        }
        Log.d("consentStatus setting",""+ConsentInformation.getInstance(context).getConsentStatus());
    }
    /**
     * Formats today as yyyy-MM-dd in the default time zone. When that differs, ignoring case, from
     * the stored date, it stores today and resets the count to 0. For example, a count of 7 saved
     * on an earlier day drops to 0 on the first call of a new day, so loadBannerAd serves banners
     * again.
     */
    public static void storetime(Context context){
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String reportDate = df.format(date);
        Log.d("Date", reportDate);
        if(!AppPref.getdate(context).equalsIgnoreCase(reportDate)){
            AppPref.setStoreDate(context, reportDate);
            AppPref.setCount(context,0);
        }
    }
}
