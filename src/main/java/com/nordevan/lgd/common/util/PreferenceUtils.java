/*
 * Each getter and setter opens the default shared preferences through the application context, so
 * any context reaches the same file, and each setter writes one key and saves it with commit
 * before returning.
 */
package com.nordevan.lgd.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Reads and writes single settings in the app's settings file, the one SpHelper watches. */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        // The default file's name comes from the package, not the context passed in.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        // A key stored with another type makes the SharedPreferences getters throw
        // ClassCastException rather than return the default.
        return prefs(context).getInt(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to disk on the calling thread before returning, so a read right after sees
        // the value; its boolean result is not passed on.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}
