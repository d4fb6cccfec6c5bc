package com.nordevan.lgd.image;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Static entry points only; the private constructor keeps the class from being instantiated.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }
    
    /**
     * Returns a {@link GlideRequests} managing requests for the given
     * Context.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Each cast assumes the request manager returned for this target is a GlideRequests. Any
        // other type throws ClassCastException here, and the same holds for every overload below.
        return (GlideRequests) com.bumptech.glide.Glide.with(context);
    }

    /**
     * Returns a {@link GlideRequests} managing requests for the given
     * FragmentActivity.
     */
    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) com.bumptech.glide.Glide.with(activity);
    }

    /**
     * Returns a {@link GlideRequests} managing requests for the given
     * Fragment.
     */
    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
    }

    /**
     * Returns a {@link GlideRequests} managing requests for the given View.
     */
    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) com.bumptech.glide.Glide.with(view);
    }

}
