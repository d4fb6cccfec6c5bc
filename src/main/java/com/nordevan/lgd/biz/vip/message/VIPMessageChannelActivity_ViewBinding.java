/*
 * Connects VIPMessageChannelActivity's annotated view fields to the views of its layout, and
 * clears them again. The constructor looks up each field's id under the source view and assigns
 * the result. Every lookup is required, so a missing id or a view of the wrong type throws when
 * binding. unbind may run only once: it drops the activity reference first and throws on a second
 * call, then nulls every field so the activity no longer holds the views.
 */
package com.nordevan.lgd.biz.vip.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class VIPMessageChannelActivity_ViewBinding implements Unbinder {
  private VIPMessageChannelActivity target;

  @UiThread
  public VIPMessageChannelActivity_ViewBinding(VIPMessageChannelActivity target, View source) {
    this.target = target;

    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBarView'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    VIPMessageChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.statusBarView = null;
    target.toolbar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.scrollView = null;
    target.radioGroup = null;
    target.viewPager = null;
  }
}
