/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), a sign-in and share service not rebuilt here (the
 * served 11.x SDK has another API). It tells whether the Weibo app is installed; sign-in and share answer
 * that Weibo is not available.
 */
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static void install(Context context, AuthInfo authInfo) {
    }

    public static boolean isWbInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
