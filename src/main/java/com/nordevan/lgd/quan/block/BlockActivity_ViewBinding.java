/*
 * A ButterKnife binder for BlockActivity. The constructor looks up the activity's required views
 * by id and stores them in its fields. unbind nulls those fields and forgets the target, so a
 * second unbind throws IllegalStateException.
 */
package com.nordevan.lgd.quan.block;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.quan.R;

public class BlockActivity_ViewBinding implements Unbinder {
  private BlockActivity target;

  @UiThread
  public BlockActivity_ViewBinding(BlockActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing from the layout or has a different
    // type, so a renamed id fails at bind time.
    target.rvBlock = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_block, "field 'rvBlock'", RecyclerView.class);
    target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockActivity target = this.target;
    // The target is cleared first, so only the first unbind call does any work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBlock = null;
    target.refreshLayout = null;
  }
}
