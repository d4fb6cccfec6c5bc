package com.nordevan.lgd.splash.util;

import android.widget.ImageView;

import com.nordevan.lgd.image.ImageLoader3;

/**
 * Loads a picture from its address into an image view.
 */
public class ImageLoadHelper {

    public static void loadImage(String url, ImageView view) {
        ImageLoader3.load(url, view);
    }
}
