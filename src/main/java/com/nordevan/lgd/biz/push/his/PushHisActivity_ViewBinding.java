/*
 * Generated ButterKnife binding that looks up the list and refresh views of PushHisActivity by id
 * and clears them again in unbind.
 */
package com.nordevan.lgd.biz.push.his;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class PushHisActivity_ViewBinding implements Unbinder {
    private PushHisActivity activity;

    /**
     * findRequiredViewAsType throws if either view is missing from the layout or has another type,
     * so a renamed id fails at bind time instead of later.
     */
    @UiThread
    public PushHisActivity_ViewBinding(PushHisActivity activity, View source) {
        this.activity = activity;
        activity.rvNewsletter = Utils.findRequiredViewAsType(source, R.id.rv_pushhis, "field 'rvNewsletter'", RecyclerView.class);
        activity.refresh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refresh'", Jin10RefreshLayout.class);
    }

    /**
     * A second unbind throws because the activity reference is already null; nulling the fields
     * releases the views along with the layout.
     */
    @Override
    @CallSuper
    public void unbind() {
        PushHisActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.rvNewsletter = null;
        target.refresh = null;
    }
}
