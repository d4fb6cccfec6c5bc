/*
 * Looks up the title bar, refresh layout and recycler view in a source view and stores them in
 * BlacklistActivity's fields; unbind nulls them again.
 */
package com.nordevan.lgd.biz.quan.blacklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BlacklistActivity_ViewBinding implements Unbinder {
  private BlacklistActivity activity;

  @UiThread
  public BlacklistActivity_ViewBinding(BlacklistActivity activity, View source) {
    this.activity = activity;
    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these views fails at bind time.
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlacklistActivity target = activity;
    // Clearing activity first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.titleBar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
