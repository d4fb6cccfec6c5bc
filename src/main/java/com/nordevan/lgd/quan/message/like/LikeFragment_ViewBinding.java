/*
 * Binds LikeFragment's two annotated view fields to the refreshLayout and rv_list views in the
 * given root, and clears them on unbind.
 */
package com.nordevan.lgd.quan.message.like;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LikeFragment_ViewBinding implements Unbinder {
  private LikeFragment target;

  @UiThread
  public LikeFragment_ViewBinding(LikeFragment target, View source) {
    this.target = target;

    // This throws if the id is missing or has the wrong type, and the error names the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvLike = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvLike'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvLike = null;
  }
}
