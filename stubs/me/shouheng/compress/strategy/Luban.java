/* Stand-in for me.shouheng.compress.strategy.Luban of the Compressor library (not served): halves the picture until its long side is at most 1280 pixels. */
package me.shouheng.compress.strategy;

import android.graphics.Bitmap;

public class Luban extends AbstractStrategy {
    private static final int MAX_LONG_SIDE = 1280;

    @Override
    protected Bitmap transform(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        while (Math.max(width, height) > MAX_LONG_SIDE) {
            width /= 2;
            height /= 2;
        }
        if (width == source.getWidth()) return source;
        return Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
    }
}
