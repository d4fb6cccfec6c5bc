/*
 * Fills a LiveFragment's view fields from its layout and wires three click handlers, then undoes
 * all of it in unbind. The constructor finds each view under source by id and casts it to its
 * field type; the three clickable views are also kept in fields here, so unbind can remove their
 * listeners. After unbind the target reference is gone, so the binding cannot be reused, and a
 * second unbind throws IllegalStateException.
 */
package com.nordevan.lgd.biz.flash.live;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;

public final class LiveFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind; a null value is what unbind uses to
   * detect that the bindings were already cleared.
   */
  private LiveFragment target;

  private View flTimeView;

  /**
   * The jump-today view is bound only for its click, with no field on the fragment, so this is the
   * only reference through which unbind can detach its listener.
   */
  private View jumpTodayView;

  private View dateRangeView;

  @UiThread
  public LiveFragment_ViewBinding(final LiveFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout, with the quoted field name
    // in the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    target.rvLive = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvLive'", RecyclerView.class);
    target.tvRealtime = Utils.findRequiredViewAsType(source, R.id.tv_clock_time, "field 'tvRealtime'", TextView.class);
    // Looked up once as a plain View, then cast for the field and reused for the listener, so the
    // field and the click source are the same view.
    view = Utils.findRequiredView(source, R.id.fm_time, "field 'flTime' and method 'onTestClick'");
    target.flTime = Utils.castView(view, R.id.fm_time, "field 'flTime'", FrameLayout.class);
    flTimeView = view;
    // A debouncing listener collapses rapid repeated clicks into a single call, so a double tap
    // runs onTestClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTestClick(v);
      }
    });
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
    target.imgAdClose = Utils.findRequiredViewAsType(source, R.id.img_ad_close, "field 'imgAdClose'", ImageView.class);
    target.clAd = Utils.findRequiredViewAsType(source, R.id.cl_ad, "field 'clAd'", ConstraintLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", SkinMaterialCollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.layoutDateRange = Utils.findRequiredViewAsType(source, R.id.layout_date_range, "field 'layoutDateRange'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_date_range, "field 'tvDateRange' and method 'onDateRange'");
    target.tvDateRange = Utils.castView(view, R.id.tv_date_range, "field 'tvDateRange'", TextView.class);
    dateRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateRange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jump_today, "method 'onJumpTodayClick'");
    jumpTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJumpTodayClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LiveFragment target = this.target;
    // Checked before anything is nulled, so a repeat call fails at once instead of hitting the
    // already-null listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.loadingLayout = null;
    target.rvLive = null;
    target.tvRealtime = null;
    target.flTime = null;
    target.imgAd = null;
    target.imgAdClose = null;
    target.clAd = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.layoutDateRange = null;
    target.tvDateRange = null;

    // Detaching the listeners matters because each anonymous listener captures target; leaving
    // them would keep the fragment reachable from its views.
    flTimeView.setOnClickListener(null);
    flTimeView = null;
    dateRangeView.setOnClickListener(null);
    dateRangeView = null;
    jumpTodayView.setOnClickListener(null);
    jumpTodayView = null;
  }
}
