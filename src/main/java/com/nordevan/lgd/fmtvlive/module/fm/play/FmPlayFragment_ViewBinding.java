/*
 * Wires FmPlayFragment's annotated fields and click handler to a root view; this is the class
 * ButterKnife.bind builds for the fragment. The constructor looks up each required id, casts the
 * view to the field's type and writes it straight into the target's package-private fields. The
 * sign-in button and the play image also get debounced click listeners that forward to
 * target.onClick. unbind reverses all of this, and a second call throws.
 */
package com.nordevan.lgd.fmtvlive.module.fm.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.widget.VolumeWaveView;

@UiThread
public class FmPlayFragment_ViewBinding implements Unbinder {
  private FmPlayFragment target;

  /**
   * These two views are kept only so unbind can detach the click listeners set on them.
   */
  private View signInView;

  private View playView;

  @UiThread
  public FmPlayFragment_ViewBinding(final FmPlayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // description only goes into that error message.
    target.mIvGesture = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_gesture, "field 'mIvGesture'", ImageView.class);
    target.mIvCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    signInView = butterknife.internal.Utils.findRequiredView(source, R.id.btn_sign_in, "field 'mBtnSignIn' and method 'onClick'");
    target.mBtnSignIn = butterknife.internal.Utils.castView(signInView, R.id.btn_sign_in, "field 'mBtnSignIn'", Button.class);
    // ButterKnife's debouncing listener ignores a second click in the same frame, so a double tap
    // cannot fire onClick twice at once.
    signInView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView .class);
    target.mTvProgram = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'mTvProgram'", TextView .class);
    target.mTvTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView .class);
    target.mWaveView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", VolumeWaveView.class);
    playView = butterknife.internal.Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = butterknife.internal.Utils.castView(playView, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    playView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FmPlayFragment target = this.target;
    // The target field doubles as the bound flag, and null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mIvGesture = null;
    target.mIvCover = null;
    target.mBtnSignIn = null;
    target.mTvName = null;
    target.mTvProgram = null;
    target.mTvTime = null;
    target.mWaveView = null;
    target.mIvPlay = null;

    // Detaching the listeners drops their references to the target fragment.
    signInView.setOnClickListener(null);
    signInView = null;

    playView.setOnClickListener(null);
    playView = null;
  }
}
