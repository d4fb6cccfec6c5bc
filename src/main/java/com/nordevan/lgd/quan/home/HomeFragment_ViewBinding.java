/*
 * Fills the fragment's bound fields from its inflated view: the feed list and refresh layout by
 * id, and the row gap as a pixel size read from resources. unbind clears the target and its two
 * view fields once, and a second call throws IllegalStateException; segmentHeight is a plain int
 * and keeps its value.
 */
package com.nordevan.lgd.quan.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.quan.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.rvFeeds = Utils.findRequiredViewAsType(source, R.id.rv_feeds, "field 'rvFeeds'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
    target.segmentHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.quan_feed_segment_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFeeds = null;
    target.refreshLayout = null;
  }
}
