/*
 * Fills TopicHeaderAdapter.radius by reading the topic_image_radius dimension as a pixel size from
 * the context's resources. The View constructor only passes on the view's context. The binding
 * keeps no views, so unbind has nothing to release.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class TopicHeaderAdapter_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public TopicHeaderAdapter_ViewBinding(TopicHeaderAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public TopicHeaderAdapter_ViewBinding(TopicHeaderAdapter target, Context context) {
        Resources res = context.getResources();
        target.radius = res.getDimensionPixelSize(R.dimen.topic_image_radius);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
