/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), a service that is not rebuilt here:
 * the calls the app makes are accepted and nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }
}
