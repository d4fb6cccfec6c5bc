/*
 * Fills CouponsFragment's list, loading layout and refresh layout from a source view, and unbind
 * nulls them. Each lookup throws when its id is missing or the view is not the expected class, so
 * the fragment layout must keep all three ids with these types. The binding holds nothing besides
 * the target.
 */
package com.nordevan.lgd.biz.vip.coupons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class CouponsFragment_ViewBinding implements Unbinder {
  private CouponsFragment target;

  @UiThread
  public CouponsFragment_ViewBinding(CouponsFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LoadingLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsFragment target = this.target;
    // target is cleared next, so only the first unbind passes and a repeat call throws here
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.layoutLoading = null;
    target.refreshLayout = null;
  }
}
