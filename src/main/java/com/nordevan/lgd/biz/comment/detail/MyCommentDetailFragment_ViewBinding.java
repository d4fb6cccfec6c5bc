/*
 * Binds the fragment's two views and its divider height from the inflated layout, and clears the
 * view references on unbind.
 */
package com.nordevan.lgd.biz.comment.detail;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCommentDetailFragment_ViewBinding implements Unbinder {
  private MyCommentDetailFragment target;

  @UiThread
  public MyCommentDetailFragment_ViewBinding(MyCommentDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();

    // The dimension resource is converted to whole pixels.
    target.dividingHeight = res.getDimensionPixelSize(R.dimen.dividing_line_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentDetailFragment target = this.target;
    // target is nulled just below, so a second unbind throws here instead of clearing twice;
    // dividingHeight is a primitive and is left as it is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvList = null;
  }
}
