/*
 * Binds the overlay's annotated view fields to the views found by id in an inflated layout, and
 * clears them again on unbind. The constructor assigns each of the 17 fields from the source view,
 * failing if one is missing or of the wrong type. unbind can run once; it drops the target first
 * and then nulls every field.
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
import com.nordevan.lgd.biz.floatwindow.view.ImageViewGif;
import com.nordevan.lgd.biz.floatwindow.view.RouteImageView;
import com.nordevan.lgd.biz.floatwindow.view.SmallChartView;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;

import pl.droidsonroids.gif.GifImageView;

public class FloatWindowVipViewEx_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is how a second unbind is detected.
     */
    private FloatWindowVipViewEx target;

    /**
     * The fields are package-private in the target, which lets this class in the same package
     * assign them directly.
     */
    @UiThread
    public FloatWindowVipViewEx_ViewBinding(FloatWindowVipViewEx target, View source) {
        this.target = target;

        // The quoted field name is only used in the error raised when the id is not found or the
        // view is not a RouteImageView.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RouteImageView.class);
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
        target.sviewOneAudio = Utils.findRequiredViewAsType(source, R.id.sview_one_audio, "field 'sviewOneAudio'", SmallChartView.class);
        target.constraintLayoutAudioOne = Utils.findRequiredViewAsType(source, R.id.constraintLayout_audio_one, "field 'constraintLayoutAudioOne'", ConstraintLayout.class);
        target.imgBgOne = Utils.findRequiredViewAsType(source, R.id.img_bg_one, "field 'imgBgOne'", ImageViewGif.class);
        // Every @BindView field in the target is assigned here, so a layout missing any of these
        // ids fails at bind time instead of later.
        target.imgBgOneAudio = Utils.findRequiredViewAsType(source, R.id.img_bg_one_audio, "field 'imgBgOneAudio'", ImageViewGif.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FloatWindowVipViewEx target = this.target;
        // A second call fails here instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so the binding no longer holds
        // the target.
        this.target = null;

        // After this, any target code that touches these views, such as updateLayout, would throw
        // NullPointerException until the view is bound again.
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
        target.sviewOneAudio = null;
        target.constraintLayoutAudioOne = null;
        target.imgBgOne = null;
        target.imgBgOneAudio = null;
    }
}
