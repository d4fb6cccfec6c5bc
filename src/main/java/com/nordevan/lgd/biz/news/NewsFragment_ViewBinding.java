/*
 * Binds NewsFragment's tab layout and view pager from the inflated view, failing when either is
 * absent, and sends clicks on the more-categories icon to clickCateMore. unbind clears those
 * fields and the click listener. It may run only once: a second call throws because target is
 * already null.
 */
package com.nordevan.lgd.biz.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;

public class NewsFragment_ViewBinding implements Unbinder{

    private NewsFragment target;

    private View cateMoreView;

    @UiThread
    public NewsFragment_ViewBinding(final NewsFragment fragment, View source) {
        target = fragment;

        fragment.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", BadgeTabLayout.class);
        fragment.vpNews = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'vpNews'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_cate_more, "method 'clickCateMore'");
        cateMoreView = view;
        // The debouncing listener drops clicks that follow too closely, so a quick double tap
        // opens the edit screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.clickCateMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsFragment temp = target;
        if (temp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        temp.tabLayout = null;
        temp.vpNews = null;

        cateMoreView.setOnClickListener(null);
        cateMoreView = null;
    }
}
