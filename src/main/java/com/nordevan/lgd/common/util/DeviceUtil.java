package com.nordevan.lgd.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nordevan.lgd.common.AppContext;

/** The installed app's version, as the about page, feedback and the pay bridge report it. */
public class DeviceUtil {

    private static PackageInfo packageInfo() {
        try {
            android.app.Application app = AppContext.getInstance().getApplication();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The app version as the feedback form sends it ("android_pro_1.0.1" style). */
    public static String getAppVersion() {
        return AppContext.getInstance().getAppVersion();
    }

    /** The version the pay pages get with their parameters. */
    public static String getPayVersion() {
        return getVersionName();
    }
}
