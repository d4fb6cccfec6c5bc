/*
 * Binds RecommendFragment's rvMarket and refreshLayout from the inflated view and nulls them in
 * unbind. It implements Unbinder directly, so there is no superclass binding to call, and
 * @CallSuper obliges any overriding subclass to call this unbind.
 */
package com.nordevan.lgd.biz.market.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.rvMarket = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvMarket'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", Jin10RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, rvMarket reads as null, which the posted Runnables in RecommendFragment check
    // before touching the adapter.
    target.rvMarket = null;
    target.refreshLayout = null;
  }
}
