/*
 * Fills the single build hook of RequestManagerRetriever's factory by passing its four arguments
 * straight to a GlideRequests constructor.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.nordevan.lgd.image.GlideRequests;

/** What Glide's annotation processor makes so that Glide.with(...) hands out the app's GlideRequests. */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // Makes a fresh instance on each call. The return type requires GlideRequests to extend
        // RequestManager, or this line would not compile.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
