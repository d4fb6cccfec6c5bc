/*
 * Binding helper that sets PortraitVideoAdapter.radius to the news_small_image_radius dimension,
 * converted to whole pixels, read from the given context.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class PortraitVideoAdapter_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public PortraitVideoAdapter_ViewBinding(PortraitVideoAdapter target,
            View source) {
        // Passes on only the view's context, so both constructors produce the same value.
        this(target, source.getContext());
    }

    @UiThread
    public PortraitVideoAdapter_ViewBinding(PortraitVideoAdapter target,
            Context context) {
        target.radius = context.getResources().getDimensionPixelSize(R.dimen.news_small_image_radius);
    }

    /**
     * Empty because only a resource value is bound and no view reference is held.
     */
    @CallSuper
    @Override
    public void unbind() {
    }
}
