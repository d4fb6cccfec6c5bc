/*
 * Butter Knife binding that sets rvMarket from the required view with id rv_list and clears it
 * again on unbind.
 */
package com.nordevan.lgd.biz.market.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class AbsMarketTimeFragment_ViewBinding implements Unbinder {
  private AbsMarketTimeFragment target;

  @UiThread
  public AbsMarketTimeFragment_ViewBinding(AbsMarketTimeFragment target, View source) {
    this.target = target;

    target.rvMarket = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvMarket'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsMarketTimeFragment target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMarket = null;
  }
}
