package com.nordevan.lgd.image;

import android.view.View;
import android.widget.ImageView;

/** Loads a news cover into a view that is an ImageView, with a placeholder. */
public class ImageLoaderForNews {

    public static void loadImage(String url, View view, int placeResId) {
        if (view instanceof ImageView) {
            ImageLoader3.loadPlaceholder(url, (ImageView) view, placeResId);
        }
    }
}
