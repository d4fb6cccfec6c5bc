/*
 * ButterKnife binding for MenuDialog, created by ButterKnife.bind(this, menuView). The constructor
 * looks up each required view by id, stores the TextViews into the menu's fields, and gives the
 * views debounced click listeners that call the menu's handlers. It then resolves the two
 * dimensions into pixel fields. unbind() undoes this by nulling the target's view fields and
 * removing every click listener, and it can run only once.
 */
package com.nordevan.lgd.biz.calendar.menu;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.nordevan.lgd.biz.R;

/**
 * Holds a View reference for each clickable view so that unbind() can detach its listener later.
 */
public class MenuDialog_ViewBinding implements Unbinder {
  private MenuDialog target;

  private View futureView;
  private View usView;
  private View hkView;
  private View riliView;
  private View futureTitleView;
  private View usTitleView;
  private View hkTitleView;
  private View riliTitleView;
  private View calendarBgView;

  @UiThread
  public MenuDialog_ViewBinding(MenuDialog target, View view) {
    this.target = target;

    View viewFuture;
    target.tvFuture = butterknife.internal.Utils.castView(viewFuture = butterknife.internal.Utils.findRequiredView(view, R.id.tv_future, "field 'tvFuture' and method 'clickFuture'"), R.id.tv_future, "field 'tvFuture'", TextView.class);
    this.futureView = viewFuture;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click has been
    // handled, so one quick double tap selects only once.
    viewFuture.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFuture();
      }
    });
    View viewUs;
    target.tvUs = butterknife.internal.Utils.castView(viewUs = butterknife.internal.Utils.findRequiredView(view, R.id.tv_us, "field 'tvUs' and method 'clickUs'"), R.id.tv_us, "field 'tvUs'", TextView.class);
    this.usView = viewUs;
    viewUs.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUs();
      }
    });
    View viewHk;
    target.tvHk = butterknife.internal.Utils.castView(viewHk = butterknife.internal.Utils.findRequiredView(view, R.id.tv_hk, "field 'tvHk' and method 'clickHk'"), R.id.tv_hk, "field 'tvHk'", TextView.class);
    this.hkView = viewHk;
    viewHk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHk();
      }
    });
    View viewRili;
    target.tvRili = butterknife.internal.Utils.castView(viewRili = butterknife.internal.Utils.findRequiredView(view, R.id.tv_rili, "field 'tvRili' and method 'clickRili'"), R.id.tv_rili, "field 'tvRili'", TextView.class);
    this.riliView = viewRili;
    viewRili.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRili();
      }
    });
    View viewFutureTitle;
    target.tvFutureTitle = butterknife.internal.Utils.castView(viewFutureTitle = butterknife.internal.Utils.findRequiredView(view, R.id.tv_future_title, "field 'tvFutureTitle' and method 'clickFuture'"), R.id.tv_future_title, "field 'tvFutureTitle'", TextView.class);
    this.futureTitleView = viewFutureTitle;
    // The title and the item text of each category call the same handler, so a tap on either one
    // picks the same code.
    viewFutureTitle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFuture();
      }
    });
    View viewUsTitle;
    target.tvUsTitle = butterknife.internal.Utils.castView(viewUsTitle = butterknife.internal.Utils.findRequiredView(view, R.id.tv_us_title, "field 'tvUsTitle' and method 'clickUs'"), R.id.tv_us_title, "field 'tvUsTitle'", TextView.class);
    this.usTitleView = viewUsTitle;
    viewUsTitle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUs();
      }
    });
    View viewHkTitle;
    target.tvHkTitle = butterknife.internal.Utils.castView(viewHkTitle = butterknife.internal.Utils.findRequiredView(view, R.id.tv_hk_title, "field 'tvHkTitle' and method 'clickHk'"), R.id.tv_hk_title, "field 'tvHkTitle'", TextView.class);
    this.hkTitleView = viewHkTitle;
    viewHkTitle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHk();
      }
    });
    View viewRiliTitle;
    target.tvRiliTitle = butterknife.internal.Utils.castView(viewRiliTitle = butterknife.internal.Utils.findRequiredView(view, R.id.tv_rili_title, "field 'tvRiliTitle' and method 'clickRili'"), R.id.tv_rili_title, "field 'tvRiliTitle'", TextView.class);
    this.riliTitleView = viewRiliTitle;
    viewRiliTitle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRili();
      }
    });
    View viewCalendarBg;
    // The background view is only given a click listener; it has no field in MenuDialog, so it is
    // kept only here for unbind().
    this.calendarBgView = viewCalendarBg = butterknife.internal.Utils.findRequiredView(view, R.id.layout_calendar_menu, "method 'clickCalendarBg'");
    viewCalendarBg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCalendarBg();
      }
    });

    Context context = view.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels, and both values are used as
    // pixel offsets in the title slide animations.
    target.radius = res.getDimensionPixelSize(R.dimen.calendar_menu_radius);
    target.titleMargin = res.getDimensionPixelSize(R.dimen.calendar_menu_title_margin);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuDialog target = this.target;
    // A second unbind() throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; radius and titleMargin keep their values, and the menu's
    // root view and listener are not touched.
    target.tvFuture = null;
    target.tvUs = null;
    target.tvHk = null;
    target.tvRili = null;
    target.tvFutureTitle = null;
    target.tvUsTitle = null;
    target.tvHkTitle = null;
    target.tvRiliTitle = null;

    // Listeners are removed before the references are dropped, so that the views no longer call
    // back into the menu after unbinding.
    this.futureView.setOnClickListener(null);
    this.futureView = null;
    this.usView.setOnClickListener(null);
    this.usView = null;
    this.hkView.setOnClickListener(null);
    this.hkView = null;
    this.riliView.setOnClickListener(null);
    this.riliView = null;
    this.futureTitleView.setOnClickListener(null);
    this.futureTitleView = null;
    this.usTitleView.setOnClickListener(null);
    this.usTitleView = null;
    this.hkTitleView.setOnClickListener(null);
    this.hkTitleView = null;
    this.riliTitleView.setOnClickListener(null);
    this.riliTitleView = null;
    this.calendarBgView.setOnClickListener(null);
    this.calendarBgView = null;
  }
}
