/*
 * Binds TraderFragment's refresh layout, loading layout and live list from a root view, failing if
 * any of them is missing, and sets those fields back to null on unbind.
 */
package com.nordevan.lgd.biz.flash.trader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.view.observableview.observablerecyclerview.ObservableRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TraderFragment_ViewBinding implements Unbinder {
  private TraderFragment target;

  @UiThread
  public TraderFragment_ViewBinding(TraderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    target.rvLive = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvLive'", ObservableRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraderFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.loadingLayout = null;
    target.rvLive = null;
  }
}
