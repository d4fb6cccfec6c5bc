/*
 * Wires the dialog's two buttons to its handlers. The constructor looks up tv_cancel and
 * tv_confirm in the inflated view and fails if either is absent. It gives each button a debounced
 * listener that calls onCancelClick or onConfirmClick on the target. unbind drops both listeners
 * and all references and may run only once.
 */
package com.nordevan.lgd.fmplayer.appfloat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmplayer.R;

public class TryListenCompleteDialog_ViewBinding implements Unbinder {
  private TryListenCompleteDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public TryListenCompleteDialog_ViewBinding(final TryListenCompleteDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    cancelView = view;
    // The debouncing listener ignores rapid repeat clicks, so the dialog's handlers are not run
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
