/*
 * Binds a WallActivity's title bar, avatar, name, medal count and two RecyclerView fields to views
 * found in the given source view, and clears those fields again on unbind.
 */
package com.nordevan.lgd.quan.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class WallActivity_ViewBinding implements Unbinder {
  private WallActivity target;

  @UiThread
  public WallActivity_ViewBinding(WallActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType looks up each id in source and throws if the view is missing or
    // has another type; the quoted field text names the field in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMedalCount = Utils.findRequiredViewAsType(source, R.id.tv_medal_count, "field 'tvMedalCount'", TextView.class);
    target.rvWallMin = Utils.findRequiredViewAsType(source, R.id.rv_wall_min, "field 'rvWallMin'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Setting the fields to null lets the activity drop its references to the views.
    target.titleBar = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvMedalCount = null;
    target.rvWallMin = null;
    target.recyclerView = null;
  }
}
