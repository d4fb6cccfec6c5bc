/*
 * Looks up UserInfoChildFragment's refreshLayout and recyclerView by id in the given root view and
 * assigns them. Utils.findRequiredViewAsType fails if a view is missing or of the wrong type.
 * unbind clears the target reference and nulls both fields.
 */
package com.nordevan.lgd.quan.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserInfoChildFragment_ViewBinding implements Unbinder {
  private UserInfoChildFragment target;

  @UiThread
  public UserInfoChildFragment_ViewBinding(UserInfoChildFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoChildFragment target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
