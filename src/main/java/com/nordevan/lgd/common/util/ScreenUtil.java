package com.nordevan.lgd.common.util;

import android.content.Context;
import android.content.res.Configuration;

/** Screen facts: orientation (0 landscape, 1 portrait, as ActivityInfo counts them), height, status bar. */
public class ScreenUtil {

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public static int getScreenOrientation(Context context) {
        return getOrientation(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
