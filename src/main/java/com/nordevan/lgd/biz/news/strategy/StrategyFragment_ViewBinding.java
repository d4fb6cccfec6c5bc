/*
 * Looks up three views by id on construction and assigns them to the fragment's fields;
 * ButterKnife's findRequiredViewAsType throws if a view is missing or has another type. unbind
 * drops the fragment reference and nulls those fields.
 */
package com.nordevan.lgd.biz.news.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StrategyFragment_ViewBinding implements Unbinder {
  private StrategyFragment target;

  @UiThread
  public StrategyFragment_ViewBinding(StrategyFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvHybird = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvHybird'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyFragment target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind finds null and throws
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvHybird = null;
    target.loadingLayout = null;
  }
}
