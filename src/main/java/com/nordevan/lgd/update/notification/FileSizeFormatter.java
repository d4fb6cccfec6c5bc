/*
 * Turns a byte count into a short string with a unit letter (B, K, M, G or T), dividing by 1024 at
 * each step until the value is below 1024 of a unit, and rounding half-up to one decimal place for
 * every unit except bytes.
 */
package com.nordevan.lgd.update.notification;

import java.math.BigDecimal;

public class FileSizeFormatter {

    /**
     * Returns at the first unit where the next division by 1024 gives less than 1. For example,
     * 500 returns "500.0B", because the raw double is concatenated without rounding, while 1536
     * gives sizeInK 1.5 and returns "1.5K".
     */
    public static String formatFileSize(double fileS) {
        double KB = 1024.0;
        double sizeInK = fileS / KB;
        if (sizeInK < 1) {
            return fileS + "B";
        }
        double sizeInM = sizeInK / KB;
        if (sizeInM < 1) {
            BigDecimal bigDecimalInK = new BigDecimal(Double.toString(sizeInK));
            // Building from Double.toString keeps the printed decimal digits before HALF_UP
            // rounding; for example, 1100 bytes gives 1.07421875 and prints "1.1K".
            bigDecimalInK = bigDecimalInK.setScale(1, BigDecimal.ROUND_HALF_UP);
            return bigDecimalInK.toPlainString() + "K";
        }
        double sizeInG = sizeInM / KB;
        if (sizeInG < 1) {
            BigDecimal bigDecimalInM = new BigDecimal(Double.toString(sizeInM));
            bigDecimalInM = bigDecimalInM.setScale(1, BigDecimal.ROUND_HALF_UP);
            return bigDecimalInM.toPlainString() + "M";
        }
        double sizeInT = sizeInG / KB;
        if (sizeInT < 1) {
            BigDecimal bigDecimalInG = new BigDecimal(Double.toString(sizeInG));
            bigDecimalInG = bigDecimalInG.setScale(1, BigDecimal.ROUND_HALF_UP);
            return bigDecimalInG.toPlainString() + "G";
        }
        // There is no larger unit, so anything of 1024 T or more is still shown in T.
        BigDecimal bigDecimalInT = new BigDecimal(sizeInT);
        bigDecimalInT = bigDecimalInT.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bigDecimalInT.toPlainString() + "T";
    }
}
