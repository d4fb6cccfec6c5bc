/*
 * Binds the child panel fragment's views from an inflated layout into its fields, wires seven
 * clickable views to the fragment's onClick through debouncing listeners, and loads two drawables.
 * The constructor does all binding at once on the UI thread. unbind reverses it by nulling every
 * view field on the fragment, removing the listeners and dropping the fragment reference, and it
 * may run only once. The seven clickable views are kept in this object's own fields because some
 * have no field on the fragment, and unbind needs them to clear listeners.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.child;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.floatwindow.view.ImageViewGif;
import com.nordevan.lgd.biz.vip.fxpanel.widget.TabRadioGroup;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.BarChart;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.BidirectionalBarChart;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.CompleteRingChart;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.LineChart;
import com.nordevan.lgd.nested.NestedViewPager;

public class DingPanChildFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as already
   * released.
   */
  private DingPanChildFragment target;

  /**
   * This field and the six below hold the views that received click listeners, so unbind can
   * detach them even where the fragment has no field for the view.
   */
  private View categoryCardView;

  private View firmOfferIntroView;

  private View futuresIntroView;

  private View transactionIntroView;

  private View sentimentIntroView;

  private View warnIntroView;

  private View viewpointIntroView;

  @UiThread
  public DingPanChildFragment_ViewBinding(final DingPanChildFragment target, View source) {
    this.target = target;

    // Scratch variable, reused for each view that is both assigned to a field and given a click
    // listener.
    View view;
    // findRequiredView fails with an exception when the id is absent from source, and the quoted
    // description names the field in that message, so a layout missing any of these ids fails here
    // rather than later.
    target.mHeaderShadowView = Utils.findRequiredView(source, R.id.header_shadow_view, "field 'mHeaderShadowView'");
    // The AsType variant also casts to the given class, failing with an exception if the view
    // found has a different type.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    // Looked up once and then cast, so the same view serves both the mCategoryCardView field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.category_card_view, "field 'mCategoryCardView' and method 'onClick'");
    target.mCategoryCardView = Utils.castView(view, R.id.category_card_view, "field 'mCategoryCardView'", CardView.class);
    categoryCardView = view;
    // The debouncing listener suppresses rapid repeat clicks; every bound click, whichever view it
    // comes from, goes to the single target.onClick, which receives the clicked view as its
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These text fields are bound without listeners and get no entry among this object's fields;
    // unbind clears them on the fragment only.
    target.mTvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'mTvCategoryName'", TextView.class);
    target.mTvCategoryPrice = Utils.findRequiredViewAsType(source, R.id.tv_category_price, "field 'mTvCategoryPrice'", TextView.class);
    target.mTvCategoryCode = Utils.findRequiredViewAsType(source, R.id.tv_category_code, "field 'mTvCategoryCode'", TextView.class);
    target.mTvIncreasePercent = Utils.findRequiredViewAsType(source, R.id.tv_increase_percent, "field 'mTvIncreasePercent'", TextView.class);
    target.mTvIncreasePrice = Utils.findRequiredViewAsType(source, R.id.tv_increase_price, "field 'mTvIncreasePrice'", TextView.class);
    // The iv_futures_intro view is stored as mIvCategoryIntro on the fragment and as
    // futuresIntroView here.
    view = Utils.findRequiredView(source, R.id.iv_futures_intro, "field 'mIvCategoryIntro' and method 'onClick'");
    target.mIvCategoryIntro = Utils.castView(view, R.id.iv_futures_intro, "field 'mIvCategoryIntro'", ImageView.class);
    futuresIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvCalendar = Utils.findRequiredViewAsType(source, R.id.rv_calendar, "field 'mRvCalendar'", RecyclerView.class);
    target.mVgFirmOffer = Utils.findRequiredViewAsType(source, R.id.vg_firmoffer, "field 'mVgFirmOffer'", ViewGroup.class);
    target.mRingChart = Utils.findRequiredViewAsType(source, R.id.complete_ring_chart, "field 'mRingChart'", CompleteRingChart.class);
    target.mChartDataEmptyView = Utils.findRequiredView(source, R.id.chart_data_empty_view, "field 'mChartDataEmptyView'");
    target.mVgTransaction = Utils.findRequiredViewAsType(source, R.id.vg_transaction, "field 'mVgTransaction'", ViewGroup.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", BarChart.class);
    target.mVgSentiment = Utils.findRequiredViewAsType(source, R.id.vg_sentiment, "field 'mVgSentiment'", ViewGroup.class);
    target.mBidBarChart = Utils.findRequiredViewAsType(source, R.id.bid_bar_chart, "field 'mBidBarChart'", BidirectionalBarChart.class);
    target.mTvSentimentRedValue = Utils.findRequiredViewAsType(source, R.id.tv_sentiment_red_value, "field 'mTvSentimentRedValue'", TextView.class);
    target.mTvSentimentGreenValue = Utils.findRequiredViewAsType(source, R.id.tv_sentiment_green_value, "field 'mTvSentimentGreenValue'", TextView.class);
    target.mVgWarn = Utils.findRequiredViewAsType(source, R.id.vg_warn, "field 'mVgWarn'", ViewGroup.class);
    target.mDashBoard = Utils.findRequiredViewAsType(source, R.id.dash_board, "field 'mDashBoard'", DashBoard.class);
    target.tvWarnMore = Utils.findRequiredViewAsType(source, R.id.tv_warn_more, "field 'tvWarnMore'", TextView.class);
    target.mVgViewpoint = Utils.findRequiredViewAsType(source, R.id.vg_viewpoint, "field 'mVgViewpoint'", ViewGroup.class);
    target.mRvExceptionGroup = Utils.findRequiredViewAsType(source, R.id.rv_exception_group, "field 'mRvExceptionGroup'", RecyclerView.class);
    target.mVgReview = Utils.findRequiredViewAsType(source, R.id.vg_review, "field 'mVgReview'", ViewGroup.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
    target.mVgFooter = Utils.findRequiredViewAsType(source, R.id.vg_footer, "field 'mVgFooter'", ViewGroup.class);
    target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mRgTab'", TabRadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NestedViewPager.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_gif, "field 'imgBg'", ImageViewGif.class);
    // From here, the intro containers are bound only for clicks: they get no fragment field, so
    // this object's field is the only reference unbind can use.
    view = Utils.findRequiredView(source, R.id.vg_firmoffer_intro, "method 'onClick'");
    firmOfferIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_transaction_intro, "method 'onClick'");
    transactionIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_sentiment_intro, "method 'onClick'");
    sentimentIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_warn_intro, "method 'onClick'");
    warnIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_viewpoint_intro, "method 'onClick'");
    viewpointIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Both drawables are resolved through the context of source, so they come from that view's
    // resources and theme.
    Context context = source.getContext();
    target.warn_check = ContextCompat.getDrawable(context, R.drawable.biz_warn_no);
    target.warn_no = ContextCompat.getDrawable(context, R.drawable.biz_warn_more);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this method, so the bindings
   * above are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DingPanChildFragment target = this.target;
    // A second call finds target null and throws, so unbind cannot be repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Released before the field clearing below, so the binding no longer references the fragment
    // even if a later step throws.
    this.target = null;

    // Nulling each view field lets the fragment outlive its view hierarchy without holding onto
    // it.
    target.mHeaderShadowView = null;
    target.mScrollView = null;
    target.mCategoryCardView = null;
    target.mTvCategoryName = null;
    target.mTvCategoryPrice = null;
    target.mTvCategoryCode = null;
    target.mTvIncreasePercent = null;
    target.mTvIncreasePrice = null;
    target.mIvCategoryIntro = null;
    target.mRvCalendar = null;
    target.mVgFirmOffer = null;
    target.mRingChart = null;
    target.mChartDataEmptyView = null;
    target.mVgTransaction = null;
    target.mBarChart = null;
    target.mVgSentiment = null;
    target.mBidBarChart = null;
    target.mTvSentimentRedValue = null;
    target.mTvSentimentGreenValue = null;
    target.mVgWarn = null;
    target.mDashBoard = null;
    target.tvWarnMore = null;
    target.mVgViewpoint = null;
    target.mRvExceptionGroup = null;
    target.mVgReview = null;
    target.mLineChart = null;
    target.mVgFooter = null;
    target.mRgTab = null;
    target.mViewPager = null;
    target.imgBg = null;

    // Each anonymous listener captured target, so removing it stops the views from keeping the
    // fragment reachable; the cached views are then dropped as well.
    categoryCardView.setOnClickListener(null);
    categoryCardView = null;
    futuresIntroView.setOnClickListener(null);
    futuresIntroView = null;
    firmOfferIntroView.setOnClickListener(null);
    firmOfferIntroView = null;
    transactionIntroView.setOnClickListener(null);
    transactionIntroView = null;
    sentimentIntroView.setOnClickListener(null);
    sentimentIntroView = null;
    warnIntroView.setOnClickListener(null);
    warnIntroView = null;
    viewpointIntroView.setOnClickListener(null);
    viewpointIntroView = null;
  }
}
