/*
 * Keeps a private table of period values and tests a period for zero.
 */
package com.nordevan.lgd.kline.chart;

public class TimeframeUtil {
    private static int[] periods = {10, 11, 5, 15, 30, 60, 240, 360, 720, 1440};

    public static boolean isZero(int period) {
        return period == 0;
    }
}
