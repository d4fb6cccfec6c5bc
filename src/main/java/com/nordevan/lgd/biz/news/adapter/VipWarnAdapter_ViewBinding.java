/*
 * Connects a VipWarnAdapter's view fields to the views with matching ids inside a given root view,
 * and clears them again on unbind. The constructor looks up every view with
 * Utils.findRequiredViewAsType, which fails when an id is absent or the view has another type; the
 * quoted string names the field in that failure. Each binding can be unbound once.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import skin.support.widget.SkinCompatImageView;

public class VipWarnAdapter_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null marks the binding as already cleared.
   */
  private VipWarnAdapter target;

  @UiThread
  public VipWarnAdapter_ViewBinding(VipWarnAdapter target, View source) {
    this.target = target;

    target.imgTrumpet = Utils.findRequiredViewAsType(source, R.id.img_trumpet, "field 'imgTrumpet'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", SkinTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.clVip = Utils.findRequiredViewAsType(source, R.id.cl_vip, "field 'clVip'", ConstraintLayout.class);
    target.imgBig = Utils.findRequiredViewAsType(source, R.id.img_big, "field 'imgBig'", SkinCompatImageView.class);
    target.clVipPast = Utils.findRequiredViewAsType(source, R.id.cl_vip_past, "field 'clVipPast'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipWarnAdapter target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the adapter's references to the bound views.
    target.imgTrumpet = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvOpen = null;
    target.clVip = null;
    target.imgBig = null;
    target.clVipPast = null;
  }
}
