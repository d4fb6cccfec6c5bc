/*
 * Binding helper that sets ReportAdapter.smallRadius to the news_small_image_radius dimension, in
 * whole pixels, read from the given context.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class ReportAdapter_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public ReportAdapter_ViewBinding(ReportAdapter target,
            View source) {
        // The View form only supplies its context to the Context constructor.
        this(target, source.getContext());
    }

    @UiThread
    public ReportAdapter_ViewBinding(ReportAdapter target,
            Context context) {
        target.smallRadius = context.getResources().getDimensionPixelSize(R.dimen.news_small_image_radius);
    }

    /**
     * Empty because a dimension value holds no view reference to release.
     */
    @CallSuper
    @Override
    public void unbind() {
    }
}
