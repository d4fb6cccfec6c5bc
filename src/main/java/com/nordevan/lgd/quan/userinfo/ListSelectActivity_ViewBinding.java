/*
 * Binds the titleBar and recyclerView fields of ListSelectActivity to views under the given root
 * and clears them again on unbind. Utils.findRequiredViewAsType throws if an id is not found or
 * the view has a different type, so the layout must hold both ids.
 */
package com.nordevan.lgd.quan.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class ListSelectActivity_ViewBinding implements Unbinder {

  /**
   * Doubles as the bound flag: non-null between construction and the first unbind.
   */
  private ListSelectActivity target;

  @UiThread
  public ListSelectActivity_ViewBinding(ListSelectActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSelectActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}
