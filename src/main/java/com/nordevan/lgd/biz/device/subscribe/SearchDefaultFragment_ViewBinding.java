/*
 * Connects SearchDefaultFragment to its layout: the four view fields are looked up by id, and
 * tv_change and iv_delete get debounced click listeners calling onChangeClick and onDeleteClick.
 * unbind undoes this by clearing the fields and listeners and releasing the fragment.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class SearchDefaultFragment_ViewBinding implements Unbinder {
  private SearchDefaultFragment target;

  private View viewChange;

  private View viewDelete;

  @UiThread
  public SearchDefaultFragment_ViewBinding(final SearchDefaultFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is not found in source.
    target.historyContainerView = Utils.findRequiredView(source, R.id.history_container, "field 'historyContainerView'");
    target.vgHistory = Utils.findRequiredViewAsType(source, R.id.vg_history, "field 'vgHistory'", ViewGroup.class);
    target.hotContainer = Utils.findRequiredView(source, R.id.hot_container, "field 'hotContainer'");
    target.vgHot = Utils.findRequiredViewAsType(source, R.id.vg_hot, "field 'vgHot'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'onChangeClick'");
    viewChange = view;
    // Debounced, so a burst of rapid taps produces a single onChangeClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onDeleteClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDefaultFragment target = this.target;
    // target is cleared by the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyContainerView = null;
    target.vgHistory = null;
    target.hotContainer = null;
    target.vgHot = null;

    // Removing the listeners drops their references to the fragment.
    viewChange.setOnClickListener(null);
    viewChange = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
