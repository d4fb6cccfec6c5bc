/*
 * Assigns CouponsExchangeActivity's status bar, title bar, exchange button and code field from a
 * source view, and unbind nulls the same four fields. Every lookup throws when its id is missing
 * from the layout. The typed lookups also throw when the view has another class, so the layout
 * must keep these ids and types.
 */
package com.nordevan.lgd.biz.vip.coupons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class CouponsExchangeActivity_ViewBinding implements Unbinder {
  private CouponsExchangeActivity target;

  @UiThread
  public CouponsExchangeActivity_ViewBinding(CouponsExchangeActivity target, View source) {
    this.target = target;

    target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvEx = Utils.findRequiredViewAsType(source, R.id.tv_ex, "field 'tvEx'", ActionView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsExchangeActivity target = this.target;
    // target is set to null right after this check, so only the first unbind succeeds and a repeat
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusbar = null;
    target.titleBar = null;
    target.tvEx = null;
    target.editText = null;
  }
}
