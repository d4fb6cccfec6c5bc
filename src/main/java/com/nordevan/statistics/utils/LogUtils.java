/*
 * Thin wrappers over android.util.Log that write under the tag JStatistic at four levels. Each
 * does nothing unless StatisticManager.isEnabled() is true, so every call depends on that
 * singleton being reachable.
 */
package com.nordevan.statistics.utils;

import android.util.Log;

import com.nordevan.statistics.StatisticManager;

public class LogUtils {

    public static void info(String msg) {
        if (!StatisticManager.getInstance().isEnabled()) {
            return;
        }
        // A null message is logged as the text "null", because Log does not accept a null message.
        if (msg == null) {
            Log.i("JStatistic", "null");
        } else {
            Log.i("JStatistic", msg);
        }
    }


    public static void debug(String msg) {
        if (!StatisticManager.getInstance().isEnabled()) {
            return;
        }
        if (msg == null) {
            Log.d("JStatistic", "null");
        } else {
            Log.d("JStatistic", msg);
        }
    }

    public static void warn(String msg) {
        if (!StatisticManager.getInstance().isEnabled()) {
            return;
        }
        if (msg == null) {
            Log.w("JStatistic", "null");
        } else {
            Log.w("JStatistic", msg);
        }
    }

    public static void error(String msg) {
        if (!StatisticManager.getInstance().isEnabled()) {
            return;
        }
        if (msg == null) {
            Log.e("JStatistic", "null");
        } else {
            Log.e("JStatistic", msg);
        }
    }
}
