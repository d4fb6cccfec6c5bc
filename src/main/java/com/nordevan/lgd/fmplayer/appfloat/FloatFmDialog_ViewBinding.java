/*
 * Binds FloatFmDialog's annotated view fields by id, checking each view's type as it is found.
 * Clicks on the play, shrink, close and more views are routed to the dialog's onClick through
 * debouncing listeners. unbind clears those fields and listeners. A second call to unbind throws,
 * because the target reference is cleared the first time.
 */
package com.nordevan.lgd.fmplayer.appfloat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmplayer.R;
import com.nordevan.lgd.audio.widget.PlayerButton;
import com.nordevan.lgd.fmplayer.widget.PlayerSeekBar;

public class FloatFmDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FloatFmDialog target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View playView;

  private View shrinkView;

  private View closeView;

  private View moreView;

  @UiThread
  public FloatFmDialog_ViewBinding(final FloatFmDialog target, View source) {
    this.target = target;

    View view;
    target.ivBgCover = Utils.findRequiredViewAsType(source, R.id.iv_bg_cover, "field 'ivBgCover'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivTryListen = Utils.findRequiredViewAsType(source, R.id.iv_try_listen, "field 'ivTryListen'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPlayer = Utils.findRequiredViewAsType(source, R.id.tv_player, "field 'tvPlayer'", TextView.class);
    // The play view is both a field and a click target, so it is found once and then cast, with
    // the error text naming both uses.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", PlayerButton.class);
    playView = view;
    // Debouncing drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vgSeekBar = Utils.findRequiredViewAsType(source, R.id.vg_seekbar, "field 'vgSeekBar'", ViewGroup.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", PlayerSeekBar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shrink, "method 'onClick'");
    shrinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onClick'");
    moreView = view;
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
    FloatFmDialog target = this.target;
    // Any later unbind call fails here instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBgCover = null;
    target.ivCover = null;
    target.ivTryListen = null;
    target.tvName = null;
    target.tvPlayer = null;
    target.ivPlay = null;
    target.vgSeekBar = null;
    target.seekBar = null;
    target.tvStartTime = null;
    target.tvEndTime = null;

    // Removing the listeners stops clicks on the retained views from reaching a target that has
    // already been unbound.
    playView.setOnClickListener(null);
    playView = null;
    shrinkView.setOnClickListener(null);
    shrinkView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
