/*
 * Connects NavEditActivity's annotated fields, click handler and dimension to the inflated views.
 * The constructor finds each required view by id and casts it to its field's type. It routes
 * clicks on both colour-scheme groups to onRedGreenClick and reads the item spacing in pixels. The
 * two clickable views are kept so unbind can remove their listeners after clearing the fields.
 */
package com.nordevan.lgd.biz.nav;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class NavEditActivity_ViewBinding implements Unbinder {
  private NavEditActivity target;

  private View redGreenView;

  private View greenRedView;

  @UiThread
  public NavEditActivity_ViewBinding(NavEditActivity target, View source) {
    this.target = target;

    target.rvNavs = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvNavs'", RecyclerView.class);
    target.recyclerPush = Utils.findRequiredViewAsType(source, R.id.recycler_push, "field 'recyclerPush'", RecyclerView.class);
    target.lyPush = Utils.findRequiredViewAsType(source, R.id.ly_push, "field 'lyPush'", LinearLayout.class);
    target.mLyRedGreen = Utils.findRequiredViewAsType(source, R.id.ly_red_green, "field 'mLyRedGreen'", ViewGroup.class);
    View view;
    // One lookup serves both the field and the click handler, so the message names both for a
    // missing view.
    view = Utils.findRequiredView(source, R.id.vg_red_green, "field 'mVgRedGreen' and method 'onRedGreenClick'");
    target.mVgRedGreen = Utils.castView(view, R.id.vg_red_green, "field 'mVgRedGreen'", ViewGroup.class);
    redGreenView = view;
    // Both colour groups share onRedGreenClick, which tells them apart by the clicked view's id;
    // the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRedGreenClick(clicked);
      }
    });
    target.mTvRedGreen = Utils.findRequiredViewAsType(source, R.id.tv_red_green, "field 'mTvRedGreen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_green_red, "field 'mVgGreenRed' and method 'onRedGreenClick'");
    target.mVgGreenRed = Utils.castView(view, R.id.vg_green_red, "field 'mVgGreenRed'", ViewGroup.class);
    greenRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRedGreenClick(clicked);
      }
    });
    target.mTvGreenRed = Utils.findRequiredViewAsType(source, R.id.tv_green_red, "field 'mTvGreenRed'", TextView.class);
    // Read as a whole pixel size, which NavEditActivity passes to HorizSpaceItemDecoration as the
    // grid spacing.
    target.space = source.getContext().getResources().getDimensionPixelSize(R.dimen.news_content_padding);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavEditActivity target = this.target;
    // A second unbind finds target already null and throws, so the listeners below are removed
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNavs = null;
    target.recyclerPush = null;
    target.lyPush = null;
    target.mLyRedGreen = null;
    target.mVgRedGreen = null;
    target.mTvRedGreen = null;
    target.mVgGreenRed = null;
    target.mTvGreenRed = null;

    // Clearing the listeners drops their references to the activity, and the stored views are then
    // released.
    redGreenView.setOnClickListener(null);
    redGreenView = null;
    greenRedView.setOnClickListener(null);
    greenRedView = null;
  }
}
