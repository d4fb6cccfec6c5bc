package com.nordevan.lgd.common.util;

import android.graphics.Paint;

/** Text metrics for the chart painters. */
public class TextMeasureUtils {

    /** The baseline that centres a line of text with these metrics between top and bottom. */
    public static float baselineCentered(float top, float bottom, Paint.FontMetrics fm) {
        return (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
    }

    /** The height of one line of text at this size, in pixels. */
    public static int textHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /** The width of one digit at this size, in pixels. */
    public static int textWidth(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText("0"));
    }
}
