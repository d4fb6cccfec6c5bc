/*
 * Binds FollowFragment's two annotated view fields to the views with ids refreshLayout and rv_list
 * in the given root. unbind clears them again.
 */
package com.nordevan.lgd.quan.message.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowFragment_ViewBinding implements Unbinder {
  private FollowFragment target;

  @UiThread
  public FollowFragment_ViewBinding(FollowFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // error names the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvFollow = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvFollow'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFragment target = this.target;
    // unbind works only once; a second call throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvFollow = null;
  }
}
