/*
 * Decides whether the app counts as in the background by finding the running process named after
 * the package and checking its importance.
 */
package com.nordevan.lgd.tts;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether the app's process is in the background (no foreground activity of this app).
 */
public class AppVisibility {

    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No activity service or no process list is treated as background.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No process matches the package name, so the app is taken to be in the background.
        return true;
    }
}
