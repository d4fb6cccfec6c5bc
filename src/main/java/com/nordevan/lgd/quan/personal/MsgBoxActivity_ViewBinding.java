/*
 * Links MsgBoxActivity's tvTitle field to the action bar title view inside a given root view, and
 * clears that link in unbind. unbind may run only once, because a second call finds bindingTarget
 * already null and throws.
 */
package com.nordevan.lgd.quan.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class MsgBoxActivity_ViewBinding implements Unbinder {
  private MsgBoxActivity bindingTarget;

  @UiThread
  public MsgBoxActivity_ViewBinding(MsgBoxActivity bindingTarget, View source) {
    this.bindingTarget = bindingTarget;
    // Throws if the layout lacks id_actionbar_title or that view is not a TextView, and the quoted
    // field name goes into the error message.
    bindingTarget.tvTitle = Utils.findRequiredViewAsType(source, R.id.id_actionbar_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgBoxActivity bindingTarget = this.bindingTarget;
    if (bindingTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.bindingTarget = null;
    bindingTarget.tvTitle = null;
  }
}
