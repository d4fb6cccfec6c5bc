/*
 * Fills NewsAdapter.AudioViewHolder's small corner radius, in pixels, and its title tag drawable
 * from a Context. The View constructor forwards the view's context to the Context constructor, and
 * unbind is empty because nothing that references views is kept.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class NewsAdapter$AudioViewHolder_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public NewsAdapter$AudioViewHolder_ViewBinding(NewsAdapter.AudioViewHolder target, View source) {
        // Only resources are read, so the source view contributes nothing but its context.
        this(target, source.getContext());
    }

    @UiThread
    public NewsAdapter$AudioViewHolder_ViewBinding(NewsAdapter.AudioViewHolder target, Context context) {
        target.smallRadius = context.getResources().getDimensionPixelSize(R.dimen.news_small_image_radius);
        target.drawableTitle = ContextCompat.getDrawable(context, R.drawable.vip_tag_title);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
