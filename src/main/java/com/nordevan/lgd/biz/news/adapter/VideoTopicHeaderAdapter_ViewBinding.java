/*
 * Fills VideoTopicHeaderAdapter's radius field with the pixel size of the big-image radius
 * dimension; the View constructor just passes on that view's Context.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class VideoTopicHeaderAdapter_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public VideoTopicHeaderAdapter_ViewBinding(VideoTopicHeaderAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public VideoTopicHeaderAdapter_ViewBinding(VideoTopicHeaderAdapter target, Context context) {
        Resources res = context.getResources();
        target.radius = res.getDimensionPixelSize(R.dimen.news_big_image_radius);
    }

    /**
     * Nothing needs clearing here, because only a resource value and no views are bound.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
