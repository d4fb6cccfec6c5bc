/*
 * Binds the views of an InvestmentActivity into its fields, looking each one up by id under the
 * given root, and clears them again. The constructor requires every view to exist and checks its
 * type where a class is given. unbind nulls the same fields. A binding can be cleared once; a
 * second unbind finds the stored activity already null and throws.
 */
package com.nordevan.lgd.biz.news.investment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class InvestmentActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private InvestmentActivity activity;

  @UiThread
  public InvestmentActivity_ViewBinding(InvestmentActivity activity, View view) {
    this.activity = activity;

    // statusbar is bound as a plain View, so unlike the fields below no type check is made.
    activity.statusbar = Utils.findRequiredView(view, R.id.statusbar, "field 'statusbar'");
    activity.titleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    activity.rvList = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    activity.layoutLoading = Utils.findRequiredViewAsType(view, R.id.layout_loading, "field 'layoutLoading'", LoadingLayout.class);
    activity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
    activity.clKeepOut = Utils.findRequiredViewAsType(view, R.id.cl_keep_out, "field 'clKeepOut'", ConstraintLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    InvestmentActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding stops referencing the activity and any later
    // unbind fails fast.
    this.activity = null;

    target.statusbar = null;
    target.titleBar = null;
    target.rvList = null;
    target.layoutLoading = null;
    target.refreshLayout = null;
    target.clKeepOut = null;
  }
}
