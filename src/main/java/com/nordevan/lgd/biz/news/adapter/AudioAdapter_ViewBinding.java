/*
 * Sets AudioAdapter's smallRadius to the pixel size of news_small_image_radius, using the view's
 * context or a context passed in directly; since no views are bound, unbind has nothing to clear.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class AudioAdapter_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public AudioAdapter_ViewBinding(AudioAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public AudioAdapter_ViewBinding(AudioAdapter target, Context context) {
        target.smallRadius = context.getResources().getDimensionPixelSize(R.dimen.news_small_image_radius);
    }

    @CallSuper
    @Override public void unbind() {
    }
}
