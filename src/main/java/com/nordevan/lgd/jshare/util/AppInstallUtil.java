/*
 * Makes two lookups through the PackageManager: whether a package is installed, and this app's
 * display label.
 */
package com.nordevan.lgd.jshare.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Asks the package manager about installed apps. */
public class AppInstallUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra details; only whether the call throws matters, since a
            // missing package raises NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** This app's label. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
