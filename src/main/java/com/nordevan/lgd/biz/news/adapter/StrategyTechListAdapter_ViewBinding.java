/*
 * Connects StrategyTechListAdapter's four view fields to views found by id in a source view, and
 * clears them again on unbind.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class StrategyTechListAdapter_ViewBinding implements Unbinder {
  private StrategyTechListAdapter target;

  @UiThread
  public StrategyTechListAdapter_ViewBinding(StrategyTechListAdapter target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the source view or the view is not of the
    // expected class, naming the field in the error.
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.layoutHot = Utils.findRequiredViewAsType(source, R.id.layout_hot, "field 'layoutHot'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyTechListAdapter target = this.target;
    // A second unbind throws, since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTag = null;
    target.tvHeaderTitle = null;
    target.layoutHot = null;
    target.recyclerView = null;
  }
}
