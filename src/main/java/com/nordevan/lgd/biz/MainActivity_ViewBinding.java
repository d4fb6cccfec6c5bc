/*
 * Butter Knife view binder for MainActivity: the constructor looks up each required view in the
 * source layout, casts it into the activity's fields and wires click listeners to clickMenuItem,
 * clickTest or clickTest2. Every view with a listener is also kept in a private field so unbind
 * can detach it later. unbind then clears the activity's view fields and those listeners, and may
 * run only once per binding.
 */
package com.nordevan.lgd.biz;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.skinsupport.view.SkinTextView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each of these fields holds a clicked view only so unbind can remove its listener; they are not
   * handed to the activity.
   */
  private View viewNewsletter;

  private View viewNews;

  private View viewVip;

  private View viewMarket;

  private View viewCalendar;

  private View viewTest;

  private View viewTest2;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variants throw when the id is missing from the layout, naming
    // the field in the message, so a layout without one of these ids fails here at bind time.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_menuitem_newsletter, "field 'tvNewsletter' and method 'clickMenuItem'");
    target.tvNewsletter = Utils.castView(view, R.id.tv_menuitem_newsletter, "field 'tvNewsletter'", SkinTextView.class);
    viewNewsletter = view;
    // The five menu items share clickMenuItem and pass the clicked view, so the activity tells the
    // tabs apart by that view; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menuitem_news, "field 'tvNews' and method 'clickMenuItem'");
    target.tvNews = Utils.castView(view, R.id.tv_menuitem_news, "field 'tvNews'", SkinTextView.class);
    viewNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menuitem_vip, "field 'tvVip' and method 'clickMenuItem'");
    target.tvVip = Utils.castView(view, R.id.tv_menuitem_vip, "field 'tvVip'", SkinTextView.class);
    viewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuItem(p0);
      }
    });
    target.vipRedDotView = Utils.findRequiredView(source, R.id.vip_red_dot_view, "field 'vipRedDotView'");
    target.layoutDrawer = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'layoutDrawer'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_menuitem_market, "field 'tvMarket' and method 'clickMenuItem'");
    target.tvMarket = Utils.castView(view, R.id.tv_menuitem_market, "field 'tvMarket'", SkinTextView.class);
    viewMarket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuItem(p0);
      }
    });
    target.layoutDrawerRoot = Utils.findRequiredViewAsType(source, R.id.layout_drawer_root, "field 'layoutDrawerRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_menuitem_calendar, "field 'tvCalendar' and method 'clickMenuItem'");
    target.tvCalendar = Utils.castView(view, R.id.tv_menuitem_calendar, "field 'tvCalendar'", SkinTextView.class);
    viewCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuItem(p0);
      }
    });
    target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'layoutMenu'", ViewGroup.class);
    // Unlike the menu items, btnTest calls clickTest with no argument.
    view = Utils.findRequiredView(source, R.id.btn_test, "field 'btnTest' and method 'clickTest'");
    target.btnTest = Utils.castView(view, R.id.btn_test, "field 'btnTest'", Button.class);
    viewTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTest();
      }
    });
    // btn_test2 is bound only for its click; the activity gets no field for it, so viewTest2 is
    // the only reference kept.
    view = Utils.findRequiredView(source, R.id.btn_test2, "method 'clickTest2'");
    viewTest2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTest2();
      }
    });
    Context context = source.getContext();
    // shadowZ is read from the content_padding dimension as whole pixels, so it follows the device
    // density.
    target.shadowZ = context.getResources().getDimensionPixelSize(R.dimen.content_padding);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a second unbind hit this check instead of nulling fields on an
    // already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContainer = null;
    target.tvNewsletter = null;
    target.tvNews = null;
    target.tvVip = null;
    target.vipRedDotView = null;
    target.layoutDrawer = null;
    target.tvMarket = null;
    target.layoutDrawerRoot = null;
    target.tvCalendar = null;
    target.layoutMenu = null;
    target.btnTest = null;

    // Removing each listener drops the anonymous listener's reference to the activity, which would
    // otherwise stay reachable through the view.
    viewNewsletter.setOnClickListener(null);
    viewNewsletter = null;
    viewNews.setOnClickListener(null);
    viewNews = null;
    viewVip.setOnClickListener(null);
    viewVip = null;
    viewMarket.setOnClickListener(null);
    viewMarket = null;
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
    viewTest.setOnClickListener(null);
    viewTest = null;
    viewTest2.setOnClickListener(null);
    viewTest2 = null;
  }
}
