/*
 * Tiles a rotated text mark across a bitmap in place. addWatermark reads the stored login uid,
 * builds the mark text from it, and returns false when no uid is stored. drawWatermark draws on a
 * Canvas over the passed bitmap, so that bitmap must be mutable, and reports any exception as
 * false.
 */
package com.nordevan.lgd.view.imagegallery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.support.util.DensityUtils;

public class WatermarkDrawer {

    public static boolean addWatermark(Bitmap src) {
        int loginUid = SpHelper.getInstance().getInt("loginUid", -1);
        if (loginUid != -1) {
            // The mark text is uid*5+2, for example uid 10 gives "52"; colour and size use their
            // defaults, rotation is -20 degrees, and no icon is drawn.
            return drawWatermark(src, String.valueOf(loginUid * 5 + 2), -1, -1, -20, null, 1f, DensityUtils.dpToPx(4f));
        } else {
            return false;
        }
    }

    /**
     * 在图像上添加水印
     *
     * @param src         原图上面，添加水印的图像
     * @param watermark   水印内容
     * @param color       水印颜色，-1为默认颜色
     * @param size        水印字体大小，-1为默认大小
     * @param degrees     旋转的角度
     * @param icon        水印图片
     * @param iconScale   水印图标的缩放比例
     * @param iconPadding 水印文字和图标的左右间距
     * @return 是否添加成功
     */
    public static boolean drawWatermark(Bitmap src, String watermark, int color, int size, int degrees, Bitmap icon, float iconScale, int iconPadding) {
        try {
            Canvas canvas = new Canvas(src);

            // scale icon
            Bitmap scaledIcon = icon;
            if (icon != null) {
                int wIcon = icon.getWidth();
                int hIcon = icon.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(iconScale, iconScale); //长和宽放大缩小的比例
                scaledIcon = Bitmap.createBitmap(icon, 0, 0, wIcon, hIcon, matrix, false);
            }

            int width = src.getWidth();
            int height = src.getHeight();
            // The diagonal bounds the rotated area, and rows are spaced at a tenth of it. Example:
            // a 300x400 bitmap gives 500, so rows sit every 50 px from 50 to 500.
            int len = (int) Math.sqrt(width * width + height * height);
            TextPaint paint = new TextPaint();
            color = (color == -1) ? 0x28c59f6d : color;
            size = (size == -1) ? dpToPx(24) : size;
            paint.setColor(color);
            paint.setTextSize(size);
            paint.setAntiAlias(true);

            float width1 = 0;
            if (scaledIcon != null) {
                // Horizontal footprint of one mark: the text width, plus the icon width and
                // padding when an icon is present.
                width1 = paint.measureText(watermark) + scaledIcon.getWidth() + iconPadding;
            } else {
                width1 = paint.measureText(watermark);
            }

            // draw watermarks
            canvas.drawColor(Color.TRANSPARENT);
            // Rotation is about the top-left origin; each row starts one image width left of it
            // and runs to the right edge.
            canvas.rotate(degrees);

            int n = 0;
            // The step is len/10 but at least 1, so a bitmap whose diagonal is under 10 px cannot
            // make the loop spin forever.
            for (int py = len / 10; py <= len; py += Math.max(1, len / 10)) {
                // Odd rows shift right by one mark width, and marks sit two widths apart, which
                // gives a staggered brick pattern.
                float px = -src.getWidth() + (n % 2) * (width1);
                while (px < src.getWidth()) {
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    if (scaledIcon != null) {
                        canvas.drawBitmap(scaledIcon, px, py - scaledIcon.getHeight() / 2f, paint);
                        canvas.drawText(watermark, px + scaledIcon.getWidth() + iconPadding, py - fontMetrics.descent + Math.abs(fontMetrics.ascent) / 2f, paint);
                    } else {
                        // The baseline py - descent + |ascent|/2 puts the text roughly centred on
                        // py, matching the icon, which is centred by subtracting half its height.
                        canvas.drawText(watermark, px, py - fontMetrics.descent + Math.abs(fontMetrics.ascent) / 2f, paint);
                    }
                    px += 2 * (width1);
                }
                n++;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses scaledDensity, so the size follows the user's font scale, and +0.5 rounds to the
     * nearest pixel. Example: 24 dp at scaledDensity 2.625 gives 63.5, which truncates to 63.
     */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (dp * density + 0.5f);
    }
}
