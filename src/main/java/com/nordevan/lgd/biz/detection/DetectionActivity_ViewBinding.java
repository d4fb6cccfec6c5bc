/*
 * Connects each view field of a DetectionActivity to its view under a given root, and clears those
 * fields again on unbind. The constructor looks up every id with Utils.findRequiredViewAsType,
 * which fails with a message naming the field when a view is absent or of the wrong type. The
 * stored target is the only state, so one instance serves one bind and unbind cycle, and unbinding
 * twice throws.
 */
package com.nordevan.lgd.biz.detection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

/**
 * Holds the activity between binding and unbinding; through Unbinder, callers can release the
 * views without knowing the field list.
 */
public class DetectionActivity_ViewBinding implements Unbinder {
  private DetectionActivity target;

  /**
   * Must run on the UI thread; source is the root view that contains every id below, which for
   * ButterKnife.bind(activity) is the window's decor view.
   */
  @UiThread
  public DetectionActivity_ViewBinding(DetectionActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class stops binding with an
    // exception naming the field in the quoted string, so layout ids and field types must stay in
    // step.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tvNetType = Utils.findRequiredViewAsType(source, R.id.tv_net_type, "field 'tvNetType'", TextView.class);
    target.clNet = Utils.findRequiredViewAsType(source, R.id.cl_net, "field 'clNet'", ConstraintLayout.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvIpType = Utils.findRequiredViewAsType(source, R.id.tv_ip_type, "field 'tvIpType'", TextView.class);
    target.clIp = Utils.findRequiredViewAsType(source, R.id.cl_ip, "field 'clIp'", ConstraintLayout.class);
    target.tvFlash = Utils.findRequiredViewAsType(source, R.id.tv_flash, "field 'tvFlash'", TextView.class);
    target.tvFlashType = Utils.findRequiredViewAsType(source, R.id.tv_flash_type, "field 'tvFlashType'", TextView.class);
    target.clFlash = Utils.findRequiredViewAsType(source, R.id.cl_flash, "field 'clFlash'", ConstraintLayout.class);
    target.tvFlashSer = Utils.findRequiredViewAsType(source, R.id.tv_flash_ser, "field 'tvFlashSer'", TextView.class);
    target.tvFlashSerType = Utils.findRequiredViewAsType(source, R.id.tv_flash_ser_type, "field 'tvFlashSerType'", TextView.class);
    target.clSev = Utils.findRequiredViewAsType(source, R.id.cl_sev, "field 'clSev'", ConstraintLayout.class);
    target.tvFlashDet = Utils.findRequiredViewAsType(source, R.id.tv_flash_det, "field 'tvFlashDet'", TextView.class);
    target.tvFlashDetType = Utils.findRequiredViewAsType(source, R.id.tv_flash_det_type, "field 'tvFlashDetType'", TextView.class);
    target.clFlashDet = Utils.findRequiredViewAsType(source, R.id.cl_flash_det, "field 'clFlashDet'", ConstraintLayout.class);
    target.tvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'tvMarket'", TextView.class);
    target.tvMarketType = Utils.findRequiredViewAsType(source, R.id.tv_market_type, "field 'tvMarketType'", TextView.class);
    target.clMarket = Utils.findRequiredViewAsType(source, R.id.cl_market, "field 'clMarket'", ConstraintLayout.class);
    target.tvMarketSer = Utils.findRequiredViewAsType(source, R.id.tv_market_ser, "field 'tvMarketSer'", TextView.class);
    target.tvMarketSerType = Utils.findRequiredViewAsType(source, R.id.tv_market_ser_type, "field 'tvMarketSerType'", TextView.class);
    target.clMarketSer = Utils.findRequiredViewAsType(source, R.id.cl_market_ser, "field 'clMarketSer'", ConstraintLayout.class);
    target.tvMarketDet = Utils.findRequiredViewAsType(source, R.id.tv_market_det, "field 'tvMarketDet'", TextView.class);
    target.tvMarketDetType = Utils.findRequiredViewAsType(source, R.id.tv_market_det_type, "field 'tvMarketDetType'", TextView.class);
    target.clMarketDet = Utils.findRequiredViewAsType(source, R.id.cl_market_det, "field 'clMarketDet'", ConstraintLayout.class);
    target.btnCon = Utils.findRequiredViewAsType(source, R.id.btn_con, "field 'btnCon'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectionActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields, so this binding no longer keeps the
    // activity reachable.
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added to one list must also be
    // added to the other; afterwards the activity's view fields are null and must not be used.
    target.titleBar = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tvNetType = null;
    target.clNet = null;
    target.tvIp = null;
    target.tvIpType = null;
    target.clIp = null;
    target.tvFlash = null;
    target.tvFlashType = null;
    target.clFlash = null;
    target.tvFlashSer = null;
    target.tvFlashSerType = null;
    target.clSev = null;
    target.tvFlashDet = null;
    target.tvFlashDetType = null;
    target.clFlashDet = null;
    target.tvMarket = null;
    target.tvMarketType = null;
    target.clMarket = null;
    target.tvMarketSer = null;
    target.tvMarketSerType = null;
    target.clMarketSer = null;
    target.tvMarketDet = null;
    target.tvMarketDetType = null;
    target.clMarketDet = null;
    target.btnCon = null;
  }
}
