/*
 * Connects FunEditActivity's annotated view fields to views in the inflated layout, and clears
 * them again on unbind.
 */
package com.nordevan.lgd.biz.drawer.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class FunEditActivity_ViewBinding implements Unbinder {
  private FunEditActivity target;

  @UiThread
  public FunEditActivity_ViewBinding(FunEditActivity target, View source) {
    this.target = target;

    target.rvNormal = Utils.findRequiredViewAsType(source, R.id.rv_normal, "field 'rvNormal'", RecyclerView.class);
    target.rvAllFun = Utils.findRequiredViewAsType(source, R.id.rv_all_fun, "field 'rvAllFun'", RecyclerView.class);
    target.rvShortcut = Utils.findRequiredViewAsType(source, R.id.rv_shortcut, "field 'rvShortcut'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvAllFun = Utils.findRequiredViewAsType(source, R.id.tv_all_fun, "field 'tvAllFun'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time throws IllegalStateException, because the first call sets
    // target to null. Afterwards all five view fields of the activity are null.
    FunEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNormal = null;
    target.rvAllFun = null;
    target.rvShortcut = null;
    target.titleBar = null;
    target.tvAllFun = null;
  }
}
