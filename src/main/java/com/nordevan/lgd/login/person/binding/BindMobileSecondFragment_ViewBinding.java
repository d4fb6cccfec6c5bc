/*
 * Binds the second-step fragment's five views from its root view: the next button, code field,
 * tip, countdown text and countdown button. It fails with IllegalStateException when an id is
 * missing or has another type. No listeners are attached here, because the fragment adds its own
 * in setupListeners. unbind clears the five fields once and throws if it is called again.
 */
package com.nordevan.lgd.login.person.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.actionview.ActionView;

public class BindMobileSecondFragment_ViewBinding implements Unbinder {
  private BindMobileSecondFragment target;

  @UiThread
  public BindMobileSecondFragment_ViewBinding(BindMobileSecondFragment target, View source) {
    this.target = target;

    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", ActionView.class);
    target.etIdentifyingCode = Utils.findRequiredViewAsType(source, R.id.et_identifying_code, "field 'etIdentifyingCode'", EditText.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.btnCountDown = Utils.findRequiredViewAsType(source, R.id.btn_count_down, "field 'btnCountDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNextStep = null;
    target.etIdentifyingCode = null;
    target.tvTip = null;
    target.tvCountDown = null;
    target.btnCountDown = null;
  }
}
