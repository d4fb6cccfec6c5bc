/*
 * Gives Glide's request builder a chainable type for this package. Each option or load method
 * calls the RequestBuilder method with the same purpose and casts the result back to GlideRequest,
 * so a chain started from GlideRequests keeps these methods until into. Requests are either
 * created through GlideRequests.as or copied from another builder. The download-only path is
 * routed through asFile so it also yields this type. Each cast expects the superclass to hand back
 * a GlideRequest rather than a plain RequestBuilder.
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
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * A subclass of {@link RequestBuilder} whose methods return this type and
 * apply their options through {@link GlideRequestOptions}.
 *
 * @param <TranscodeType> The type of resource that the request will attempt to decode on a
 *                        background thread or load from cache, such as File, Bitmap or
 *                        Drawable.
 * @see RequestBuilder
 */
@SuppressWarnings({"unused", "deprecation"})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements
        Cloneable {
    // Copies the state of an existing builder into a new one with a different result type; asFile
    // uses it to turn this request into a File request.
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass,
                 @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    // GlideRequests.as uses this to start a fresh request bound to that manager, its Glide
    // instance and its context.
    GlideRequest(@NonNull com.bumptech.glide.Glide glide, @NonNull
            RequestManager requestManager,
                                      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Routes download-only requests through asFile, so they get DOWNLOAD_ONLY_OPTIONS and keep
    // this type.
    @Override
    @CheckResult
    @NonNull
    protected RequestBuilder<File> getDownloadOnlyRequest() {
        return asFile();
    }

    @CheckResult
    @NonNull
    protected GlideRequest<File> asFile() {
        // The File builder starts from this builder's state, and DOWNLOAD_ONLY_OPTIONS is applied over it afterwards.
        return new GlideRequest<File>(File.class, this)
                .apply(DOWNLOAD_ONLY_OPTIONS);
    }

    // The strategy chooses what is written to disk; ImageLoader3 always passes RESOURCE, which
    // stores the decoded and transformed result rather than the source data.
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    // The fallback drawable is shown when the model given to load is null; a placeholder only
    // covers the time while loading.
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    // true bypasses the memory cache for this request; disk caching is still governed by
    // diskCacheStrategy.
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(flag);
    }

    // Sets the target size in pixels in place of the view's measured size; ImageLoader3.loadSized
    // passes its width and height here.
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    // Each scaling call sets a bitmap transformation, and a later scaling call or transform
    // replaces it, so only the last one in a chain takes effect.
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull
                                                         Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    // Several transformations run in the order given; ImageLoader3 uses this to crop before
    // rounding corners.
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    // Merges the given options into this request; only the options set on the argument override
    // what the chain set earlier.
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull
                                                     RequestOptions requestOptions) {

        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    // Named transitionOptions here but delegates to transition; ImageLoader3 passes its 150 ms
    // cross-fade through it.
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transitionOptions(@NonNull TransitionOptions<?,
            ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        // listener replaces the listeners, addListener adds one, so they are not interchangeable.
        return (GlideRequest<TranscodeType>) super.listener(listener);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequest<TranscodeType>) super.addListener(listener);
    }

    // The load overloads differ only in the static type of the model; a null model leads to the
    // fallback drawable when one is set.
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    // Copies the request through super.clone and casts it back, so a configured chain can be
    // reused and varied without changing the original.
    @CheckResult
    public GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
