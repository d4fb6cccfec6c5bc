/*
 * Connects TradeScContentFragment's list, loading overlay and refresh layout to views found by id
 * in the given root, and clears them again on unbind. Each lookup is required and typed, so a
 * missing or wrongly typed view fails during construction. unbind works once; a second call throws
 * IllegalStateException because the target reference is already null.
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
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class TradeScContentFragment_ViewBinding implements Unbinder {
    private TradeScContentFragment target;

    @UiThread
    public TradeScContentFragment_ViewBinding(TradeScContentFragment target, View source) {
        this.target = target;
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LoadingLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TradeScContentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the reference before the fields is what makes a repeated unbind fail the check
        // above.
        this.target = null;

        target.rvList = null;
        target.layoutLoading = null;
        target.refreshLayout = null;
    }
}
