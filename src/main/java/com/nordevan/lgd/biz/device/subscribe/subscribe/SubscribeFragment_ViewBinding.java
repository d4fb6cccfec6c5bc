/*
 * Connects SubscribeFragment's recyclerView and emptyView fields to the views with matching ids
 * under a given root, and clears them again on unbind.
 */
package com.nordevan.lgd.biz.device.subscribe.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.view.MySubscribeEmptyView;

public class SubscribeFragment_ViewBinding implements Unbinder {
  private SubscribeFragment target;

  @UiThread
  public SubscribeFragment_ViewBinding(SubscribeFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if source lacks the id or the view is not of the expected type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", MySubscribeEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
