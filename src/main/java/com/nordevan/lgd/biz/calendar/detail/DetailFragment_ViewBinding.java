/*
 * Fills DetailFragment's three bound fields with views found by id in the given root.
 * Utils.findRequiredViewAsType fails with the quoted field description if a view is missing or has
 * the wrong type. unbind nulls those fields and drops the target.
 */
package com.nordevan.lgd.biz.calendar.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DetailFragment_ViewBinding implements Unbinder {
    private DetailFragment target;

    @UiThread
    public DetailFragment_ViewBinding(DetailFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailFragment target = this.target;
        // The target is nulled on the first unbind, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvDetail = null;
        target.loadingLayout = null;
    }
}
