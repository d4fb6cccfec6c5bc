/*
 * Binds StrategyTechActivity's four annotated views from the given root view and clears them again
 * on unbind. Each lookup finds the view by id and casts it, failing with the quoted field name if
 * the view is missing or of another type.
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
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class StrategyTechActivity_ViewBinding implements Unbinder {
  private StrategyTechActivity target;

  /**
   * The source view must already contain all four ids, so this runs after the layout is inflated.
   */
  @UiThread
  public StrategyTechActivity_ViewBinding(StrategyTechActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LoadingLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyTechActivity target = this.target;
    // unbind works only once: the target reference is cleared before the fields, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
    target.layoutLoading = null;
    target.refreshLayout = null;
  }
}
