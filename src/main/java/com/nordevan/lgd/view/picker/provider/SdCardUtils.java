package com.nordevan.lgd.view.picker.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

/**
 * Storage state and the sizes the picker screens lay out with.
 */
public class SdCardUtils {

    /** True when external storage is mounted and writable. */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Width of one cell of the three-column image grid, the 2dp gaps between cells taken off. */
    public static int getImageItemWidth(Activity activity) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        return (screenWidth - dp2px(activity, 2) * 2) / 3;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Space the folder list leaves above itself: the status bar and a title bar of 48dp. */
    public static int getTopMargin(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        return statusBar + (int) (48 * metrics.density + 0.5f);
    }
}
