package com.nordevan.lgd.image;

import android.view.View;

/** Request builders bound to a view's lifecycle (ImageLoader2). */
public final class ImageBuilder {

    private ImageBuilder() {
    }

    public static GlideRequests with(View view) {
        return ImageLoader2.with(view);
    }
}
