package com.nordevan.lgd.biz.market.detail.land;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.view.NoAnimViewPager;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;

/**
 * Performs the view lookups and listener wiring that MarketDetailLand's annotations declare. The
 * constructor finds each required view in the source view by id, assigns it to the target's
 * fields, and attaches debouncing click listeners that forward to the target's handlers. It then
 * builds the indicator array and resolves the colour resources into ints. unbind reverses this
 * work by clearing the fields and detaching the listeners, and it can succeed only once.
 */
public class MarketDetailLand_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private MarketDetailLand target;

  /**
   * These references are kept so that unbind can detach the listeners from the same view objects.
   */
  private View indicatorVolumeView;
  private View indicatorMacdView;
  private View indicatorKdjView;
  private View indicatorBollView;
  private View landCloseView;

  @UiThread
  public MarketDetailLand_ViewBinding(MarketDetailLand target, View source) {
    this.target = target;

    // If the id is absent or the view has the wrong type, the lookup fails with a message naming
    // the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", MessageTabLayout.class);
    target.vpCandles = Utils.findRequiredViewAsType(source, R.id.vp_candles, "field 'vpCandles'", NoAnimViewPager.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_marketdetail_name, "field 'tvName'", TextView.class);
    target.tvLatest = Utils.findRequiredViewAsType(source, R.id.tv_marketdetail_latest, "field 'tvLatest'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_marketdetail_amount, "field 'tvAmount'", TextView.class);
    target.tvPer = Utils.findRequiredViewAsType(source, R.id.tv_marketdetail_per, "field 'tvPer'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_marketdetail_time, "field 'tvTime'", TextView.class);
    target.layoutSelVal = Utils.findRequiredViewAsType(source, R.id.layout_sel_val, "field 'layoutSelVal'", LinearLayout.class);
    target.tvSelHigh = Utils.findRequiredViewAsType(source, R.id.tv_sel_high, "field 'tvSelHigh'", TextView.class);
    target.tvSelOpen = Utils.findRequiredViewAsType(source, R.id.tv_sel_open, "field 'tvSelOpen'", TextView.class);
    target.tvSelLow = Utils.findRequiredViewAsType(source, R.id.tv_sel_low, "field 'tvSelLow'", TextView.class);
    target.tvSelClose = Utils.findRequiredViewAsType(source, R.id.tv_sel_close, "field 'tvSelClose'", TextView.class);
    target.tvSelTime = Utils.findRequiredViewAsType(source, R.id.tv_sel_time, "field 'tvSelTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_indicator_volume, "method 'clickIndicator'");
    indicatorVolumeView = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so one tap triggers one log
    // and one preference write.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that clickIndicator can branch on its id.
        target.clickIndicator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_indicator_macd, "method 'clickIndicator'");
    indicatorMacdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIndicator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_indicator_kdj, "method 'clickIndicator'");
    indicatorKdjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIndicator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_indicator_boll, "method 'clickIndicator'");
    indicatorBollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIndicator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_land_close, "method 'clickLandClose'");
    landCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLandClose();
      }
    });
    // The array order volume, MACD, KDJ, BOLL matches the stored indicator index 0 to 3, and it
    // uses the same views that received the click listeners.
    target.indicators = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_indicator_volume, "field 'indicators'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_indicator_macd, "field 'indicators'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_indicator_kdj, "field 'indicators'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_indicator_boll, "field 'indicators'", TextView.class));
    Context context = source.getContext();
    // Colours are resolved once into ints at bind time.
    target.dataPositiveColor = ContextCompat.getColor(context, R.color.kline_data_positive_color);
    target.dataNagativeColor = ContextCompat.getColor(context, R.color.kline_data_nagative_color);
    target.dataNormalColor = ContextCompat.getColor(context, R.color.kline_data_normal_color);
    target.selColor = ContextCompat.getColor(context, R.color.blue);
    target.normalColor = ContextCompat.getColor(context, R.color.base_text_color_666);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketDetailLand target = this.target;
    // A second call fails here, before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vpCandles = null;
    target.tvName = null;
    target.tvLatest = null;
    target.tvAmount = null;
    target.tvPer = null;
    target.tvTime = null;
    target.layoutSelVal = null;
    target.tvSelHigh = null;
    target.tvSelOpen = null;
    target.tvSelLow = null;
    target.tvSelClose = null;
    target.tvSelTime = null;
    target.indicators = null;

    // Removing each listener also releases the anonymous instance that holds a reference to the
    // target.
    indicatorVolumeView.setOnClickListener(null);
    indicatorVolumeView = null;
    indicatorMacdView.setOnClickListener(null);
    indicatorMacdView = null;
    indicatorKdjView.setOnClickListener(null);
    indicatorKdjView = null;
    indicatorBollView.setOnClickListener(null);
    indicatorBollView = null;
    landCloseView.setOnClickListener(null);
    landCloseView = null;
  }
}
