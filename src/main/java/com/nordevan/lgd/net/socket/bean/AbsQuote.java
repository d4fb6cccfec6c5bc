/*
 * Static helpers that turn quote floats and doubles into display strings, shared by quote beans
 * such as AdvancedQuote that extend this class. INVALID_VAL (-1) marks a missing price.
 */
package com.nordevan.lgd.net.socket.bean;

import java.math.BigDecimal;
import java.util.Locale;

public abstract class AbsQuote {
    public static final int INVALID_VAL = -1;

    public static String formatOHLC(float var, int max_decimals) {
        if (var == INVALID_VAL) {
            return "--";
        } else if (max_decimals == 0) {
            // With zero decimals requested, the value is rounded to two places and trailing zeros
            // are stripped, so 12.50 shows as 12.5 and 3.00 as 3.
            String tmp = String.format(Locale.ROOT, "%.2f", var);
            return new BigDecimal(tmp).stripTrailingZeros().toPlainString();
        } else {
            // String.format without a Locale uses the default locale, so the decimal separator
            // here follows the device setting, unlike the ROOT branch above.
            return String.format("%." + max_decimals + "f", var);
        }
    }

    public static String formatVolume(double var) {
        // Zero and negative volumes show as "0".
        if (var <= 0) return "0";
        return var == INVALID_VAL ? "--" : String.valueOf(var);
    }

    public static String formatAmount(float var, int max_decimals) {
        if (max_decimals == 0) {
            String tmp = String.format(Locale.ROOT, "%.2f", var);
            return new BigDecimal(tmp).stripTrailingZeros().toPlainString();
        } else {
            return String.format("%." + max_decimals + "f", var);
        }
    }

    public static String formatPer(float var) {
        return String.format("%+.2f", var) + "%";
    }

    public static String formatIndicator(double var) {
        // Rounds to five places, pads with zeros, then keeps seven characters plus a leading
        // minus. For example, 1.234567 gives 1.23457, 123.45 gives 123.450 and -1.5 gives
        // -1.50000.
        String tmp = String.format("%.5f", var) + "0000000";
        if (tmp.startsWith("-"))
            return "-" + tmp.substring(1, 8);
        else
            return tmp.substring(0, 7);
    }
}
