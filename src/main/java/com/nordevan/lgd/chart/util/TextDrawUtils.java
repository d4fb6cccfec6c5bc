package com.nordevan.lgd.chart.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * drawRotatedText reuses the static textBounds and sharedFontMetrics on every call rather than
 * allocating new ones.
 */
public abstract class TextDrawUtils {

    private static int sizeLimitSmall = 50;
    private static int sizeLimitLarge = 8000;

    /**
     * the smallest positive double value.
     */
    public static final double epsilon = Double.longBitsToDouble(1L);

    /**
     * the smallest positive float value.
     */
    public static final float floatEpsilon = Float.intBitsToFloat(1);

    private static Rect tempRect = new Rect();
    private static Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    private static Rect tempRectTwo = new Rect();

    private static final int[] powersOfTen = {
            1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000
    };

    private static ValueFormatter createDefaultFormatter() {
        return new DefaultValueFormatter(1);
    }

    private static Rect tempRectThree = new Rect();

    private static ValueFormatter defaultFormatter = createDefaultFormatter();

    /**
     * (x, y) is where the anchor point of the text lands. Anchor fractions run from 0 to 1 of the
     * text width and line height. The paint's alignment is forced to LEFT while drawing and put
     * back before returning.
     */
    public static void drawRotatedText(Canvas canvas, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        // Android does not support yet
        // drawing vertical text, so we need
        // to draw vertical text on our own
        float drawOffsetX = 0.f;
        float drawOffsetY = 0.f;

        // The returned line spacing serves as the text height for all anchoring below.
        float lineHeight = paint.getFontMetrics(sharedFontMetrics);

        paint.getTextBounds(text, 0, text.length(), TextDrawUtils.textBounds);

        // Android sometimes has pre-padding
        drawOffsetX -= TextDrawUtils.textBounds.left;
        // Android does not snap the bounds to line boundaries,
        //  and draws from bottom to top.
        // And we want to normalize it.
        drawOffsetY += -sharedFontMetrics.ascent;

        float width = textBounds.width();

        Paint.Align originalTextAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);

        // Rotated text is drawn centred on the translated origin. The origin is then shifted by
        // the rotated bounding box to honour the anchor.
        if (angleDegrees != 0f) {
            // 绘制纵向文本
            // Move the text drawn line position.
            drawOffsetX -= width * 0.5f;
            drawOffsetY -= lineHeight * 0.5f;

            float translateX = x;
            float translateY = y;

            // A centre anchor needs no shift. Example: a 40 x 10 label at 90 degrees has a box of
            // about 10 x 40, so anchor (0.5, 1) moves the origin up 20.
            if (anchor.x != 0.5f || anchor.y != 0.5f) {

                // Inverse rotate and determine if shifting is needed
                FSize rotatedSize = getRotatedSizeDegrees(width, lineHeight, angleDegrees);

                translateX -= rotatedSize.width * (anchor.x - 0.5f);
                translateY -= rotatedSize.height * (anchor.y - 0.5f);

                FSize.recycleInstance(rotatedSize);
            }

            // save/restore keeps this translate and rotate from affecting later drawing on the
            // same canvas.
            canvas.save();
            canvas.translate(translateX, translateY);
            canvas.rotate(angleDegrees);

            canvas.drawText(text, drawOffsetX, drawOffsetY, paint);

            canvas.restore();

        } else {//横向文本
            // Anchor (0, 0) puts the text's top-left at (x, y). For example, anchor (0.5, 1) with
            // width 40 and line height 10 shifts the text 20 left and 10 up.
            if (anchor.x != 0.0f || anchor.y != 0.0f) {

                drawOffsetX -= width * anchor.x;
                drawOffsetY -= lineHeight * anchor.y;
            }

            drawOffsetX += x;
            drawOffsetY += y;

            canvas.drawText(text, drawOffsetX, drawOffsetY, paint);
        }

        paint.setTextAlign(originalTextAlign);
    }

    private static Rect textBounds = new Rect();
    private static Paint.FontMetrics sharedFontMetrics = new Paint.FontMetrics();

    /**
     * Returns the bounds (as an FSize object) of a rectangle that encloses a rotated (clockwise) rectangle with the
     * given size (width and height) at the given angle (in degrees).
     *
     * @param width   width of the unrotated rectangle
     * @param height  height of the unrotated rectangle
     * @param degrees clockwise rotation angle in degrees
     * @return Rectangle bounds that enclose the rotated input rectangle
     */
    public static FSize getRotatedSizeDegrees(float width, float height, float degrees) {
        // 0.017453292 is pi / 180.
        return getRotatedSizeRadians(width, height, degrees * 0.017453292f);
    }

    /**
     * Returns the bounds (as an FSize object) of a rectangle that encloses a rotated (clockwise) rectangle with the
     * given size (width and height) at the given angle (in radians).
     *
     * @param width   width of the unrotated rectangle
     * @param height  height of the unrotated rectangle
     * @param radians clockwise rotation angle in radians
     * @return Rectangle bounds that enclose the rotated input rectangle
     */
    public static FSize getRotatedSizeRadians(float width, float height, float radians) {
        // abs keeps both sizes positive in every quadrant. Example: 40 x 10 at 30 degrees gives
        // 40*0.866 + 10*0.5 = 39.6 wide and 40*0.5 + 10*0.866 = 28.7 high.
        float newWidth = Math.abs((float) Math.cos(radians) * width) + Math.abs((float) Math.sin(radians) * height);
        float newHeight = Math.abs(width * (float) Math.sin(radians)) + Math.abs(height * (float) Math.cos(radians));

        return FSize.getInstance(newWidth, newHeight);
    }

}
