/*
 * Reads the resources that NewsAdapter.SingleImgViewHolder and its subclasses rely on: the small
 * and big corner radii in pixels, the topic icon that buildTitle puts before topic titles, and the
 * title tag drawable. The View constructor forwards the view's context, and unbind is empty
 * because no view references are stored. MultiImgViewHolder's binding extends this class and calls
 * its constructor first.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class NewsAdapter$SingleImgViewHolder_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public NewsAdapter$SingleImgViewHolder_ViewBinding(NewsAdapter.SingleImgViewHolder target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public NewsAdapter$SingleImgViewHolder_ViewBinding(NewsAdapter.SingleImgViewHolder target, Context context) {
        Resources res = context.getResources();
        target.smallRadius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
        target.bigRadius = res.getDimensionPixelSize(R.dimen.news_big_image_radius);
        // drawableTopic becomes the inline icon that buildTitle places in front of topic titles.
        target.drawableTopic = ContextCompat.getDrawable(context, R.drawable.ic_topic);
        target.drawableTitle = ContextCompat.getDrawable(context, R.drawable.vip_tag_title);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
