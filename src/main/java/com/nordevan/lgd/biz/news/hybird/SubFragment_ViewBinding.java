/*
 * Binds SubFragment's refresh layout, list and loading layout from the inflated view by resource
 * id, failing at once if any id is missing or has the wrong type. unbind nulls those three fields
 * and drops the fragment, and refuses to run a second time.
 */
package com.nordevan.lgd.biz.news.hybird;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SubFragment_ViewBinding implements Unbinder {
    private SubFragment target;

    @UiThread
    public SubFragment_ViewBinding(SubFragment target, View source) {
        this.target = target;

        target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvHybird = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvHybird'", RecyclerView.class);
        target.loadingLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubFragment target = this.target;
        // A null target means unbind already ran, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvHybird = null;
        target.loadingLayout = null;
    }
}
