package com.nordevan.lgd.biz.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which payment apps the device holds, reported to the web pay pages.
 */
public class PayUtils {
    private static final String ALIPAY = "com.eg.android.AlipayGphone";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Alipay is installed.
     */
    public static boolean isPayAvailable(Context context) {
        return isAppInstalled(context, ALIPAY);
    }
}
