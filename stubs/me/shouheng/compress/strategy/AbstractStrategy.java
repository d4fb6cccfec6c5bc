/* Stand-in for me.shouheng.compress.strategy.AbstractStrategy of the Compressor library (not served); see Compress. */
package me.shouheng.compress.strategy;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractStrategy {
    protected Bitmap bitmap;
    private int mQuality;
    private File mTargetDir;

    public void setSource(Bitmap bitmap, int quality, File targetDir) {
        this.bitmap = bitmap;
        mQuality = quality;
        mTargetDir = targetDir;
    }

    /** The picture this strategy makes from the source. */
    protected abstract Bitmap transform(Bitmap source);

    /** Writes the transformed picture as a JPEG of the set quality to a new file in the target folder. */
    public File get() throws IOException {
        if (!mTargetDir.isDirectory() && !mTargetDir.mkdirs()) {
            throw new IOException("cannot make " + mTargetDir);
        }
        File file = new File(mTargetDir, System.currentTimeMillis() + "_" + System.nanoTime() % 100000 + ".jpeg");
        Bitmap result = transform(bitmap);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!result.compress(Bitmap.CompressFormat.JPEG, mQuality, out)) {
                throw new IOException("cannot encode " + file);
            }
        }
        return file;
    }
}
