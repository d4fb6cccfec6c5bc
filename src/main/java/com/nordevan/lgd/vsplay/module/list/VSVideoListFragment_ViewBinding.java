/*
 * Fills the fragment's refresh layout, recycler view and tip text fields from the inflated view.
 * It also sends debounced clicks on the test button to onTestClick. unbind sets those fields to
 * null and removes the listener, so the fragment and the old view tree no longer point at each
 * other. Each lookup is required, so a layout that lacks any of these ids fails during the
 * constructor.
 */
package com.nordevan.lgd.vsplay.module.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.vsplay.R;

public class VSVideoListFragment_ViewBinding implements Unbinder {
  private VSVideoListFragment target;

  private View btnTest;

  @UiThread
  public VSVideoListFragment_ViewBinding(final VSVideoListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", Jin10RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvOpenVipTip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip_tip, "field 'mTvOpenVipTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'onTestClick'");
    btnTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTestClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VSVideoListFragment target = this.target;
    // Unbinding twice fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTvOpenVipTip = null;

    // The button's listener captures the fragment, so it is removed before the reference is
    // dropped.
    btnTest.setOnClickListener(null);
    btnTest = null;
  }
}
