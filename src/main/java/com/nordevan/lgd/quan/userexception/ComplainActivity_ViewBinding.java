/*
 * Connects ComplainActivity's layout to its fields and click handlers. The constructor looks up
 * required views, sets etReason and ivUpload, and attaches listeners that call upload and clickOk.
 * unbind reverses this once and throws if it is called again.
 */
package com.nordevan.lgd.quan.userexception;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class ComplainActivity_ViewBinding implements Unbinder {
  private ComplainActivity target;

  private View uploadView;

  private View okView;

  @UiThread
  public ComplainActivity_ViewBinding(ComplainActivity activity, View view) {
    this.target = activity;

    activity.etReason = Utils.findRequiredViewAsType(view, R.id.et_reason, "field 'etReason'", EditText.class);
    // One lookup serves both the ivUpload field and the upload click, so the view is fetched once
    // and then cast.
    View uploadView = Utils.findRequiredView(view, R.id.iv_upload, "field 'ivUpload' and method 'upload'");
    activity.ivUpload = Utils.castView(uploadView, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
    this.uploadView = uploadView;
    // ButterKnife's debouncing listener drops rapid repeated taps, so a fast double tap does not
    // open the window twice.
    uploadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.upload();
      }
    });
    View view1;
    // A double tap on OK is filtered the same way, so it does not start two submissions.
    view1 = Utils.findRequiredView(view, R.id.btn_ok, "method 'clickOk'");
    this.okView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReason = null;
    target.ivUpload = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    uploadView.setOnClickListener(null);
    uploadView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
