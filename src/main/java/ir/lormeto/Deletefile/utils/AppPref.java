package ir.lormeto.Deletefile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored ad show count and the day key that Ad_Global.storetime resets it on.
 */
public class AppPref {
    private static final String PREFS = "AppPref";
    private static final String KEY_COUNT = "count";
    private static final String KEY_DATE = "date";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getCount(Context context) {
        return prefs(context).getInt(KEY_COUNT, 0);
    }

    public static void setCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_COUNT, count).apply();
    }

    /** Gives "" when no day is stored yet. */
    public static String getdate(Context context) {
        return prefs(context).getString(KEY_DATE, "");
    }

    public static void setStoreDate(Context context, String date) {
        prefs(context).edit().putString(KEY_DATE, date).apply();
    }
}
