package com.nordevan.lgd.image;

import android.content.Context;

/** Request builders for a context (ImageLoader2). */
public final class ImageRequests {

    private ImageRequests() {
    }

    public static GlideRequests from(Context context) {
        return ImageLoader2.with(context);
    }
}
