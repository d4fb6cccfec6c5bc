/*
 * Connects UnfoldMsgActivity's annotated fields to their views. The constructor looks up the
 * refresh layout, list and title bar in the source view by id and casts each to its field's type.
 * unbind clears those fields and can run only once per binding.
 */
package com.nordevan.lgd.biz.message.unfold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UnfoldMsgActivity_ViewBinding implements Unbinder {
    private UnfoldMsgActivity target;

    @UiThread
    public UnfoldMsgActivity_ViewBinding(UnfoldMsgActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is absent or the view
        // has another type, so the layout must contain all three ids.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnfoldMsgActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvList = null;
        target.titleBar = null;
    }
}
