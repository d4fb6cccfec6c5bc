/*
 * Sets TopicAdapter's radius field to the news_small_image_radius dimension in pixels, taking
 * resources from the given view's context or from a context passed in. Only a number is copied, so
 * unbind has nothing to release.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class TopicAdapter_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public TopicAdapter_ViewBinding(TopicAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public TopicAdapter_ViewBinding(TopicAdapter target, Context context) {
        Resources res = context.getResources();
        target.radius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
