package com.nordevan.lgd.biz.quan.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

/**
 * Fills recyclerView from the fragment's root view. Construction throws if the layout has no
 * recycler_view.
 */
public class QuanFriendFragment_ViewBinding implements Unbinder {
  private QuanFriendFragment target;

  @UiThread
  public QuanFriendFragment_ViewBinding(QuanFriendFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuanFriendFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
