package com.privatra.dny01.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privatra.dny01.application.MyApplication;

/**
 * The app's settings file: start page, guide flags, language, avatar and other small values.
 */
public class SharedPreferencesUtil {
    /**
     * Saved values are found by these names, so renaming the file or a key drops what users
     * already set.
     */
    private static final String FILE_NAME = "dny01_settings";
    private static final String KEY_OPEN = "open";

    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    private SharedPreferencesUtil() {
    }

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        // The application context is used, so passing an activity here does not hold on to it.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        // Instance methods read the same file as the static ones, through MyApplication's context.
        return prefs(MyApplication.getMyApplication()).getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs(MyApplication.getMyApplication()).edit().putString(key, value).apply();
    }

    /**
     * Start page: "one" the store, "two" the shelf (the default).
     */
    public static String getOpen(Context context) {
        return prefs(context).getString(KEY_OPEN, "two");
    }

    public static void setOpen(String open, Context context) {
        prefs(context).edit().putString(KEY_OPEN, open).apply();
    }

    /**
     * True once the user has chosen a start page, so back exits without asking.
     */
    public static boolean canOpen(Context context) {
        // Checks presence, not value. Any setOpen call, even one with "two", makes this true.
        return prefs(context).contains(KEY_OPEN);
    }

    /**
     * True once the guide with this name has been shown.
     */
    public static boolean getGuide(String name, Context context) {
        // Guide names share the file with other keys. A name equal to "open" would read a String
        // as a boolean and throw ClassCastException.
        return prefs(context).getBoolean(name, false);
    }

    public static void setGuide(String name, Context context) {
        prefs(context).edit().putBoolean(name, true).apply();
    }

    /**
     * Records when the user last shared.
     */
    public static void putShareTimeSpace(Context context) {
        // Wall-clock milliseconds, which jump if the user changes the device clock.
        prefs(context).edit().putLong("share_time", System.currentTimeMillis()).apply();
    }
}
