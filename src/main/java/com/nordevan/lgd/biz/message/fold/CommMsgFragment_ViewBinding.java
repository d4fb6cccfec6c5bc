/*
 * Looks up CommMsgFragment's loading layout, refresh layout and list by resource id in the
 * inflated view and assigns them to the fragment's fields. unbind sets those fields back to null.
 * Each binding object can be unbound only once.
 */
package com.nordevan.lgd.biz.message.fold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class CommMsgFragment_ViewBinding implements Unbinder {
    private CommMsgFragment target;

    @UiThread
    public CommMsgFragment_ViewBinding(CommMsgFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an error naming the field if the id is absent or the
        // view has another type, so the layout must contain all three views.
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommMsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields is what makes the check above reject a second
        // unbind.
        this.target = null;
        target.loadingLayout = null;
        target.refreshLayout = null;
        target.rvList = null;
    }
}
