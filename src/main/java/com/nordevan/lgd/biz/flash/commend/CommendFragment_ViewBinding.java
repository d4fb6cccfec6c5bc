/*
 * Binds CommendFragment's two view fields from a root view by id, checking each view's type, and
 * clears them again on unbind.
 */
package com.nordevan.lgd.biz.flash.commend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommendFragment_ViewBinding implements Unbinder {
    private CommendFragment target;

    @UiThread
    public CommendFragment_ViewBinding(CommendFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvCommend = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvCommend'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommendFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvCommend = null;
    }
}
