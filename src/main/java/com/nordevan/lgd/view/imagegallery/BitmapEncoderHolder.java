/*
 * Process-wide static slot for one pluggable encoder that turns a bitmap into a string; getEncoder
 * returns null until setEncoder is called.
 */
package com.nordevan.lgd.view.imagegallery;

import android.graphics.Bitmap;

public class BitmapEncoderHolder {

    public interface BitmapEncoder {
        String encode(Bitmap bitmap);
    }

    public static BitmapEncoder encoder;

    public static void setEncoder(BitmapEncoder e) {
        encoder = e;
    }

    public static BitmapEncoder getEncoder() {
        return encoder;
    }
}
