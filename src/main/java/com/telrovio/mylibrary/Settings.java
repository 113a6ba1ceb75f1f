/*
 * Loads the ad type, developer id, contact URL and magnet unit id, plus the package name, into
 * public static fields that stay null until init runs.
 */
package com.telrovio.mylibrary;

import android.app.Activity;
import android.content.Context;

import ir.lormeto.Deletefile.R;

/**
 * Ad and store settings of the launcher screen, read from the app's string resources.
 */
public class Settings {
    private final Context context;

    public Settings(Context context) {
        this.context = context;
    }

    public void init(Activity activity) {
        App.AdsType = context.getString(R.string.ads_type);
        App.Package_Name = context.getPackageName();
        App.DEVELOPER_ID = context.getString(R.string.developer_id);
        App.contact_us_url = context.getString(R.string.contact_us_url);
        Magnet.UnitID = context.getString(R.string.magnet_unit_id);
    }

    /**
     * These fields are static, so one set of values is shared by the whole process and a later
     * init call overwrites them.
     */
    public static class App {
        public static String AdsType;
        public static String Package_Name;
        public static String DEVELOPER_ID;
        public static String contact_us_url;
    }

    public static class Magnet {
        public static String UnitID;
    }
}
