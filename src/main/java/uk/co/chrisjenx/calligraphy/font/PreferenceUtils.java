/*
 * Stores and reads single string values in private SharedPreferences, where each key gets a
 * preferences file of the same name holding only that one entry.
 */
package uk.co.chrisjenx.calligraphy.font;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static void putPreference(Context context,String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply() updates the in-memory value at once and writes to disk in the background,
        // reporting no failure.
        editor.apply();
    }


    public static String getPreference(Context context,String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }
}
