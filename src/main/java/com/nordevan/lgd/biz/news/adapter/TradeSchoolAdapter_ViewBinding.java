/*
 * Fills TradeSchoolAdapter.smallRadius and bigRadius by reading two dimensions as pixel sizes from
 * the context's resources. The View constructor only passes on the view's context. The binding
 * keeps no views, so unbind releases nothing.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class TradeSchoolAdapter_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public TradeSchoolAdapter_ViewBinding(TradeSchoolAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public TradeSchoolAdapter_ViewBinding(TradeSchoolAdapter target, Context context) {
        Resources res = context.getResources();
        target.smallRadius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
        target.bigRadius = res.getDimensionPixelSize(R.dimen.news_big_image_radius);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
