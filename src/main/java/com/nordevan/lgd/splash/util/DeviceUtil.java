package com.nordevan.lgd.splash.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device traits the advert screen sizes its image by.
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    /** A tablet is a device whose screen is of the large size class or bigger. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
