/*
 * Binds VipNewsActivity's tab layout and news pager from an inflated root view, routes search icon
 * clicks to clickSearch, and lets unbind undo all of it. The required-view lookups throw when an
 * id is missing or the view has the wrong type. A second unbind throws because target is cleared
 * first.
 */
package com.nordevan.lgd.biz.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;

public class VipNewsActivity_ViewBinding implements Unbinder {
    private VipNewsActivity target;

    /**
     * Held only so unbind can remove the click listener, since the activity has no field for the
     * search icon.
     */
    private View viewSearch;

    @UiThread
    public VipNewsActivity_ViewBinding(final VipNewsActivity target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", BadgeTabLayout.class);
        target.vpNews = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'vpNews'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'clickSearch'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipNewsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
        target.vpNews = null;

        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
