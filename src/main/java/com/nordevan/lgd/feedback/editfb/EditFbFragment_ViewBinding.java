/*
 * Connects EditFbFragment's annotated fields to views in its inflated layout. It also routes
 * clicks on the photo button, the text panel and the submit button to the fragment's onClick
 * through ButterKnife's debouncing listener. unbind reverses this by nulling the fields and
 * detaching the listeners, and it throws if called a second time.
 */
package com.nordevan.lgd.feedback.editfb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.nordevan.lgd.feedback.R;

public class EditFbFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so that a second unbind can be detected.
   */
  private EditFbFragment fragment;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View selectPhotoView;
  private View panelView;
  private View submitView;

  @UiThread
  public EditFbFragment_ViewBinding(final EditFbFragment target, View source) {
    this.fragment = target;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flex_box_layout, "field 'flexboxLayout'", FlexboxLayout.class);
    target.etFbContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFbContent'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // btn_select_photo is both a field and a click target, so it is looked up once and then cast
    // for the field.
    View view = Utils.findRequiredView(source, R.id.btn_select_photo, "field 'btnSelectPhoto' and method 'onClick'");
    target.btnSelectPhoto = Utils.castView(view, R.id.btn_select_photo, "field 'btnSelectPhoto'", ImageView.class);
    selectPhotoView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUploadTip = Utils.findRequiredViewAsType(source, R.id.tv_upload_tip, "field 'tvUploadTip'", TextView.class);
    target.uploadPhotoContainer = Utils.findRequiredViewAsType(source, R.id.upload_photo_container, "field 'uploadPhotoContainer'", LinearLayout.class);
    // et_panel has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.et_panel, "method 'onClick'");
    panelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFbFragment target = this.fragment;
    // A second unbind fails here because fragment was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.flexboxLayout = null;
    target.etFbContent = null;
    target.etPhone = null;
    target.btnSelectPhoto = null;
    target.tvUploadTip = null;
    target.uploadPhotoContainer = null;

    selectPhotoView.setOnClickListener(null);
    selectPhotoView = null;
    panelView.setOnClickListener(null);
    panelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
