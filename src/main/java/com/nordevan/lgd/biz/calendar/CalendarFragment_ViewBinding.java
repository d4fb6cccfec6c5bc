/*
 * Binds CalendarFragment's views, click handlers, colors and dimensions from an inflated layout,
 * in the ButterKnife Unbinder form. The constructor looks up each required view, casts it into the
 * fragment's field and attaches debounced click listeners that call back into the fragment. It
 * also resolves colors and pixel sizes from resources. unbind reverses this and may run only once,
 * because it nulls the target first.
 */
package com.nordevan.lgd.biz.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;

public class CalendarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value here marks the bindings as already
   * cleared.
   */
  private CalendarFragment target;

  /**
   * Views that carry click listeners are kept so unbind can detach the listeners after the
   * fragment's fields are nulled.
   */
  private View filterView;

  private View monthView;

  private View tvMonthView;

  private View selCateView;

  @UiThread
  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so each of these ids must
    // exist in the fragment's layout.
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'clickFilter'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", SkinTextView.class);
    filterView = view;
    // DebouncingOnClickListener swallows clicks that follow a handled click too closely, so
    // clickFilter is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFilter();
      }
    });
    target.imgSpringBg = Utils.findRequiredViewAsType(source, R.id.img_spring_bg, "field 'imgSpringBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_month, "field 'ivMonth' and method 'clickMonth'");
    target.ivMonth = Utils.castView(view, R.id.iv_month, "field 'ivMonth'", ImageView.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMonth();
      }
    });
    // Both the month icon and the month text call clickMonth, so a tap on either one does the same
    // thing.
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'clickMonth'");
    target.tvMonth = Utils.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
    tvMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMonth();
      }
    });
    target.rvDate = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rvDate'", RecyclerView.class);
    target.vpCalendar = Utils.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vpCalendar'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.av_sel_cate, "field 'avSelCate' and method 'clickSelCate'");
    target.avSelCate = Utils.castView(view, R.id.av_sel_cate, "field 'avSelCate'", ActionView.class);
    selCateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelCate();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", MessageTabLayout.class);

    // Colors and sizes are resolved once here and stored as plain values on the fragment, so they
    // follow the configuration that was current when the views were bound.
    Context context;
    Resources res;
    context = source.getContext();
    res = context.getResources();
    target.cateSelColor = ContextCompat.getColor(context, R.color.calendar_cate_sel_color);
    target.cateUnselColor = ContextCompat.getColor(context,R.color.gray);
    target.futureColor = ContextCompat.getColor(context,R.color.calenar_menu_future_bg);
    target.usColor = ContextCompat.getColor(context,R.color.calenar_menu_us_bg);
    target.hkColor = ContextCompat.getColor(context,R.color.calenar_menu_hk_bg);
    target.riliColor = ContextCompat.getColor(context,R.color.calenar_menu_rili_bg);
    // getDimensionPixelSize rounds to whole pixels, for example 7.5px becomes 8, which makes these
    // sizes usable directly as int layout values.
    target.space = res.getDimensionPixelSize(R.dimen.calendar_week_space);
    target.dateHeight = res.getDimensionPixelSize(R.dimen.calendar_date_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    // A second unbind call fails here, before any fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilter = null;
    target.imgSpringBg = null;
    target.ivMonth = null;
    target.tvMonth = null;
    target.rvDate = null;
    target.vpCalendar = null;
    target.avSelCate = null;
    target.tabLayout = null;

    // The listeners are removed as well, because each one holds the final target and would
    // otherwise keep the fragment reachable from the views.
    filterView.setOnClickListener(null);
    filterView = null;
    monthView.setOnClickListener(null);
    monthView = null;
    tvMonthView.setOnClickListener(null);
    tvMonthView = null;
    selCateView.setOnClickListener(null);
    selCateView = null;
  }
}
