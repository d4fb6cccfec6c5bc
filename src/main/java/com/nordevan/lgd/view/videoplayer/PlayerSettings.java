package com.nordevan.lgd.view.videoplayer;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device traits the player controls adapt to.
 */
public class PlayerSettings {

    /** True on a large screen (a tablet), whose shape suits the 4:3 ad images. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
