/*
 * Bitmap helpers for share content: decoding a drawable at its native pixel size, and encoding a
 * bitmap as JPEG bytes.
 */
package com.nordevan.lgd.jshare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.nordevan.lgd.dcpreload.prefs.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static final String TAG = "b";

    /**
     * 以资源自身的密度加载图片，不做缩放
     */
    public static Bitmap loadResourceBitmap(Context context, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        try {
            // Opening the raw resource fills value with the density of the folder the drawable was
            // resolved from. The stream is needed only for that and is closed at once.
            context.getResources().openRawResource(resId, value).close();
        } catch (IOException ignored) {
        }
        // Setting the target density equal to the source density, with scaling off, keeps the
        // decoded size equal to the file's, whatever the screen density.
        opts.inTargetDensity = value.density;
        opts.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, opts);
    }

    /**
     * 将Bitmap转成JPEG格式的byte[]
     *
     * @param bitmap        bitmap图片
     * @param shouldRecycle recycle图片
     * @return byte[]
     */
    public static byte[] compressToJpeg(Bitmap bitmap, boolean shouldRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // After recycling, the caller must not draw or reuse the bitmap.
        if (shouldRecycle) {
            bitmap.recycle();
        }

        byte[] result = baos.toByteArray();
        IoUtils.closeQuietly(baos);
        return result;
    }
}
