/*
 * Assigns each of PushSettingActivity's view fields the view with the matching id under the given
 * root. It throws with the field's description if an id is missing or its view is not of the
 * declared type. No click handling is bound here, because the activity attaches its own listeners
 * in onCreate. unbind nulls every field it set, and a second call throws IllegalStateException.
 */
package com.nordevan.lgd.biz.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class PushSettingActivity_ViewBinding implements Unbinder {
  private PushSettingActivity target;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
    this.target = target;

    // statusbar and line are plain View fields, so they are only looked up and not type-checked.
    target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
    // Each typed lookup casts to the field's class. Changing a widget type in the layout without
    // changing the field fails here at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.tvPushState = Utils.findRequiredViewAsType(source, R.id.tv_push_state, "field 'tvPushState'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.switchPush = Utils.findRequiredViewAsType(source, R.id.switch_push, "field 'switchPush'", SwitchCompat.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.conTop = Utils.findRequiredViewAsType(source, R.id.con_top, "field 'conTop'", ConstraintLayout.class);
    target.recyclerPush = Utils.findRequiredViewAsType(source, R.id.recycler_push, "field 'recyclerPush'", RecyclerView.class);
    target.lyPush = Utils.findRequiredViewAsType(source, R.id.ly_push, "field 'lyPush'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    // The target is cleared before the fields, so any later call throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the activity's references to its views once unbind is called.
    target.statusbar = null;
    target.titleBar = null;
    target.tvTop = null;
    target.tvPushState = null;
    target.tvContent = null;
    target.switchPush = null;
    target.line = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.conTop = null;
    target.recyclerPush = null;
    target.lyPush = null;
  }
}
