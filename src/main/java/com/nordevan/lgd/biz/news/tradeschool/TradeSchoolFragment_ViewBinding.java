/*
 * Connects TradeSchoolFragment's refresh layout, list and loading overlay to views found by id in
 * the given root, and clears them on unbind. Each lookup is required and typed, so a missing or
 * wrongly typed view fails during construction. A second unbind throws IllegalStateException
 * because the target reference has already been nulled.
 */
package com.nordevan.lgd.biz.news.tradeschool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TradeSchoolFragment_ViewBinding implements Unbinder {
    private TradeSchoolFragment target;

    @UiThread
    public TradeSchoolFragment_ViewBinding(TradeSchoolFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvHybird = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvHybird'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TradeSchoolFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the reference before the fields is what makes a repeat call fail the check
        // above.
        this.target = null;

        target.refreshLayout = null;
        target.rvHybird = null;
        target.loadingLayout = null;
    }
}
