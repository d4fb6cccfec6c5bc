/*
 * Binds the urgent-call activity's views to its fields and its four round buttons to one click
 * handler. The constructor looks each view up under source by resource id and writes it straight
 * into the activity's fields. The answer, ref, speaker and quiet images also get a click listener
 * that forwards to target.onViewClicked. unbind reverses all of this once: it clears every field,
 * detaches the four listeners and drops the target, so any later call fails. The constructor has
 * to run on the UI thread before the activity reads any of these fields.
 */
package com.nordevan.lgd.biz.urgentcall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class ActivityUrgentCall_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, which also marks the binding as spent.
   */
  private ActivityUrgentCall target;

  /**
   * Holds the clickable view so unbind can still remove its listener after the activity's own
   * field has been nulled.
   */
  private View imgAnswerView;

  private View imgRefView;

  private View imgSpkView;

  private View imgQuietView;

  @UiThread
  public ActivityUrgentCall_ViewBinding(final ActivityUrgentCall target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing under source or the view has another type, so a layout change fails here rather than
    // later with a null.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    // The view is looked up as a plain View first, so the same instance can be cast into the field
    // and also given the click listener.
    view = Utils.findRequiredView(source, R.id.img_answer, "field 'imgAnswer' and method 'onViewClicked'");
    target.imgAnswer = Utils.castView(view, R.id.img_answer, "field 'imgAnswer'", ImageView.class);
    imgAnswerView = view;
    // DebouncingOnClickListener drops further clicks that arrive before its pending re-enable
    // runs, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four buttons share onViewClicked, so the activity must tell them apart by the id of
        // v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ref, "field 'imgRef' and method 'onViewClicked'");
    target.imgRef = Utils.castView(view, R.id.img_ref, "field 'imgRef'", ImageView.class);
    imgRefView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lyBottom = Utils.findRequiredViewAsType(source, R.id.ly_bottom, "field 'lyBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_spk, "field 'imgSpk' and method 'onViewClicked'");
    target.imgSpk = Utils.castView(view, R.id.img_spk, "field 'imgSpk'", ImageView.class);
    imgSpkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRef = Utils.findRequiredViewAsType(source, R.id.tv_ref, "field 'tvRef'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_quiet, "field 'imgQuiet' and method 'onViewClicked'");
    target.imgQuiet = Utils.castView(view, R.id.img_quiet, "field 'imgQuiet'", ImageView.class);
    imgQuietView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lyQuiet = Utils.findRequiredViewAsType(source, R.id.ly_quiet, "field 'lyQuiet'", ConstraintLayout.class);
    target.lyAnswer = Utils.findRequiredViewAsType(source, R.id.ly_answer, "field 'lyAnswer'", ConstraintLayout.class);
    target.lyRef = Utils.findRequiredViewAsType(source, R.id.ly_ref, "field 'lyRef'", ConstraintLayout.class);
    target.lySpk = Utils.findRequiredViewAsType(source, R.id.ly_spk, "field 'lySpk'", ConstraintLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityUrgentCall target = this.target;
    // A second unbind throws here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding already counts as released if a later step fails.
    this.target = null;

    target.titleBar = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.imgBg = null;
    target.imgLogo = null;
    target.imgAnswer = null;
    target.imgRef = null;
    target.lyBottom = null;
    target.imgSpk = null;
    target.tvTime = null;
    target.tvRef = null;
    target.tvAnswer = null;
    target.imgQuiet = null;
    target.lyQuiet = null;
    target.lyAnswer = null;
    target.lyRef = null;
    target.lySpk = null;

    // Without removing the listeners, each view would still hold the activity and could call
    // onViewClicked after unbind.
    imgAnswerView.setOnClickListener(null);
    imgAnswerView = null;
    imgRefView.setOnClickListener(null);
    imgRefView = null;
    imgSpkView.setOnClickListener(null);
    imgSpkView = null;
    imgQuietView.setOnClickListener(null);
    imgQuietView = null;
  }
}
