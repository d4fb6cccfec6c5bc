/*
 * Sets TabViewpointFragment's RecyclerView field from the rv_viewpoint view in the given source
 * view, and clears it on unbind. A second unbind throws because target is already null.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.viewpoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class TabViewpointFragment_ViewBinding implements Unbinder {
  private TabViewpointFragment target;

  @UiThread
  public TabViewpointFragment_ViewBinding(TabViewpointFragment target, View source) {
    this.target = target;

    // Throws if the source has no rv_viewpoint view of type RecyclerView. The string names the
    // field in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_viewpoint, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabViewpointFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
