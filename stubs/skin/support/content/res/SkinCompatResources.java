/*
 * Stand-in for skin.support.content.res.SkinCompatResources of the Android-skin-support library (not
 * served): resolves a resource under the loaded skin. With skin "night" loaded, colour base_background
 * resolves to base_background_night where the app has that resource, else to itself.
 */
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

public class SkinCompatResources {
    private static final SkinCompatResources sInstance = new SkinCompatResources();
    private volatile String mSkinName = "";

    public static SkinCompatResources getInstance() {
        return sInstance;
    }

    public void setSkinName(String skinName) {
        mSkinName = skinName == null ? "" : skinName;
    }

    public boolean isDefaultSkin() {
        return mSkinName.isEmpty();
    }

    /** The id of resId's twin named with the skin's suffix, or resId when there is none or no skin. */
    public int getTargetResId(Context context, int resId) {
        String skin = mSkinName;
        if (skin.isEmpty() || resId == 0) return resId;
        Resources res = context.getResources();
        try {
            int target = res.getIdentifier(res.getResourceEntryName(resId) + "_" + skin,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return target != 0 ? target : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, sInstance.getTargetResId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, sInstance.getTargetResId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, sInstance.getTargetResId(context, resId));
    }

    public static void getValue(Context context, int resId, TypedValue outValue, boolean resolveRefs) {
        context.getResources().getValue(sInstance.getTargetResId(context, resId), outValue, resolveRefs);
    }
}
