/*
 * Wraps Glide's RequestOptions so that every option call returns GlideRequestOptions and chains
 * keep this type. Each method calls the superclass method and casts its result back. The class and
 * its methods are final. GlideRequests stores its default options in this form and wraps plain
 * RequestOptions on the way in.
 */
package com.nordevan.lgd.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * A subclass of {@link RequestOptions} whose option methods return this type,
 * so that calls can be chained.
 *
 * @see RequestOptions
 */
@SuppressWarnings("unused")
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * The factor scales the requested size and is limited by the annotation to 0.0 through 1.0;
     * 0.5 asks for half the target width and height.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float arg0) {
        return (GlideRequestOptions) super.sizeMultiplier(arg0);
    }

    /**
     * true lets source loads run on an unbounded thread pool instead of the default source
     * executor.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean arg0) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(arg0);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy arg0) {
        return (GlideRequestOptions) super.diskCacheStrategy(arg0);
    }

    /**
     * Priority orders pending loads against each other.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions priority(@NonNull Priority arg0) {
        return (GlideRequestOptions) super.priority(arg0);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholder(@Nullable Drawable arg0) {
        return (GlideRequestOptions) super.placeholder(arg0);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholder(@DrawableRes int arg0) {
        return (GlideRequestOptions) super.placeholder(arg0);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions fallback(@DrawableRes int arg0) {
        return (GlideRequestOptions) super.fallback(arg0);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions skipMemoryCache(boolean arg0) {
        return (GlideRequestOptions) super.skipMemoryCache(arg0);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions override(int arg0, int arg1) {
        return (GlideRequestOptions) super.override(arg0, arg1);
    }

    /**
     * The signature becomes part of the cache key, so changing it makes earlier cached copies of
     * the same model miss.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions signature(@NonNull Key arg0) {
        return (GlideRequestOptions) super.signature(arg0);
    }

    /**
     * Copies these options through super.clone and casts them back, so the copy can be changed
     * without altering the original.
     */
    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.clone();
    }

    /**
     * Stores a typed value under the given Option key, for decoder settings that have no dedicated
     * method.
     */
    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions set(@NonNull Option<T> arg0,
                                             @NonNull T arg1) {
        return (GlideRequestOptions) super.set(arg0, arg1);
    }

    /**
     * Delegates to decode, which sets the resource class these options target.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions resourceClass(@NonNull Class<?> arg0) {
        return (GlideRequestOptions) super.decode(arg0);
    }

    /**
     * Per the annotation the frame time must be 0 or more; it selects which video frame to decode.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions frame(@IntRange(from = 0) long arg0) {
        return (GlideRequestOptions) super.frame(arg0);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy arg0) {
        return (GlideRequestOptions) super.downsample(arg0);
    }

    /**
     * Unlike centerCrop, the optional variants skip resource types they cannot transform instead
     * of failing the load.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    /**
     * A single transformation replaces earlier ones; the varargs form below applies several in
     * order.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(
            @NonNull Transformation<Bitmap> arg0) {
        return (GlideRequestOptions) super.transform(arg0);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap>... arg0) {
        return (GlideRequestOptions) super.transform(arg0);
    }

    /**
     * Takes over only the fields the argument has set and leaves the rest of this instance as it
     * was.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions apply(@NonNull RequestOptions arg0) {
        return (GlideRequestOptions) super.apply(arg0);
    }

    /**
     * After lock, changes to these options are refused unless autoClone has been called, in which
     * case changes go to a copy; this protects shared defaults.
     */
    @NonNull
    public final GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }
}
