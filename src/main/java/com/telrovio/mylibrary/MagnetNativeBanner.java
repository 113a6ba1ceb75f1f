/*
 * Loads a Magnet native ad into a given container once that container has been laid out. When the
 * ad arrives, it shows either this container or the Tapsell container, depending on the configured
 * ad type and on whether a Tapsell ad has loaded. It then increments StartActivity's shared Magnet
 * counter. Creating the object is enough to start the process.
 */
package com.telrovio.mylibrary;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.magnetadservices.sdk.MagnetAdLoadListener;
import com.magnetadservices.sdk.MagnetNativeExpress;

import ir.lormeto.Deletefile.R;

public class MagnetNativeBanner {
    private final Activity context;
    private final FrameLayout adLayout;

    public   MagnetNativeBanner(Activity context, FrameLayout adLayout){
        this.context = context;
        this.adLayout =adLayout;
        initNative();
    }

    private void initNative(){
        //Create MagnetNativeExpress object
        final MagnetNativeExpress nativeExpress = MagnetNativeExpress.create(context);

        //Set your listener
        ViewTreeObserver vto = adLayout.getViewTreeObserver();
        // Loading waits for a layout pass so the container has been measured before the ad is
        // requested.
        vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout () {
                // The listener removes itself on its first call so the ad is requested only once;
                // versions before Jelly Bean only offer the older method name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    adLayout.getViewTreeObserver ().removeGlobalOnLayoutListener (this);
                } else {
                    adLayout.getViewTreeObserver ().removeOnGlobalLayoutListener (this);
                }

                int adWidth = (int) (adLayout.getMeasuredWidth () / context.getResources ().getDisplayMetrics ().density);

                Log.e("Magnet", Settings.Magnet.UnitID);

                nativeExpress.load(Settings.Magnet.UnitID, adLayout);
                nativeExpress.setAdLoadListener(new MagnetAdLoadListener() {
                    @Override
                    public void onReceive() {
                        FrameLayout ads_tapsell = context.findViewById(R.id.ll_native_ads_tapsell);
                        // The Tapsell container wins only when the ad type is "tapsell" and a
                        // Tapsell ad has loaded (counter non-zero); in every other case this
                        // container is shown and the Tapsell one is hidden.
                        if(Settings.App.AdsType.equals("tapsell") && StartActivity.adsTapsellLoaded != 0){
                            ads_tapsell.setVisibility(View.VISIBLE);
                            adLayout.setVisibility(View.GONE);
                        }else {
                            ads_tapsell.setVisibility(View.GONE);
                            adLayout.setVisibility(View.VISIBLE);
                        }
                        Log.i("Ads", "onResponse Magnet");
                        // Counts received Magnet ads in a static field, so the total lasts across
                        // activity instances until the process ends.
                        StartActivity.adsMagnetLoaded++;
                    }
                    @Override
                    public void onFail(int i, String s) {

                    }
                    @Override
                    public void onClose() {

                    }
                    @Override
                    public void onPreload(int i, String s) {

                    }
                });



            }
        });

    }
}
