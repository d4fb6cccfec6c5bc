/*
 * Fills OptionalNormalAdapter's three colour fields from resources for ButterKnife.bind. The View
 * constructor takes the view's Context and delegates, and the Context constructor resolves each
 * colour through ContextCompat. unbind does nothing, since only int colour values are assigned and
 * no views are kept.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class OptionalNormalAdapter_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public OptionalNormalAdapter_ViewBinding(OptionalNormalAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public OptionalNormalAdapter_ViewBinding(OptionalNormalAdapter target, Context context) {
        target.positiveColor = ContextCompat.getColor(context, R.color.market_positive_color);
        target.nagativeColor = ContextCompat.getColor(context, R.color.market_nagative_color);
        target.normalColor = ContextCompat.getColor(context, R.color.market_normal_color);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
