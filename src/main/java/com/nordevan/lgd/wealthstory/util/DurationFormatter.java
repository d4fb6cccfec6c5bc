/*
 * Formats a millisecond duration as mm:ss after rounding up to whole seconds, so 59500 ms becomes
 * 60 s and prints 01:00.
 */
package com.nordevan.lgd.wealthstory.util;

import android.annotation.SuppressLint;

public class DurationFormatter {
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long millis) {
        double seconds = Math.ceil(millis * 1.0 / 1000);
        int second = (int) (seconds % 60);
        return String.format("%02d:%02d", (int) (seconds / 60), second);
    }
}
