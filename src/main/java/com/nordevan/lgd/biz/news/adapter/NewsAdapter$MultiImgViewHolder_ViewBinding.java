/*
 * Builds on the SingleImgViewHolder binding. A MultiImgViewHolder first receives the radii and
 * drawables its superclass declares, then three pixel sizes used to lay out its thumbnail strip:
 * the gap between images and each image's width and height.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import com.nordevan.lgd.biz.R;

public class NewsAdapter$MultiImgViewHolder_ViewBinding extends NewsAdapter$SingleImgViewHolder_ViewBinding {
    @Deprecated
    @UiThread
    public NewsAdapter$MultiImgViewHolder_ViewBinding(NewsAdapter.MultiImgViewHolder target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public NewsAdapter$MultiImgViewHolder_ViewBinding(NewsAdapter.MultiImgViewHolder target, Context context) {
        // Must run first: it fills smallRadius, which MultiImgViewHolder.bind passes when loading
        // each rounded thumbnail.
        super(target, context);
        Resources res = context.getResources();
        target.margin = res.getDimensionPixelSize(R.dimen.content_padding);
        target.width = res.getDimensionPixelSize(R.dimen.news_multi_image_width);
        target.height = res.getDimensionPixelSize(R.dimen.news_multi_image_height);
    }
}
