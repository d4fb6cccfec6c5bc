/*
 * Looks up the title bar, nickname field and modify view in a NickActivity's root view and stores
 * them in its fields. A missing id or a wrong view type throws. No listeners are set here, so the
 * activity attaches its own. unbind nulls the three fields and throws IllegalStateException if it
 * is called twice.
 */
package com.nordevan.lgd.login.person.nick;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class NickActivity_ViewBinding implements Unbinder {
  private NickActivity target;

  @UiThread
  public NickActivity_ViewBinding(NickActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickname'", EditText.class);
    target.modify = Utils.findRequiredViewAsType(source, R.id.modify, "field 'modify'", ActionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the second unbind call fail.
    this.target = null;

    target.titleBar = null;
    target.etNickname = null;
    target.modify = null;
  }
}
