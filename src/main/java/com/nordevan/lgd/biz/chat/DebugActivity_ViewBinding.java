/*
 * Binds the DebugActivity's six view fields from its root view and clears them again on unbind.
 * Each field is looked up by id; a missing view or a view of the wrong type makes the constructor
 * throw. The screen has no click bindings here, so unbind only nulls the fields.
 */
package com.nordevan.lgd.biz.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    this.target = target;

    // The quoted text names the target field in the error thrown when the view is missing or has
    // the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // userInfoView is only checked for presence, since it is bound as a plain View.
    target.userInfoView = Utils.findRequiredView(source, R.id.user_info_view, "field 'userInfoView'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQRCode'", ImageView.class);
    target.heroSwitch = Utils.findRequiredViewAsType(source, R.id.hero_switch, "field 'heroSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.userInfoView = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ivQRCode = null;
    target.heroSwitch = null;
  }
}
