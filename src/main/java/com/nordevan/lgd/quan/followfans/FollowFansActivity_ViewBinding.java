/*
 * Connects FollowFansActivity's three view fields to the views with matching ids under a source
 * view, and sets them back to null on unbind.
 */
package com.nordevan.lgd.quan.followfans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowFansActivity_ViewBinding implements Unbinder {
    private FollowFansActivity target;

    @UiThread
    public FollowFansActivity_ViewBinding(FollowFansActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the view is missing or has the
        // wrong type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvFollowFans = Utils.findRequiredViewAsType(source, R.id.rv_follow_fans, "field 'rvFollowFans'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowFansActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvFollowFans = null;
        target.tvTitle = null;
    }
}
