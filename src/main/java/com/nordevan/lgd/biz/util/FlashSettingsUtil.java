package com.nordevan.lgd.biz.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen-dependent choices of the flash list and the splash ad.
 */
public class FlashSettingsUtil {

    /**
     * A screen narrower than 360dp shows the flash list in its compact form.
     */
    public static boolean isCompactMode(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density < 360;
    }

    /**
     * True when the screen's long side over its short side is nearer 4:3 than 16:9.
     */
    public static boolean is4To3(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float ratio = (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
        return ratio < (4f / 3 + 16f / 9) / 2;
    }
}
