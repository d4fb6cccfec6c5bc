/*
 * Fills PlayerView's view fields from the inflated hierarchy and routes clicks on the play and
 * expand-list views to PlayerView.onClick. The constructor looks up each view by id and fails when
 * one is missing or has the wrong type. unbind nulls the fields and detaches both click listeners,
 * and it may run only once per binding.
 */
package com.nordevan.lgd.fmtvlive.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;

public class PlayerView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as cleared.
   */
  private PlayerView target;

  /**
   * Kept only so unbind can remove the click listener installed on it; viewIvExpandList serves the
   * same purpose.
   */
  private View viewIvPlay;

  private View viewIvExpandList;

  @UiThread
  public PlayerView_ViewBinding(PlayerView target, View source) {
    this.target = target;

    View view;
    target.mVgPlay = Utils.findRequiredViewAsType(source, R.id.vg_play, "field 'mVgPlay'", ViewGroup.class);
    // The play view is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    viewIvPlay = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before forwarding one to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPlayTitle = Utils.findRequiredViewAsType(source, R.id.tv_play_title, "field 'mTvPlayTitle'", TextView.class);
    target.mTvPlaySubTitle = Utils.findRequiredViewAsType(source, R.id.tv_play_sub_title, "field 'mTvPlaySubTitle'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mTvPlayStartTime = Utils.findRequiredViewAsType(source, R.id.tv_play_start_time, "field 'mTvPlayStartTime'", TextView.class);
    target.mTvPlayEndTime = Utils.findRequiredViewAsType(source, R.id.tv_play_end_time, "field 'mTvPlayEndTime'", TextView.class);
    // Expand-list has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.iv_expand_list, "method 'onClick'");
    viewIvExpandList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVgPlay = null;
    target.mIvPlay = null;
    target.mTvPlayTitle = null;
    target.mTvPlaySubTitle = null;
    target.mSeekBar = null;
    target.mTvPlayStartTime = null;
    target.mTvPlayEndTime = null;

    // Clearing the listeners drops the anonymous listeners' reference to the target view.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewIvExpandList.setOnClickListener(null);
    viewIvExpandList = null;
  }
}
