/*
 * Fills the view and color fields of a MarketHeaderAdapter.HeaderViewHolder from an inflated
 * layout, and clears them again on unbind, as ButterKnife's Unbinder contract expects. The
 * constructor looks up each view by id and fails at once if one is missing or of the wrong type.
 * It then resolves three colors from the source view's context. unbind may run once: it drops the
 * reference to the holder and nulls each view field.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class MarketHeaderAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; its null state is what detects a
   * repeated unbind.
   */
  private MarketHeaderAdapter.HeaderViewHolder target;

  @UiThread
  public MarketHeaderAdapter$HeaderViewHolder_ViewBinding(MarketHeaderAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.layoutMarketHeaderRoot = Utils.findRequiredViewAsType(source, R.id.layout_market_header_root, "field 'layoutMarketHeaderRoot'", ViewGroup.class);
    target.tvLatest = Utils.findRequiredViewAsType(source, R.id.tv_latest, "field 'tvLatest'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPer = Utils.findRequiredViewAsType(source, R.id.tv_per, "field 'tvPer'", TextView.class);
    target.tvHigh = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tvHigh'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.tvLow = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tvLow'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.tvSell = Utils.findRequiredViewAsType(source, R.id.tv_sell, "field 'tvSell'", TextView.class);
    target.cvCard = Utils.findRequiredViewAsType(source, R.id.cv_card, "field 'cvCard'", CardView.class);
    target.layoutCandles = Utils.findRequiredViewAsType(source, R.id.layout_candles, "field 'layoutCandles'", ViewGroup.class);
    target.ivTip = Utils.findRequiredViewAsType(source, R.id.iv_kline_tip, "field 'ivTip'", ImageView.class);
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.lyAd = Utils.findRequiredViewAsType(source, R.id.ly_ad, "field 'lyAd'", LinearLayout.class);
    target.imgAdClose = Utils.findRequiredViewAsType(source, R.id.img_ad_close, "field 'imgAdClose'", ImageView.class);

    // Colors are read through ContextCompat from the same context that owns the views. They are
    // plain ints, and unbind leaves them as set.
    Context context = source.getContext();
    target.dataPositiveColor = ContextCompat.getColor(context, R.color.kline_data_positive_color);
    target.dataNagativeColor = ContextCompat.getColor(context, R.color.kline_data_nagative_color);
    target.dataNormalColor = ContextCompat.getColor(context, R.color.kline_data_normal_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketHeaderAdapter.HeaderViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the inflated views be released while the holder object itself
    // may still be referenced elsewhere.
    target.layoutMarketHeaderRoot = null;
    target.tvLatest = null;
    target.tvAmount = null;
    target.tvPer = null;
    target.tvHigh = null;
    target.tvOpen = null;
    target.tvBuy = null;
    target.tvLow = null;
    target.tvClose = null;
    target.tvSell = null;
    target.cvCard = null;
    target.layoutCandles = null;
    target.ivTip = null;
    target.imgAd = null;
    target.tvContent = null;
    target.tvOk = null;
    target.lyAd = null;
    target.imgAdClose = null;
  }
}
