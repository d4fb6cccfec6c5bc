/*
 * Static helpers that load an image URL into an ImageView through ImageLoader2 and GlideRequests.
 * Each helper fixes one combination of placeholder, scaling, transformation, transition and GIF
 * handling. Every helper returns without loading when the view or its context is null; otherwise
 * it starts a request tied to that context and delivers the result with into. All of them use
 * DiskCacheStrategy.RESOURCE, and most add the same 150 ms cross-fade.
 */
package com.nordevan.lgd.image;

import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 功能: 更灵活的自定义加载方法
 */

public class ImageLoader3 {

    /**
     * Center-crops to exactly width by height pixels via override, not to the view's measured
     * size; for example, 200 and 100 give a 200×100 bitmap cut from the middle of the source.
     */
    public static void loadSized(String url, ImageView imageView, int width, int height) {
        // The same guard opens every helper: a missing view or context makes the call do nothing
        // and report nothing.
        if (imageView == null || imageView.getContext() == null) return;

        ImageLoader2.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transitionOptions(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(150).setCrossFadeEnabled(true).build()))
                .centerCrop()
                .override(width, height)
                .into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param url
     * @param imageView
     */
    public static void load(String url, ImageView imageView) {
        if (imageView == null || imageView.getContext() == null) return;

        ImageLoader2.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transitionOptions(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(150).setCrossFadeEnabled(true).build()))
                .centerCrop()
                .into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param url
     * @param imageView
     */
    public static void loadAnimated(String url, ImageView imageView) {
        // No scaling call is made, so the fit comes from the ImageView's scaleType when into is
        // reached.
        if (imageView == null || imageView.getContext() == null) return;

        ImageLoader2.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transitionOptions(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(150).setCrossFadeEnabled(true).build()))
                .into(imageView);
    }

    /**
     * 加载网络图片圆角
     *
     * @param url
     * @param imageView
     */
    public static void loadRounded(String url, ImageView imageView, int defDrawableRes, int radius) {
        if (imageView == null || imageView.getContext() == null) return;

        // Rounds corners with the given radius and a zero margin, with no separate scaling step.
        // Because apply only overrides the options set on its argument, the placeholder set before
        // it survives.
        ImageLoader2.with(imageView.getContext())
                .load(url)
                .placeholder(defDrawableRes)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0)))
                .transitionOptions(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(150).setCrossFadeEnabled(true).build()))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    public static void loadCenterCropRounded(String url, ImageView imageView, int defDrawableRes, int radius) {
        if (imageView == null || imageView.getContext() == null) return;

        // CenterCrop runs before the rounding, so the corners are cut on the final cropped bitmap;
        // in the other order, cropping would remove parts of the rounded edges. This helper has no
        // cross-fade.
        ImageLoader2.with(imageView.getContext())
                .load(url)
                .placeholder(defDrawableRes)
                .transform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(radius, 0)})
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载网络图片带默认图
     *
     * @param url
     * @param imageView
     * @param rid
     */
    public static void loadWithPlaceholder(String url, ImageView imageView, int rid) {
        if (imageView == null || imageView.getContext() == null) return;

        ImageLoader2.with(imageView.getContext())
                .load(url)
                .placeholder(rid)
                .transitionOptions(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(150).setCrossFadeEnabled(true).build()))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerInside()
                .into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param url
     * @param imageView
     */
    public static void loadCrossFade(String url, ImageView imageView) {
        if (imageView == null || imageView.getContext() == null) return;
        ImageLoader2.with(imageView.getContext())
                .load(url)
                .transitionOptions(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(150).setCrossFadeEnabled(true).build()))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerInside()
                .into(imageView);
    }

    /**
     * 加载Gif图片或普通图片
     *
     * @param url
     * @param imageView
     */
    public static void loadGifOrImage(String url, ImageView imageView, int placeResId) {
        if (imageView == null || imageView.getContext() == null) return;
        // The branch depends on a case-sensitive suffix test of the URL: ".../a.gif" takes the GIF
        // branch, while ".../a.GIF" or ".../a.gif?x=1" loads as an ordinary drawable. The GIF
        // branch has no cross-fade.
        if (url.endsWith(".gif")) {
            ImageLoader2.with(imageView.getContext())
                    .asGif()
                    .load(url)
                    .placeholder(placeResId)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .into(imageView);
        } else {
            ImageLoader2.with(imageView.getContext())
                    .load(url)
                    .placeholder(placeResId)
                    .transitionOptions(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(150).setCrossFadeEnabled(true).build()))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .into(imageView);
        }

    }

    /**
     * No scale transformation is set, so fitting is left to the view's scaleType.
     */
    public static void loadPlaceholder(String url, ImageView imageView, int placeResId) {
        if (imageView == null || imageView.getContext() == null) return;

        ImageLoader2.with(imageView.getContext())
                .load(url)
                .placeholder(placeResId)
                .transitionOptions(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(150).setCrossFadeEnabled(true).build()))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载带变换的网络图片
     *
     * @param url
     * @param imageView
     */
    public static void loadBlurred(String url, ImageView imageView, int placeResId) {
        if (imageView == null || imageView.getContext() == null) return;

        // The blur is a bitmap transformation with the fixed arguments 10 and 8 for every call;
        // with RESOURCE, the disk cache holds the blurred result, not the original.
        ImageLoader2.with(imageView.getContext())
                .load(url)
                .placeholder(placeResId)
                .transitionOptions(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(150).setCrossFadeEnabled(true).build()))
                .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(10, 8)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载Gif图片
     *
     * @param url
     * @param imageView
     */
    public static void loadGif(String url, ImageView imageView) {
        // asGif makes the request decode to GifDrawable, so a URL that is not a GIF fails to load
        // instead of showing a still image.
        if (imageView == null || imageView.getContext() == null) return;
        ImageLoader2.with(imageView.getContext())
                .asGif()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);

    }

    /**
     * 加载Gif图片带默认图
     *
     * @param url
     * @param imageView
     * @param rid
     */
    public static void loadGifWithPlaceholder(String url, ImageView imageView, int rid) {
        // Same as loadGif, plus the given placeholder shown until the GIF is ready.
        if (imageView == null || imageView.getContext() == null) return;
        ImageLoader2.with(imageView.getContext())
                .asGif()
                .load(url)
                .placeholder(rid)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);

    }

}
