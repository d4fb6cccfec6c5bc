/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): called members only, plain drawing. */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/** Measuring and formatting helpers. */
public abstract class Utils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    /** The angle moved into 0 (inclusive) to 360 (exclusive). */
    public static float getNormalizedAngle(float angle) {
        while (angle < 0.f) {
            angle += 360.f;
        }
        return angle % 360f;
    }

    /** The number with digitCount decimals, and group separators if asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) pattern.append('0');
        }
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance()).format(number);
    }
}
