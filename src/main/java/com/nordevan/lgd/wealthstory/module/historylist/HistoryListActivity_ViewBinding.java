/*
 * Binds the history screen's title bar and list views to the activity's fields and clears them
 * again on unbind. Each lookup fails with an exception naming the field if its view is missing or
 * has the wrong type.
 */
package com.nordevan.lgd.wealthstory.module.historylist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.lgd.wealthstory.R;

public class HistoryListActivity_ViewBinding implements Unbinder {
    private HistoryListActivity target;

    @UiThread
    public HistoryListActivity_ViewBinding(HistoryListActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryListActivity target = this.target;
        // Unbinding twice throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
    }
}
