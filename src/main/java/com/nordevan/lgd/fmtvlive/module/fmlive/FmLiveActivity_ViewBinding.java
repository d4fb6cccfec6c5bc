/*
 * Connects FmLiveActivity's annotated view fields and its play-button click handler to the
 * inflated layout, and undoes that link on unbind. The constructor looks up each view by id in the
 * source view and assigns it straight into the activity's package-visible fields. unbind clears
 * those fields and the click listener.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;

public class FmLiveActivity_ViewBinding implements Unbinder {
  private FmLiveActivity target;

  private View playView;

  @UiThread
  public FmLiveActivity_ViewBinding(final FmLiveActivity target, View source) {
    this.target = target;

    View view;
    // The play button is both bound to a field and given a debounced click listener that forwards
    // to target.onClick, so it is kept in playView for unbind to detach.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPlayer = Utils.findRequiredViewAsType(source, R.id.tv_player, "field 'mTvPlayer'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FmLiveActivity target = this.target;
    // Clearing target first makes a second unbind call fail with IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPlay = null;
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvPlayer = null;
    target.mTvTime = null;
    target.mViewPager = null;
    target.mRadioGroup = null;

    playView.setOnClickListener(null);
    playView = null;
  }
}
