/*
 * Connects CouponsSucceedActivity's @BindView fields to the views of its layout and releases them
 * again. The constructor looks up each id in source and assigns the matching field, and unbind
 * sets them all back to null. The same nineteen fields appear in both places, so adding or
 * removing a bound view means changing both lists along with the activity.
 */
package com.nordevan.lgd.biz.vip.coupons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.actionview.ActionView;

public class CouponsSucceedActivity_ViewBinding implements Unbinder {
  private CouponsSucceedActivity target;

  @UiThread
  public CouponsSucceedActivity_ViewBinding(CouponsSucceedActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, and the AsType variant also throws when the
    // view has another class; the quoted field name goes into that error.
    target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvMoneyMore = Utils.findRequiredViewAsType(source, R.id.tv_money_more, "field 'tvMoneyMore'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", ConstraintLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imgType'", ImageView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.clLayout = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'clLayout'", ConstraintLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.avOk = Utils.findRequiredViewAsType(source, R.id.av_ok, "field 'avOk'", ActionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsSucceedActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding also drops its own reference to the activity.
    this.target = null;

    target.statusbar = null;
    target.ivClose = null;
    target.tvTop = null;
    target.tv = null;
    target.viewBg = null;
    target.tvMoney = null;
    target.tvMoneyMore = null;
    target.tvType = null;
    target.cl = null;
    target.tvContent = null;
    target.tvTime = null;
    target.imgMore = null;
    target.tvCondition = null;
    target.tvCheck = null;
    target.imgType = null;
    target.fl = null;
    target.clLayout = null;
    target.tvDesc = null;
    target.avOk = null;
  }
}
