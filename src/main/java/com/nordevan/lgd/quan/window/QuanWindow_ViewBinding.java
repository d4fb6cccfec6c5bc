/*
 * Connects the three QuanWindow menu items to their handlers: cancel, copy and block each get a
 * debounced listener that calls the matching method. No fields of the window are assigned. unbind
 * clears the target and detaches all three listeners.
 */
package com.nordevan.lgd.quan.window;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class QuanWindow_ViewBinding implements Unbinder {
  private QuanWindow target;

  private View cancelView;

  private View copyView;

  private View blockView;

  @UiThread
  public QuanWindow_ViewBinding(final QuanWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the sheet, with the method name in the
    // message.
    view = Utils.findRequiredView(source, R.id.tv_canel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'clickCopy'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_block, "method 'clickBlock'");
    blockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBlock();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Checked before clearing, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    blockView.setOnClickListener(null);
    blockView = null;
  }
}
