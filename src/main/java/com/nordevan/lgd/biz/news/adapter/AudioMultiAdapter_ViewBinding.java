/*
 * Copies a dimension resource into AudioMultiAdapter when ButterKnife binds it; the View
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

public class AudioMultiAdapter_ViewBinding implements Unbinder {
    @Deprecated // Use {@link #AudioMultiAdapter_ViewBinding(AudioMultiAdapter, Context)}
    @UiThread
    public AudioMultiAdapter_ViewBinding(AudioMultiAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public AudioMultiAdapter_ViewBinding(AudioMultiAdapter target, Context context) {
        Resources res = context.getResources();
        // The pixel size is read again on each bind, because AudioMultiAdapter binds itself for
        // every row. No view reference is kept, so unbind is empty.
        target.smallRadius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    }

    @CallSuper
    @Override
    public void unbind() {
    }
}
