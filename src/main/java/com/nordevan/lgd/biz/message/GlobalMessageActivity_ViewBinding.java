/*
 * Binds GlobalMessageActivity's three views and its divider height from a source view, and clears
 * the view fields again on unbind.
 */
package com.nordevan.lgd.biz.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GlobalMessageActivity_ViewBinding implements Unbinder {
  private GlobalMessageActivity target;

  /**
   * Each findRequiredViewAsType fails if the id is missing or of another type; lineHeight is read
   * as a whole-pixel size from the source's resources.
   */
  @UiThread
  public GlobalMessageActivity_ViewBinding(GlobalMessageActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.lineHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.dividing_line_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalMessageActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws; lineHeight is a primitive and
    // keeps its value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvList = null;
    target.titleBar = null;
  }
}
