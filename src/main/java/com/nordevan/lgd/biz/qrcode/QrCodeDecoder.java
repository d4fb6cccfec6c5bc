/*
 * Turns a bitmap or an image file into a zxing Result. decodeFile reads the file's bounds first,
 * picks a power-of-two sample size, decodes the scaled bitmap and passes it to decode. decode
 * copies the pixels into an RGB luminance source and runs a multi-format reader. A null input, an
 * unreadable file or a picture without a code all end as null.
 */
package com.nordevan.lgd.biz.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture with zxing. Returns null when the picture holds none.
 */
public class QrCodeDecoder {

    public static Result decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, row after row, with the row stride equal to the width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }

    /** Decodes an image file, scaled down to at most about 1000 pixels a side. */
    public static Result decodeFile(Context context, String path) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000x3000 image gives 4000 and then 2000, both over 1000, so sample grows to
        // 4 and decodes to 1000x750; unreadable bounds leave sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1000) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(BitmapFactory.decodeFile(path, options));
    }
}
