/*
 * Looks up the tab layout, pager and title bar of LatestAudioActivity by id in the given view and
 * assigns them to its fields. unbind nulls all three.
 */
package com.nordevan.lgd.biz.news.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.view.NoAnimViewPager;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class LatestAudioActivity_ViewBinding implements Unbinder {
  private LatestAudioActivity target;

  @UiThread
  public LatestAudioActivity_ViewBinding(LatestAudioActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails here if a view is missing from the layout or is not of the
    // stated class. The string names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_types, "field 'tabLayout'", MessageTabLayout.class);
    target.vpContents = Utils.findRequiredViewAsType(source, R.id.vp_contents, "field 'vpContents'", NoAnimViewPager.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LatestAudioActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vpContents = null;
    target.titleBar = null;
  }
}
