// Stand-in for the Magnet ad SDK (not served here): load() puts a plain placeholder ad in the
// layout and calls onReceive through the main looper, so a listener set after load() hears it.
package com.magnetadservices.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class MagnetNativeExpress {
    private final Activity activity;
    private MagnetAdLoadListener listener;

    private MagnetNativeExpress(Activity activity) {
        this.activity = activity;
    }

    public static MagnetNativeExpress create(Activity activity) {
        return new MagnetNativeExpress(activity);
    }

    public void setAdLoadListener(MagnetAdLoadListener listener) {
        this.listener = listener;
    }

    public void load(String unitId, ViewGroup layout) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("Native ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.YELLOW);
        int height = (int) (64 * activity.getResources().getDisplayMetrics().density);
        layout.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onReceive();
            }
        });
    }
}
