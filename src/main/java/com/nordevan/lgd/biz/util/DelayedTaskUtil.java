package com.nordevan.lgd.biz.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, now or after a delay.
 */
public class DelayedTaskUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        HANDLER.removeCallbacks(task);
    }
}
