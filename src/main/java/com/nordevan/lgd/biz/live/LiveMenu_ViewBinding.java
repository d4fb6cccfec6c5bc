/*
 * Connects a LiveMenu to its inflated layout: the constructor looks up each view by id and stores
 * it in the menu's package-private fields, wires four views to debounced click handlers that call
 * the menu's methods, and resolves three colors and the radius from resources. A missing view, or
 * one of the wrong type, makes the lookup throw, with the quoted field and method names in the
 * message. unbind clears the view fields and the four click listeners, and may run only once.
 */
package com.nordevan.lgd.biz.live;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.actionview.ActionView;

import pl.droidsonroids.gif.GifImageView;

public class LiveMenu_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LiveMenu target;

  /**
   * Views given click listeners are kept so that unbind can detach those listeners.
   */
  private View viewAvFmRemark;

  private View viewAvTvRemark;

  private View viewIvFmPlayPause;

  private View viewLayoutTv;

  @UiThread
  public LiveMenu_ViewBinding(final LiveMenu target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click handler.
    View view;
    target.ivFmCover = Utils.findRequiredViewAsType(source, R.id.iv_fm_living, "field 'ivFmCover'", SuperImageView.class);
    target.ivTvCover = Utils.findRequiredViewAsType(source, R.id.iv_tv_living, "field 'ivTvCover'", SuperImageView.class);
    target.tvFmTitle = Utils.findRequiredViewAsType(source, R.id.tv_fm_title, "field 'tvFmTitle'", TextView.class);
    target.tvTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tv_title, "field 'tvTvTitle'", TextView.class);
    target.tvFmStatus = Utils.findRequiredViewAsType(source, R.id.tv_fm_status, "field 'tvFmStatus'", TextView.class);
    target.tvTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_tv_status, "field 'tvTvStatus'", TextView.class);
    target.ivFmStatus = Utils.findRequiredViewAsType(source, R.id.iv_fm_status, "field 'ivFmStatus'", GifImageView.class);
    // Found as a plain view so it can serve both the field cast and the listener; castView then
    // checks its type.
    view = Utils.findRequiredView(source, R.id.av_fm_remark, "field 'avFmRemark' and method 'clickMsg'");
    target.avFmRemark = Utils.castView(view, R.id.av_fm_remark, "field 'avFmRemark'", ActionView.class);
    viewAvFmRemark = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself after a
    // handled click, so a quick double tap usually runs clickMsg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMsg();
      }
    });
    // Binds the fixed TV button; items added later by addTvItem reuse this id but do not exist
    // yet, so they are not bound.
    view = Utils.findRequiredView(source, R.id.av_tv_remark, "field 'avTvRemark' and method 'clickData'");
    target.avTvRemark = Utils.castView(view, R.id.av_tv_remark, "field 'avTvRemark'", ActionView.class);
    viewAvTvRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickData();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fm_play_pause, "field 'ivPlayPause' and method 'openFm'");
    target.ivPlayPause = Utils.castView(view, R.id.iv_fm_play_pause, "field 'ivPlayPause'", ImageView.class);
    viewIvFmPlayPause = view;
    // LiveMenu's constructor replaces this listener right after binding, so taps do not reach
    // openFm through it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openFm();
      }
    });
    target.layoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'layoutControl'", FrameLayout.class);
    target.layoutAudioControl = Utils.findRequiredViewAsType(source, R.id.layout_audio_control, "field 'layoutAudioControl'", FrameLayout.class);
    target.layoutTvs = Utils.findRequiredViewAsType(source, R.id.layout_tvs, "field 'layoutTvs'", LinearLayout.class);
    target.layoutAudio = Utils.findRequiredViewAsType(source, R.id.layout_audio, "field 'layoutAudio'", ConstraintLayout.class);
    target.ivAudioCover = Utils.findRequiredViewAsType(source, R.id.iv_audio_cover, "field 'ivAudioCover'", SuperImageView.class);
    target.ivAudioVipTag = Utils.findRequiredViewAsType(source, R.id.iv_audio_tag, "field 'ivAudioVipTag'", ImageView.class);
    target.tvAudioTitle = Utils.findRequiredViewAsType(source, R.id.tv_audio_title, "field 'tvAudioTitle'", TextView.class);
    target.tvAudioStatus = Utils.findRequiredViewAsType(source, R.id.tv_audio_status, "field 'tvAudioStatus'", TextView.class);
    target.ivAudioPlayPause = Utils.findRequiredViewAsType(source, R.id.iv_audio_play_pause, "field 'ivAudioPlayPause'", ImageView.class);
    // Has a click method but no field, so only the listener reference is kept.
    view = Utils.findRequiredView(source, R.id.layout_tv, "method 'clickLayoutData'");
    viewLayoutTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLayoutData();
      }
    });

    // Colors resolve against the layout's context; the radius is converted to whole pixels.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.onColor = ContextCompat.getColor(context, R.color.live_is_on);
    target.offColor = ContextCompat.getColor(context, R.color.live_is_off);
    target.remarkOff = ContextCompat.getColor(context, R.color.live_remark_off);
    target.radius = res.getDimensionPixelSize(R.dimen.live_avater_radius);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the view fields; the color and radius ints keep their values.
    target.ivFmCover = null;
    target.ivTvCover = null;
    target.tvFmTitle = null;
    target.tvTvTitle = null;
    target.tvFmStatus = null;
    target.tvTvStatus = null;
    target.ivFmStatus = null;
    target.avFmRemark = null;
    target.avTvRemark = null;
    target.ivPlayPause = null;
    target.layoutControl = null;
    target.layoutAudioControl = null;
    target.layoutTvs = null;
    target.layoutAudio = null;
    target.ivAudioCover = null;
    target.ivAudioVipTag = null;
    target.tvAudioTitle = null;
    target.tvAudioStatus = null;
    target.ivAudioPlayPause = null;

    // Detached through the kept references, since the menu's fields are already null by this
    // point.
    viewAvFmRemark.setOnClickListener(null);
    viewAvFmRemark = null;
    viewAvTvRemark.setOnClickListener(null);
    viewAvTvRemark = null;
    viewIvFmPlayPause.setOnClickListener(null);
    viewIvFmPlayPause = null;
    viewLayoutTv.setOnClickListener(null);
    viewLayoutTv = null;
  }
}
