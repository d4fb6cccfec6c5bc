/*
 * Stand-in for me.shouheng.compress.Compress of the Compressor library (not served): with(context, bitmap)
 * holds a picture and the output settings; strategy(...) hands them to a strategy, whose get() writes the
 * compressed JPEG file.
 */
package me.shouheng.compress;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import me.shouheng.compress.strategy.AbstractStrategy;

public class Compress {
    private final Context mContext;
    private final Bitmap mBitmap;
    private int mQuality = 75;
    private String mTargetDir;

    private Compress(Context context, Bitmap bitmap) {
        mContext = context;
        mBitmap = bitmap;
    }

    public static Compress with(Context context, Bitmap bitmap) {
        return new Compress(context, bitmap);
    }

    public Compress setQuality(int quality) {
        mQuality = quality;
        return this;
    }

    public Compress setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public <T extends AbstractStrategy> T strategy(T strategy) {
        File dir = mTargetDir != null ? new File(mTargetDir) : new File(mContext.getCacheDir(), "compressor");
        strategy.setSource(mBitmap, mQuality, dir);
        return strategy;
    }
}
