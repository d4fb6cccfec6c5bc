/*
 * Connects VisibleDialog's layout to its fields and click handlers, and undoes that in unbind. The
 * constructor finds tv_text and tv_cancel, fails if either is absent, and stores tv_text in
 * tvText. It wires both views to debounced listeners that call onTextClick and onCancelClick, and
 * keeps the views so unbind can detach those listeners.
 */
package com.nordevan.lgd.quan.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class VisibleDialog_ViewBinding implements Unbinder {
  private VisibleDialog target;

  private View viewTvText;

  private View viewTvCancel;

  @UiThread
  public VisibleDialog_ViewBinding(final VisibleDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_text, "field 'tvText' and method 'onTextClick'");
    target.tvText = Utils.castView(view, R.id.tv_text, "field 'tvText'", TextView.class);
    viewTvText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisibleDialog target = this.target;
    // A second unbind throws, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;

    // Removing the listeners drops their reference to the dialog fragment.
    viewTvText.setOnClickListener(null);
    viewTvText = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
