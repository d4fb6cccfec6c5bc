/*
 * Formats a byte count using 1024-based steps with B, K, M, G and T suffixes, rounding to one
 * decimal.
 */
package com.nordevan.lgd.biz.util;

import java.math.BigDecimal;

/**
 * File size formatting utilities.
 *
 */
public class FileSizeFormatter {

    /**
     * Format file size in bytes to human-readable format.
     */
    public static String formatFileSize(double size) {

        // For example, 1536 bytes gives kiroSize 1.5, so the result is "1.5K". Values under 1024
        // return the raw double, for example "512.0B".
        double kiroSize = size / 1024;
        if (kiroSize < 1) {
            return size + "B";
        } else {
            double mSize = kiroSize / 1024;
            if (mSize < 1) {
                // Going through Double.toString keeps BigDecimal from carrying the double's full
                // binary expansion. Rounding is half-up to one decimal place.
                BigDecimal b = new BigDecimal(Double.toString(kiroSize));
                return b.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
            } else {
                double gSize = mSize / 1024;
                if (gSize < 1) {
                    return new BigDecimal(Double.toString(mSize)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
                } else {
                    double tSize = gSize / 1024;
                    if (tSize < 1) {
                        return new BigDecimal(Double.toString(gSize)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
                    } else {
                        // T is the largest unit, so larger sizes stay in T, for example "2048.0T".
                        return new BigDecimal(Double.toString(tSize)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
                    }
                }
            }
        }
    }
}
