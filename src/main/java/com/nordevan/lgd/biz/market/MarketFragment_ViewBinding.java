/*
 * Binds MarketFragment's tab layout and ViewPager from the inflated view and sends clicks on the
 * category-more icon to clickCateMore; unbind clears all of it.
 */
package com.nordevan.lgd.biz.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;

public class MarketFragment_ViewBinding implements Unbinder {
    private MarketFragment target;

    private View clickView;

    @UiThread
    public MarketFragment_ViewBinding(MarketFragment target, View source) {
        this.target = target;

        // The findRequired calls throw if the id is missing from the layout, naming the field or
        // method in the message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", BadgeTabLayout.class);
        target.vpMarket = Utils.findRequiredViewAsType(source, R.id.vp_market, "field 'vpMarket'", ViewPager.class);
        clickView = Utils.findRequiredView(source, R.id.iv_cate_more, "method 'clickCateMore'");
        // DebouncingOnClickListener suppresses repeated clicks that fire in quick succession.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCateMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketFragment target = this.target;
        // A second unbind throws because target was already cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.vpMarket = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
