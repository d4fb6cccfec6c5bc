/*
 * ButterKnife binding for PlayerProgressController: the constructor looks up the two time labels
 * and the seek bar in the source view by id and assigns them to the controller's fields, and
 * unbind clears them.
 */
package com.nordevan.lgd.vsplay.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.vsplay.R;

public class PlayerProgressController_ViewBinding implements Unbinder {
  private PlayerProgressController target;

  @UiThread
  public PlayerProgressController_ViewBinding(PlayerProgressController target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type, so a layout without
    // these ids fails at bind time.
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerProgressController target = this.target;
    // A second unbind throws, because the first one clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mSeekBar = null;
  }
}
