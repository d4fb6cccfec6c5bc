/*
 * Extends Glide's request manager so that the requests it hands out are GlideRequest builders and
 * its default options are held as GlideRequestOptions. as is the factory for new requests. The
 * asBitmap, asGif, asDrawable and load overrides call the superclass and cast the result, which
 * works when the superclass builds through as. setRequestOptions wraps any plain RequestOptions
 * before storing them.
 */
package com.nordevan.lgd.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * A subclass of {@link RequestManager} that creates {@link GlideRequest}s and
 * keeps its request options as {@link GlideRequestOptions}.
 *
 * @see RequestManager
 */
public class GlideRequests extends RequestManager {

    /**
     * Takes the Glide instance, the lifecycle that starts and pauses its requests, the tree node
     * that links it to child managers, and the context.
     */
    public GlideRequests(@NonNull
                                 com.bumptech.glide.Glide glide, @NonNull Lifecycle
            lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public RequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // applyOptions calls super.applyDefaultRequestOptions, not this override, so the delegation does not loop.
        return applyOptions(requestOptions);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toAdd) {
        // Stored options are always wrapped in GlideRequestOptions.
        if (toAdd instanceof GlideRequestOptions) {
            super.setRequestOptions(toAdd);
        } else {

            // A plain RequestOptions is copied into a new GlideRequestOptions through apply; the
            // new instance is stored and the argument itself is left unchanged.
            super.setRequestOptions(new GlideRequestOptions().apply(toAdd));
        }
    }

    /**
     * Same effect as applyDefaultRequestOptions, but typed as GlideRequests for chaining; the cast
     * expects the superclass to return this manager.
     */
    @NonNull
    public GlideRequests applyOptions(@NonNull RequestOptions options) {
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    /**
     * Each request this manager creates starts here, bound to this manager, its Glide instance and
     * its context.
     */
    @CheckResult
    @Override
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    /**
     * The GIF request decodes to GifDrawable; ImageLoader3 uses it for URLs ending in .gif.
     */
    @CheckResult
    @NonNull
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * load on the manager starts a Drawable request for the given model, the same as asDrawable
     * followed by load.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }
}
