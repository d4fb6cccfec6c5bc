/*
 * Connects QuanConfirmDialog's two click handlers to its tv_cancel and tv_confirm views, and
 * undoes that in unbind. The constructor looks up both views, failing if either is missing, and
 * wraps each handler in a debouncing listener that suppresses rapid repeat taps. unbind drops the
 * listeners and the view references, and may run only once.
 */
package com.nordevan.lgd.quan.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class QuanConfirmDialog_ViewBinding implements Unbinder {
  private QuanConfirmDialog target;

  private View cancelView;
  private View confirmView;

  @UiThread
  public QuanConfirmDialog_ViewBinding(final QuanConfirmDialog dialog, View view) {
    this.target = dialog;

    View view2;
    // findRequiredView throws if the layout lacks this id; the string names the handler in that
    // error.
    view2 = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onCancelClick'");
    cancelView = view2;
    this.cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onCancelClick(p0);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.tv_confirm, "method 'onConfirmClick'");
    confirmView = view2;
    this.confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onConfirmClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently, since target is already null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners stops later taps from reaching a dialog that may be gone.
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
    this.confirmView.setOnClickListener(null);
    this.confirmView = null;
  }
}
