/*
 * Robolectric tests of StartActivity, launched before each test from the manifest's launch intent
 * and idled so posted main-looper work has run. They check the shared font and logo, the values
 * Settings holds afterwards, which ad slot is visible, the intents the buttons start and the exit
 * dialog on back.
 */
package com.telrovio.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import co.ronash.pushe.k.ExitTrap;
import ir.lormeto.Deletefile.R;
import ir.lormeto.Deletefile.views.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity activity;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the manifest's launcher entry is StartActivity, so the setup below matches a
        // real launch.
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a view and returns the next intent the activity started, or null if it started none.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithFontLogoSettingsAndMagnetAd() {
        Typeface font = ((TextView) activity.findViewById(R.id.txt_start_app)).getTypeface();
        // A typeface other than the default shows a custom font was set, and the other three
        // labels must hold that very object.
        assertNotEquals(Typeface.DEFAULT, font);
        for (int id : new int[]{R.id.txt_rate_app, R.id.txt_other_app, R.id.txt_contact_us}) {
            assertSame(font, ((TextView) activity.findViewById(id)).getTypeface());
        }
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.logo_app_Start)).getDrawable());
        // Package_Name comes from getPackageName, so it equals the application id.
        assertEquals("ir.lormeto.Deletefile", Settings.App.Package_Name);
        assertNotNull(Settings.Magnet.UnitID);
        android.widget.FrameLayout magnet = activity.findViewById(R.id.ll_native_ads_manget);
        // With the ad type from resources, the magnet slot is visible with one child and the
        // tapsell slot is gone.
        assertEquals(View.VISIBLE, magnet.getVisibility());
        assertEquals(1, magnet.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_native_ads_tapsell).getVisibility());
    }

    @Test
    public void tapsellSlotShowsWhenItIsTheTypeAndLoaded() {
        // adsTapsellLoaded is static, so it is set before create and put back to 0 in finally to
        // keep later tests unaffected.
        StartActivity.adsTapsellLoaded = 1;
        try {
            ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).create();
            // AdsType is set only after create, so it holds while start, resume and visible run.
            Settings.App.AdsType = "tapsell";
            activity = controller.start().resume().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_native_ads_tapsell).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_native_ads_manget).getVisibility());
        } finally {
            StartActivity.adsTapsellLoaded = 0;
        }
    }

    @Test
    public void startOpensMainActivity() {
        assertEquals(MainActivity.class.getName(), click(R.id.start_app).getComponent().getClassName());
    }

    @Test
    public void rateAndOtherAppsOpenBazaar() {
        // Rate opens this package's details page and other apps opens the developer collection,
        // both aimed at the same store package.
        Intent rate = click(R.id.btn_Rate_app);
        assertEquals("bazaar://details?id=ir.lormeto.Deletefile", rate.getDataString());
        assertEquals("com.farsitel.bazaar", rate.getPackage());
        Intent other = click(R.id.btn_other_app);
        // Built from DEVELOPER_ID as loaded, so the expectation follows the resource value.
        assertEquals("bazaar://collection?slug=by_author&aid=" + Settings.App.DEVELOPER_ID, other.getDataString());
        assertEquals("com.farsitel.bazaar", other.getPackage());
    }

    @Test
    public void contactUsViewsTheUrl() {
        Intent contact = click(R.id.btn_contact_us);
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals(Settings.App.contact_us_url, contact.getDataString());
    }

    @Test
    public void backShowsTheExitDialog() {
        // Each back press opens a new exit dialog: cancel closes it and keeps the activity, rate
        // starts the store intent and finishes, and OK exits.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        assertEquals("com.farsitel.bazaar", shadowOf(activity).getNextStartedActivity().getPackage());
        assertTrue(activity.isFinishing());

        activity.onBackPressed();
        final Dialog exit = ShadowDialog.getLatestDialog();
        // exit is final so the lambda can capture it; ExitTrap returns the status System.exit was
        // called with, here 0.
        assertEquals(0, ExitTrap.exitStatus(() -> exit.findViewById(R.id.btn_ok).performClick()));
    }
}
