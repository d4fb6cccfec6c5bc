/*
 * Binds the FloatWindowVipView fields by resource id and clears them again. The constructor, run
 * on the UI thread with the view to search, looks up each id under source, checks its type and
 * stores it in the target's package-private field. unbind nulls every field so the views can be
 * released. ButterKnife.bind finds this class by the target's class name plus the _ViewBinding
 * suffix.
 */
package com.nordevan.lgd.biz.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvetix.superlayout.SuperRelativeLayout;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;

import pl.droidsonroids.gif.GifImageView;

public class FloatWindowVipView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private FloatWindowVipView target;

  @UiThread
  public FloatWindowVipView_ViewBinding(FloatWindowVipView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field from the quoted description when the id is
    // missing under source or the view is of another class, so every id listed here must exist in
    // the inflated layout.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.dashBoardOne = Utils.findRequiredViewAsType(source, R.id.dash_board_one, "field 'dashBoardOne'", DashBoard.class);
    target.imgShowAudio = Utils.findRequiredViewAsType(source, R.id.img_show_audio, "field 'imgShowAudio'", SuperRelativeLayout.class);
    target.constraintLayoutOne = Utils.findRequiredViewAsType(source, R.id.constraintLayout_one, "field 'constraintLayoutOne'", ConstraintLayout.class);
    target.dashBoardTwo1 = Utils.findRequiredViewAsType(source, R.id.dash_board_two_1, "field 'dashBoardTwo1'", DashBoard.class);
    target.imgShowAudio1 = Utils.findRequiredViewAsType(source, R.id.img_show_audio1, "field 'imgShowAudio1'", SuperRelativeLayout.class);
    target.dashBoardTwo2 = Utils.findRequiredViewAsType(source, R.id.dash_board_two_2, "field 'dashBoardTwo2'", DashBoard.class);
    target.imgShowAudio2 = Utils.findRequiredViewAsType(source, R.id.img_show_audio2, "field 'imgShowAudio2'", SuperRelativeLayout.class);
    target.constraintLayoutTwo = Utils.findRequiredViewAsType(source, R.id.constraintLayout_two, "field 'constraintLayoutTwo'", ConstraintLayout.class);
    target.dashBoardThree1 = Utils.findRequiredViewAsType(source, R.id.dash_board_three_1, "field 'dashBoardThree1'", DashBoard.class);
    target.dashBoardThree2 = Utils.findRequiredViewAsType(source, R.id.dash_board_three_2, "field 'dashBoardThree2'", DashBoard.class);
    target.dashBoardThree3 = Utils.findRequiredViewAsType(source, R.id.dash_board_three_3, "field 'dashBoardThree3'", DashBoard.class);
    target.constraintLayoutThree = Utils.findRequiredViewAsType(source, R.id.constraintLayout_three, "field 'constraintLayoutThree'", ConstraintLayout.class);
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", ConstraintLayout.class);
    target.imgAudioCover = Utils.findRequiredViewAsType(source, R.id.img_audio_cover, "field 'imgAudioCover'", ImageView.class);
    target.imgAudio = Utils.findRequiredViewAsType(source, R.id.img_audio, "field 'imgAudio'", GifImageView.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatWindowVipView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a second unbind call fails on the check above instead of
    // clearing fields again.
    this.target = null;

    // Mirrors the constructor field for field; a field bound there needs a matching null here.
    target.ivCover = null;
    target.dashBoardOne = null;
    target.imgShowAudio = null;
    target.constraintLayoutOne = null;
    target.dashBoardTwo1 = null;
    target.imgShowAudio1 = null;
    target.dashBoardTwo2 = null;
    target.imgShowAudio2 = null;
    target.constraintLayoutTwo = null;
    target.dashBoardThree1 = null;
    target.dashBoardThree2 = null;
    target.dashBoardThree3 = null;
    target.constraintLayoutThree = null;
    target.framelayout = null;
    target.imgAudioCover = null;
    target.imgAudio = null;
    target.lyContent = null;
  }
}
