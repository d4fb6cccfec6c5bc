package com.nordevan.lgd.image;

import android.content.Context;

/** The generated-API entry point: request builders for a context (ImageLoader2). */
public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return ImageLoader2.with(context);
    }
}
