/*
 * Turns an image file into JPEG bytes that aim to fit a byte budget. The constructor decodes only
 * the bounds and, for paths isJpeg accepts, opens the EXIF data, keeping path, width and height as
 * state. compressToSize then decodes at the sample size from calculateSampleSize, turns the bitmap
 * upright with rotateBitmap, and re-encodes at lower quality until the bytes fit or quality
 * reaches 0.
 */
package com.nordevan.lgd.quan.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageCompressor {

    private static final String logTag = "a";
    private String path;
    private int width;
    private int height;
    private ExifInterface exif;

    public ImageCompressor(String path) throws IOException {
        if (isJpeg(path))
            this.exif = new ExifInterface(path);
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只解码图片边沿
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        this.width = options.outWidth;
        this.height = options.outHeight;
    }

    /**
     * Checks only the text from the last dot on, lower-cased: "IMG.JPG" and "a.jpeg" pass, while
     * "a.jpg.png" fails on ".png"; null, empty or dotless paths give false.
     */
    static boolean isJpeg(String s) {
        if (TextUtils.isEmpty(s)) return false;
        boolean ret = false;
        if (s.lastIndexOf(".") < 0) return false;
        String suffix = s.substring(s.lastIndexOf("."), s.length()).toLowerCase();
        if (suffix.contains("jpg") || suffix.contains("jpeg")) {
            ret = true;
        }
        return ret;
    }

    /**
     * Picks inSampleSize from the ratio short/long and the long side. Ratios above 0.5625 step by
     * long side: 3000x4000 (ratio 0.75, long 4000) gives 2. Ratios in (0.5, 0.5625] use longSide /
     * 1280, at least 1: 1080x1920 (ratio exactly 0.5625) gives 1.
     */
    private int calculateSampleSize() {
        // Odd sides are rounded up and written back to the fields; an even side stays even, so
        // repeat calls give the same result.
        this.width = this.width % 2 == 1 ? this.width + 1 : this.width;
        this.height = this.height % 2 == 1 ? this.height + 1 : this.height;

        int longSide = Math.max(this.width, this.height);
        int shortSide = Math.min(this.width, this.height);

        // A zero long side makes this NaN, which fails every range test below and falls into the
        // last branch.
        float ratioSide = ((float) shortSide / (float) longSide);

        int divide = 1;

        if (ratioSide <= 1 && ratioSide > 0.5625) {
            if (longSide < 1664) {
                divide = 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                divide = 2;
            } else if (longSide >= 4990 && longSide < 10240) {
                divide = 4;
            } else {
                divide = longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (ratioSide <= 0.5625 && ratioSide > 0.5) {
            divide = longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            // 1280.0 / ratioSide is the long side at which the short side would reach 1280; e.g.
            // 1000x4000 has ratio 0.25, so ceil(4000 / 5120) = 1.
            divide = (int) Math.ceil(longSide / (1280.0 / ratioSide));
        }
        return divide;
    }

    private Bitmap rotateBitmap(Bitmap origin) {
        if (exif == null) return origin;

        Matrix matrix = new Matrix();
        int angle = 0;
        int rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (rotate) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
        }
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        // createBitmap may return the source itself, so origin is recycled only when a new bitmap
        // was made.
        if (rotated != origin) origin.recycle();
        return rotated;
    }

    /**
     * Starts at quality 60 and drops by 10 while the output exceeds targetSize, so there are at
     * most six retries; if quality 0 is still too big, those bytes are returned anyway.
     */
    public byte[] compressToSize(long targetSize) throws IOException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize();
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap result = rotateBitmap(bitmap);

        int quality = 60;
        result.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length > targetSize && quality > 0) {
            quality -= 10;
            // reset keeps only the latest encoding in the stream, not the sum of all passes.
            baos.reset();
            result.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            Log.i(logTag, "compress: " + quality + ", " + baos.toByteArray().length);
        }

        byte[] ret = baos.toByteArray();
        result.recycle();
        baos.close();
        return ret;
    }


}
