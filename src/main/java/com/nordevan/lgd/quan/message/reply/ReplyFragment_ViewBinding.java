/*
 * Binds ReplyFragment's refresh layout and list fields to views in the inflated layout, and unbind
 * clears them. Each lookup is required, so a missing view or one of the wrong type fails at bind
 * time.
 */
package com.nordevan.lgd.quan.message.reply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReplyFragment_ViewBinding implements Unbinder {
    private ReplyFragment target;

    @UiThread
    public ReplyFragment_ViewBinding(ReplyFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvReply = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvReply'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplyFragment target = this.target;
        // target is set to null on the first unbind, so a second call throws here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvReply = null;
    }
}
