/*
 * Keeps one Typeface per font path and one CalligraphyTypefaceSpan per Typeface in two static
 * maps, so repeated requests reuse loaded fonts and spans instead of creating them again. Each map
 * is guarded by locking on itself.
 */
package uk.co.chrisjenx.calligraphy.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches created Typeface objects by path, and their wrappers by Typeface.
 */
public final class TypefaceCache {

    private static final Map<String, Typeface> typefaceByPath = new HashMap<String, Typeface>();
    private static final Map<Typeface, CalligraphyTypefaceSpan> calligraphyByTypeface = new HashMap<Typeface, CalligraphyTypefaceSpan>();

    public static Typeface createTypeface(AssetManager am, String path) {
        synchronized (typefaceByPath) {
            try {
                // FontSettings.fontFromFile decides between assets and the file system only on the
                // first load of a path; after that the cached entry is returned even if the
                // setting changes.
                if (!typefaceByPath.containsKey(path)) {
                    // The path is an asset name when FontSettings.fontFromFile is false and a filesystem path
                    // when it is true.
                    if (!FontSettings.fontFromFile) {
                        Typeface t = Typeface.createFromAsset(am, path);
                        typefaceByPath.put(path, t);
                        return t;
                    } else {
                        final Typeface t = Typeface.createFromFile(path);
                        typefaceByPath.put(path, t);
                        return t;
                    }
                }
            } catch (Exception e) {
                Log.w("Calligraphy", "Can't create asset from " + path + ". Make sure you have passed in the correct path and file name.", e);
                // The failed path is stored with a null value, so containsKey is true for it and
                // later calls return null without trying to load it again.
                typefaceByPath.put(path, null);
                return null;
            }
            return typefaceByPath.get(path);
        }
    }

    public static CalligraphyTypefaceSpan wrapTypeface(Typeface typeface) {
        if (typeface == null)
            return null;
        synchronized (calligraphyByTypeface) {
            if (!calligraphyByTypeface.containsKey(typeface)) {
                final CalligraphyTypefaceSpan e = new CalligraphyTypefaceSpan(typeface);
                calligraphyByTypeface.put(typeface, e);
                return e;
            }
            return calligraphyByTypeface.get(typeface);
        }
    }

    /**
     * Scans the cached values to tell whether the typeface came from createTypeface; null never
     * counts as cached even though failed paths store null.
     */
    public static boolean isCachedTypeface(Typeface typeface) {
        return typeface != null && typefaceByPath.containsValue(typeface);
    }

    private TypefaceCache() {
    }
}
