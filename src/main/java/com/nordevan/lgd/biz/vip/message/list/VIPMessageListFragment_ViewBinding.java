/*
 * Finds the refresh layout and the recycler view in the inflated view and assigns them to the
 * fragment's fields. The lookup fails if either id is missing or has the wrong type. unbind clears
 * both fields and the target, so a second call throws IllegalStateException.
 */
package com.nordevan.lgd.biz.vip.message.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VIPMessageListFragment_ViewBinding implements Unbinder {
  private VIPMessageListFragment target;

  @UiThread
  public VIPMessageListFragment_ViewBinding(VIPMessageListFragment target, View source) {
    this.target = target;

    target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPMessageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
