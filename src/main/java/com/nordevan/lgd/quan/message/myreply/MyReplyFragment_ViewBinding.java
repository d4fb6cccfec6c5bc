/*
 * Binds MyReplyFragment's refreshLayout and rvReply fields to views found by id in a source view,
 * and clears both fields again on unbind. The constructor fails if either view is missing or has
 * the wrong type.
 */
package com.nordevan.lgd.quan.message.myreply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyReplyFragment_ViewBinding implements Unbinder {
  private MyReplyFragment target;

  @UiThread
  public MyReplyFragment_ViewBinding(MyReplyFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvReply = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvReply'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReplyFragment target = this.target;
    // unbind works once per binding. A second call throws, because the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvReply = null;
  }
}
