/*
 * Robolectric tests of two Ad_Global helpers on the application context: network availability
 * against a shadow connectivity manager, and the daily reset of the ad count stored through
 * AppPref.
 */
package com.lannevo.duplicatefiles.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ir.lormeto.Deletefile.utils.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class Ad_GlobalTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void networkAvailableOnlyWhenOneIsConnected() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setDefaultNetworkActive(true);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Ad_Global.isNetworkAvailable(context));
        // The Wi-Fi info stays connected, yet an inactive default network turns the result false;
        // a null context gives false rather than throwing.
        connectivity.setDefaultNetworkActive(false);
        assertFalse(Ad_Global.isNetworkAvailable(context));
        assertFalse(Ad_Global.isNetworkAvailable(null));
    }

    @Test
    public void storetimeResetsTheCountOnANewDayOnly() {
        // A stored day in the past forces the new-day branch: count 3 drops to 0 and today's
        // yyyy-MM-dd day is stored.
        AppPref.setStoreDate(context, "2000-01-01");
        AppPref.setCount(context, 3);
        Ad_Global.storetime(context);
        assertEquals(0, AppPref.getCount(context));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), AppPref.getdate(context));
        // Today is stored now, so a second call keeps the count at 3.
        AppPref.setCount(context, 3);
        Ad_Global.storetime(context);
        assertEquals(3, AppPref.getCount(context));
    }
}
