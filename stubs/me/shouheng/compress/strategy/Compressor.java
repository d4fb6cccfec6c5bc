/* Stand-in for me.shouheng.compress.strategy.Compressor of the Compressor library (not served): scales the picture down to fit the maximum width and height. */
package me.shouheng.compress.strategy;

import android.graphics.Bitmap;

public class Compressor extends AbstractStrategy {
    private float mMaxWidth = 612;
    private float mMaxHeight = 816;

    public Compressor setMaxWidth(float maxWidth) {
        mMaxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(float maxHeight) {
        mMaxHeight = maxHeight;
        return this;
    }

    @Override
    protected Bitmap transform(Bitmap source) {
        float scale = Math.min(1f, Math.min(mMaxWidth / source.getWidth(), mMaxHeight / source.getHeight()));
        if (scale >= 1f) return source;
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
    }
}
