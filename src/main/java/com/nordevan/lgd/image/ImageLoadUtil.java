package com.nordevan.lgd.image;

import android.widget.ImageView;

/** Loads a picture with a placeholder and rounded corners (radius 0 for none). */
public class ImageLoadUtil {

    public static void loadImage(String url, ImageView imageView, int placeResId, int radius) {
        if (radius > 0) {
            ImageLoader3.loadRounded(url, imageView, placeResId, radius);
        } else {
            ImageLoader3.loadPlaceholder(url, imageView, placeResId);
        }
    }
}
