/*
 * Fills SlideAdapter's four dimension fields with pixel sizes taken from the given context's
 * resources. unbind has nothing to clear, because no views are held.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class SlideAdapter_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public SlideAdapter_ViewBinding(SlideAdapter target, View source) {
        // Uses only the view's context; the view itself is not kept.
        this(target, source.getContext());
    }

    @UiThread
    public SlideAdapter_ViewBinding(SlideAdapter target, Context context) {
        Resources res = context.getResources();
        target.headerCardMargin = res.getDimensionPixelSize(R.dimen.news_header_margin);
        target.padding = res.getDimensionPixelSize(R.dimen.news_header_card_padding);
        target.bannerMargin = res.getDimensionPixelSize(R.dimen.news_banner_margin);
        target.radius = res.getDimensionPixelSize(R.dimen.news_big_image_radius);
    }

    @CallSuper
    @Override
    public void unbind() {
    }
}
