/*
 * Binds the activity's title bar and content frame from the inflated view and clears both fields
 * again on unbind.
 */
package com.nordevan.lgd.biz.news.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class VipSecondActivity_ViewBinding implements Unbinder {
  private VipSecondActivity target;

  @UiThread
  public VipSecondActivity_ViewBinding(VipSecondActivity target, View source) {
    this.target = target;

    // A missing view with either id fails at bind time rather than leaving a null field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipSecondActivity target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.flContent = null;
  }
}
