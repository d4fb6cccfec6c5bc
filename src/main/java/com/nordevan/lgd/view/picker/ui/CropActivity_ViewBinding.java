/*
 * Binds CropActivity's views and click handlers to a given root view and releases them on unbind.
 * The constructor looks up the crop image and the two text buttons by id, failing with an
 * exception if any is missing or of the wrong type. It routes their clicks to clickCancel and
 * clickUse. unbind clears those fields and listeners and may run only once.
 */
package com.nordevan.lgd.view.picker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.nordevan.lgd.view.picker.R;
import com.nordevan.lgd.view.picker.view.CropImageView;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  private View cancelView;
  private View useView;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.crop_image, "field 'imageView'", CropImageView.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = butterknife.internal.Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    // A debounced listener, so rapid repeated taps produce a single call.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_use, "field 'tvUse' and method 'clickUse'");
    target.tvUse = butterknife.internal.Utils.castView(view, R.id.tv_use, "field 'tvUse'", TextView.class);
    useView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    // A second unbind throws, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvCancel = null;
    target.tvUse = null;

    // Removing the listeners keeps the views from holding the activity after unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    useView.setOnClickListener(null);
    useView = null;
  }
}
