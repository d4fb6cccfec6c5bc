/*
 * Connects the fragment's refresh layout and list fields to views found by ID in the inflated
 * root, and clears them again on unbind. The fragment gets this object from ButterKnife.bind and
 * calls unbind from onDestroyView.
 */
package com.nordevan.lgd.feedback.hisotryfb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.feedback.R;

public class HistoryFbFragment_ViewBinding implements Unbinder {
    private HistoryFbFragment target;

    @UiThread
    public HistoryFbFragment_ViewBinding(HistoryFbFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", Jin10RefreshLayout.class);
        target.historyList = Utils.findRequiredViewAsType(source, R.id.history_fb_list, "field 'historyList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryFbFragment target = this.target;
        // A second unbind throws because the first call nulled target; the fragment nulls its
        // unbinder so this does not happen.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // From here on, the fragment's view fields are null, and its null checks depend on that.
        target.refreshLayout = null;
        target.historyList = null;
    }
}
