/*
 * Connects FloatWindowVipViewExv2's @BindView fields to the views inside a source view, and later
 * releases them. ButterKnife.bind(this, rootView) in the view class constructs this binding with
 * the inflated layout as source. The constructor looks up all thirteen ids with
 * findRequiredViewAsType, which fails if an id is absent or its view has another type. unbind
 * nulls the stored target and every field, and a second unbind throws IllegalStateException.
 */
package com.nordevan.lgd.biz.floatwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvetix.superlayout.SuperRelativeLayout;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.floatwindow.view.CircleFloatWindowView;
import com.nordevan.lgd.biz.floatwindow.view.SmallChartView;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;

import pl.droidsonroids.gif.GifImageView;

public class FloatWindowVipViewExv2_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as already cleared.
   */
  private FloatWindowVipViewExv2 target;

  /**
   * Annotated to run on the UI thread, since it reads views from the hierarchy.
   */
  @UiThread
  public FloatWindowVipViewExv2_ViewBinding(FloatWindowVipViewExv2 target, View source) {
    this.target = target;

    // The quoted field text is used only in the error message when a lookup fails.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.dashBoardOne = Utils.findRequiredViewAsType(source, R.id.dash_board_one, "field 'dashBoardOne'", DashBoard.class);
    target.smallChartView = Utils.findRequiredViewAsType(source, R.id.small_chart_view, "field 'smallChartView'", SmallChartView.class);
    target.imgShowAudio = Utils.findRequiredViewAsType(source, R.id.img_show_audio, "field 'imgShowAudio'", SuperRelativeLayout.class);
    target.constraintLayoutOne = Utils.findRequiredViewAsType(source, R.id.constraintLayout_one, "field 'constraintLayoutOne'", ConstraintLayout.class);
    target.circleFloatTwo = Utils.findRequiredViewAsType(source, R.id.circle_float_two, "field 'circleFloatTwo'", CircleFloatWindowView.class);
    target.circleFloatThree = Utils.findRequiredViewAsType(source, R.id.circle_float_three, "field 'circleFloatThree'", CircleFloatWindowView.class);
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", ConstraintLayout.class);
    target.imgAudioCover = Utils.findRequiredViewAsType(source, R.id.img_audio_cover, "field 'imgAudioCover'", ImageView.class);
    target.imgAudio = Utils.findRequiredViewAsType(source, R.id.img_audio, "field 'imgAudio'", GifImageView.class);
    target.imgAudioLeft = Utils.findRequiredViewAsType(source, R.id.img_audio_left, "field 'imgAudioLeft'", GifImageView.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
    target.circleFloatOne = Utils.findRequiredViewAsType(source, R.id.circle_float_one, "field 'circleFloatOne'", CircleFloatWindowView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local, so this.target can be cleared first and a repeated call hits
    // the check above.
    FloatWindowVipViewExv2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the view's fields are null, so any view code that still touches them needs a
    // fresh bind first.
    target.ivCover = null;
    target.dashBoardOne = null;
    target.smallChartView = null;
    target.imgShowAudio = null;
    target.constraintLayoutOne = null;
    target.circleFloatTwo = null;
    target.circleFloatThree = null;
    target.framelayout = null;
    target.imgAudioCover = null;
    target.imgAudio = null;
    target.imgAudioLeft = null;
    target.lyContent = null;
    target.circleFloatOne = null;
  }
}
