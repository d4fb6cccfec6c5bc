/*
 * Android system lookups: the name of a process by pid, and whether a connected network is
 * present.
 */
package com.nordevan.statistics.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class SystemUtils {

    /**
     * Scans the running app processes for a matching pid. Returns null when the activity service
     * or its process list is missing, or when no entry matches.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = manager != null ? manager.getRunningAppProcesses() : null;
        if (infos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * True only when an active network exists and reports connected. A missing connectivity
     * service counts as no network, which makes StatisticUploader.push skip the upload.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
