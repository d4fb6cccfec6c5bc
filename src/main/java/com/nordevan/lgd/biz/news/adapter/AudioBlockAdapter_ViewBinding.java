/*
 * Copies a dimension resource into AudioBlockAdapter when ButterKnife binds it; the View
 * constructor takes only the view's Context and delegates to the Context constructor.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class AudioBlockAdapter_ViewBinding implements Unbinder {
    @Deprecated // Use {@link #AudioBlockAdapter_ViewBinding(AudioBlockAdapter, Context)}
    @UiThread
    public AudioBlockAdapter_ViewBinding(AudioBlockAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public AudioBlockAdapter_ViewBinding(AudioBlockAdapter target, Context context) {
        Resources res = context.getResources();
        // getDimensionPixelSize turns the dimension into whole pixels. No view reference is kept,
        // so unbind has nothing to clear.
        target.smallRadius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    }

    @CallSuper
    @Override
    public void unbind() {
    }
}
