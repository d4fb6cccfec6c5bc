/*
 * Binds and releases AbsMarketSearchFragment's rvMarket through ButterKnife's Unbinder. The
 * constructor stores the RecyclerView with id rv_list, and unbind clears that field and the held
 * fragment.
 */
package com.nordevan.lgd.biz.market.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class AbsMarketSearchFragment_ViewBinding implements Unbinder {
  private AbsMarketSearchFragment target;

  @UiThread
  public AbsMarketSearchFragment_ViewBinding(AbsMarketSearchFragment target, View source) {
    this.target = target;

    // Throws, naming field 'rvMarket', if the view is missing or not a RecyclerView.
    target.rvMarket = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvMarket'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsMarketSearchFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMarket = null;
  }
}
