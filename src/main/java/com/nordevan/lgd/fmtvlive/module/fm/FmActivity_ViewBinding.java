/*
 * Connects FmActivity to its inflated layout by assigning the title bar, tab layout, pager and
 * player view fields, and clears them again in unbind.
 */
package com.nordevan.lgd.fmtvlive.module.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.widget.PlayerView;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class FmActivity_ViewBinding implements Unbinder {
  private FmActivity target;

  @UiThread
  public FmActivity_ViewBinding(FmActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", MessageTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.play_view, "field 'mPlayerView'", PlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mPlayerView = null;
  }
}
