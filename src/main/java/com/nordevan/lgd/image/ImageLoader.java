package com.nordevan.lgd.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * The app's image loader under the name most pages use: the loading methods of ImageLoader3 and
 * the request builders of ImageLoader2.
 */
public class ImageLoader extends ImageLoader3 {

    public static GlideRequests with(Context context) {
        return ImageLoader2.with(context);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return ImageLoader2.with(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return ImageLoader2.with(fragment);
    }

    public static GlideRequests with(View view) {
        return ImageLoader2.with(view);
    }

    /** Loads url with a placeholder while it loads. */
    public static void loadImage(String url, ImageView imageView, int placeResId) {
        loadPlaceholder(url, imageView, placeResId);
    }

    public static void loadNewsImage(String url, ImageView imageView, int placeResId) {
        loadPlaceholder(url, imageView, placeResId);
    }
}
