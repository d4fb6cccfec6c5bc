/*
 * Builds SpannableStrings that place a drawable next to text, with the image centred vertically on
 * the font's ascent-to-descent box rather than resting on the baseline. appendIcon and prependIcon
 * add two spaces to the text, size the drawable to its intrinsic bounds and attach a
 * CenteredImageSpan to the outer space. That span reserves line height in getSize and offsets the
 * canvas in draw using the same centre calculation.
 */
package com.nordevan.lgd.support.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class DrawableSpanUtils {
    public static SpannableString appendIcon(CharSequence sequence, Drawable drawable) {
        // Only the last of the two added spaces is covered by the image; the other space stays as
        // a gap between the text and the icon.
        SpannableString spannableString = new SpannableString(sequence + "  ");
        // Bounds must be set before the span is measured, because getSize and draw read the width
        // and height from getBounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new CenteredImageSpan(drawable);
        spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString prependIcon(CharSequence sequence, Drawable drawable) {
        SpannableString spannableString = new SpannableString("  " + sequence);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new CenteredImageSpan(drawable);
        // The span covers index 0 only, so index 1 remains a visible space between the icon and
        // the text.
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.descent - fmPaint.ascent;
                int drHeight = rect.bottom - rect.top;
                // For example, ascent -40 and descent 10 give fontHeight 50 and centerY -15, so a
                // drawable 20 tall sets ascent and top to -25 and descent and bottom to -5.
                int centerY = fmPaint.ascent + fontHeight / 2;

                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = centerY + drHeight / 2;
                fm.descent = fm.bottom;
            }

            // The width is bounds.right, which equals the intrinsic width because the bounds start
            // at 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();

            int transY;

            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;

            // y is the baseline, so adding descent and subtracting half the font height lands on
            // the font box's midpoint, the same point getSize centred on, now in canvas
            // coordinates.
            int centerY = y + fmPaint.descent - fontHeight / 2;
            int drHeight = b.getBounds().bottom - b.getBounds().top;
            transY = centerY - drHeight / 2;

            canvas.translate(x, transY);
            b.draw(canvas);
            // Restoring undoes the translate so that later drawing on this canvas is not shifted.
            canvas.restore();
        }
    }
}
