/*
 * Sets TopicAudioAdapter's radius field to the news_small_image_radius dimension in pixels, taking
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

public class TopicAudioAdapter_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public TopicAudioAdapter_ViewBinding(TopicAudioAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public TopicAudioAdapter_ViewBinding(TopicAudioAdapter target, Context context) {
        Resources res = context.getResources();
        target.radius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
