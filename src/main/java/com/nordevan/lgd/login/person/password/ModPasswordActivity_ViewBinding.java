/*
 * Wires a ModPasswordActivity to its root view. The title bar and the three password fields are
 * looked up and stored. The eye icon is both stored as ivShowPw and given a click listener, while
 * the modify button only gets a listener. Both debounced listeners forward to the activity's
 * onClick, which tells them apart by view id. unbind clears the stored fields and both listeners,
 * and throws IllegalStateException on a second call.
 */
package com.nordevan.lgd.login.person.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class ModPasswordActivity_ViewBinding implements Unbinder {
  private ModPasswordActivity target;

  private View showPwView;

  private View modifyPwView;

  @UiThread
  public ModPasswordActivity_ViewBinding(ModPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.etOldPw = Utils.findRequiredViewAsType(source, R.id.et_old_pw, "field 'etOldPw'", EditText.class);
    target.etNewPw = Utils.findRequiredViewAsType(source, R.id.et_new_pw, "field 'etNewPw'", EditText.class);
    target.etConfirmPw = Utils.findRequiredViewAsType(source, R.id.et_confirm_pw, "field 'etConfirmPw'", EditText.class);
    // The eye icon is found once as a plain View. castView then checks that it is an ImageView for
    // the field, and the same view object receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_show_pw, "field 'ivShowPw' and method 'onClick'");
    target.ivShowPw = Utils.castView(view, R.id.iv_show_pw, "field 'ivShowPw'", ImageView.class);
    showPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The button is not stored in the activity; it is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_modify_pw, "method 'onClick'");
    modifyPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etOldPw = null;
    target.etNewPw = null;
    target.etConfirmPw = null;
    target.ivShowPw = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // calling into it after unbind.
    showPwView.setOnClickListener(null);
    showPwView = null;
    modifyPwView.setOnClickListener(null);
    modifyPwView = null;
  }
}
