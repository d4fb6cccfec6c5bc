package com.nordevan.lgd.image;

import android.widget.ImageView;

/** Loads a picture with a placeholder (the community lists' name for it). */
public class ImageHelper {

    public static void load(String url, ImageView imageView, int placeResId) {
        ImageLoader3.loadWithPlaceholder(url, imageView, placeResId);
    }

    /** Loads a picture (a local path or a URL) without a placeholder. */
    public static void load(String url, ImageView imageView) {
        ImageLoader3.load(url, imageView);
    }
}
