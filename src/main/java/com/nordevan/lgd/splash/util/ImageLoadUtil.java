package com.nordevan.lgd.splash.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads the advert screen's image from its downloaded file.
 */
public class ImageLoadUtil {

    private ImageLoadUtil() {
    }

    /** Shows the image file in view, decoded at width x height pixels. */
    public static void loadImage(File file, ImageView view, int width, int height) {
        Glide.with(view.getContext()).load(file).override(width, height).into(view);
    }
}
