/*
 * Attaches the three views HistoryListActivity needs to its fields by id and detaches them again
 * on unbind.
 */
package com.nordevan.lgd.audio.module.historylist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.audio.R;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryListActivity_ViewBinding implements Unbinder {
  private HistoryListActivity target;

  @UiThread
  public HistoryListActivity_ViewBinding(HistoryListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout lacks that id or the view
    // has another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryListActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
