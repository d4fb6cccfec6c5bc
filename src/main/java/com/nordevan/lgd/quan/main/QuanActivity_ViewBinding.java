/*
 * Binds a QuanActivity's new-post image to clickPostNew through a debouncing listener, so quick
 * double taps do not open the post screen twice. The view is kept so that unbind can remove the
 * listener and release both references.
 */
package com.nordevan.lgd.quan.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class QuanActivity_ViewBinding implements Unbinder {
  private QuanActivity target;

  private View viewPostNew;

  @UiThread
  public QuanActivity_ViewBinding(final QuanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_post_new, "method 'clickPostNew'");
    viewPostNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPostNew();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call, so unbind must be called exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewPostNew.setOnClickListener(null);
    viewPostNew = null;
  }
}
