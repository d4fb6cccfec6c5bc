/*
 * Looks up UserInfoActivity's five view fields by id in the given root view and assigns them.
 * Utils.findRequiredView(AsType) fails if a view is missing or of the wrong type. unbind clears
 * the target and nulls every field.
 */
package com.nordevan.lgd.quan.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.nordevan.lgd.quan.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.headerBodyView = Utils.findRequiredView(source, R.id.header_body_view, "field 'headerBodyView'");
    target.tvTitleTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitleTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer holds its views.
    target.appBarLayout = null;
    target.tabLayout = null;
    target.headerBodyView = null;
    target.tvTitleTitle = null;
    target.viewPager = null;
  }
}
