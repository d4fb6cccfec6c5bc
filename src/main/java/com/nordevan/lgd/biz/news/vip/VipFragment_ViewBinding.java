/*
 * Fills each @BindView field of VipFragment from the fragment's view tree, and sets them all back
 * to null on unbind. Each view is required: the lookup fails, naming the field, if the id is
 * missing or has another type. unbind clears its reference to the fragment first, so calling it
 * twice throws.
 */
package com.nordevan.lgd.biz.news.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class VipFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null.
   */
  private VipFragment target;

  /**
   * Assigns the fragment's fields directly, which needs them to be visible within this package.
   */
  @UiThread
  public VipFragment_ViewBinding(VipFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LoadingLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
    target.imgTrumpet = Utils.findRequiredViewAsType(source, R.id.img_trumpet, "field 'imgTrumpet'", SuperImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.imgOpen = Utils.findRequiredViewAsType(source, R.id.img_open, "field 'imgOpen'", ImageView.class);
    target.clVip = Utils.findRequiredViewAsType(source, R.id.cl_vip, "field 'clVip'", ConstraintLayout.class);
    target.imgBig = Utils.findRequiredViewAsType(source, R.id.img_big, "field 'imgBig'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.cardAd = Utils.findRequiredViewAsType(source, R.id.card_ad, "field 'cardAd'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipFragment target = this.target;
    // A repeated unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the views once the fragment's layout is no longer in use.
    target.rvList = null;
    target.layoutLoading = null;
    target.refreshLayout = null;
    target.imgTrumpet = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.imgOpen = null;
    target.clVip = null;
    target.imgBig = null;
    target.imgClose = null;
    target.cardAd = null;
  }
}
