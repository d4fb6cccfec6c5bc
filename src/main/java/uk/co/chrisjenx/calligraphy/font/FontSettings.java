package uk.co.chrisjenx.calligraphy.font;

import android.content.Context;

/**
 * The app's Chinese-script setting beside calligraphy's CalligraphyConfig (which keeps the font
 * path): which script the user chose, and how the traditional one is shown.
 */
public class FontSettings {

    /** Class names of the views whose text is never converted (the application sets them). */
    public static String[] excludes = new String[0];

    /** true: traditional is shown with a traditional typeface; false: the text itself is converted. */
    public static boolean typefaceMode;

    /** true when the font path is a downloaded file, false when it is an asset. */
    public static boolean fontFromFile;

    /** The "font_type" setting: 0 simplified (the default), 1 traditional. */
    public static int fontType(Context context) {
        try {
            return Integer.parseInt(PreferenceUtils.getPreference(context, "font_type", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Keeps the user's choice of script, read back by fontType. */
    public static void setFontType(Context context, int type) {
        PreferenceUtils.putPreference(context, "font_type", String.valueOf(type));
    }
}
