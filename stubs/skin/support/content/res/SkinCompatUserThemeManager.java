/*
 * Stand-in for skin.support.content.res.SkinCompatUserThemeManager of the Android-skin-support library
 * (not served): user-set colours that override the skin. The app sets none; it only clears them before it
 * changes the skin.
 */
package skin.support.content.res;

import android.content.res.ColorStateList;

import java.util.HashMap;
import java.util.Map;

public class SkinCompatUserThemeManager {
    private static final SkinCompatUserThemeManager sInstance = new SkinCompatUserThemeManager();
    private final Map<String, ColorStateList> mColors = new HashMap<>();

    public static SkinCompatUserThemeManager get() {
        return sInstance;
    }

    public void clearColors() {
        mColors.clear();
    }
}
