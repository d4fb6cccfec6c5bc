/*
 * Binds the fragment's refresh layout, list and loading layout from its inflated view and nulls
 * all three on unbind. After unbind the fragment's view fields no longer reference the old view,
 * so any use of them must wait for the next bind.
 */
package com.nordevan.lgd.biz.news.vip.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VipColumnFragment_ViewBinding implements Unbinder {
  private VipColumnFragment target;

  @UiThread
  public VipColumnFragment_ViewBinding(VipColumnFragment target, View source) {
    this.target = target;

    // Each lookup fails immediately when its id is missing or the view has the wrong type, so the
    // fields are never left null after binding.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvHybird = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvHybird'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipColumnFragment target = this.target;
    // Unbinding twice throws, because the first call drops the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvHybird = null;
    target.loadingLayout = null;
  }
}
