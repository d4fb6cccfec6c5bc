/*
 * Binds the activity's title bar, tab layout, pager and more view from a root view, and routes
 * more-view clicks to onMoreViewClick. unbind releases those references once and removes the click
 * listener.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class MySubscribeActivity_ViewBinding implements Unbinder {
  private MySubscribeActivity target;

  private View moreViewSource;

  @UiThread
  public MySubscribeActivity_ViewBinding(final MySubscribeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing or the view is of the wrong type, so
    // the activity never holds a null field after binding.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.more_view, "field 'moreView' and method 'onMoreViewClick'");
    target.moreView = view;
    // Kept separately so unbind can still remove the listener after target.moreView has been set
    // to null.
    moreViewSource = view;
    // The debouncing listener filters rapid repeat clicks before calling onMoreViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMoreViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySubscribeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.moreView = null;

    moreViewSource.setOnClickListener(null);
    moreViewSource = null;
  }
}
