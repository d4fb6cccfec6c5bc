/*
 * Binds the fragment's phone field and next button from the inflated root, throwing
 * IllegalStateException if either id is missing or has another type, and clears both in unbind.
 */
package com.nordevan.lgd.login.person.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.actionview.ActionView;

public class BindMobileFirstFragment_ViewBinding implements Unbinder {
  private BindMobileFirstFragment target;

  @UiThread
  public BindMobileFirstFragment_ViewBinding(BindMobileFirstFragment target, View source) {
    this.target = target;

    target.etBindMobile = Utils.findRequiredViewAsType(source, R.id.et_bind_mobile, "field 'etBindMobile'", EditText.class);
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", ActionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileFirstFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBindMobile = null;
    target.btnNextStep = null;
  }
}
