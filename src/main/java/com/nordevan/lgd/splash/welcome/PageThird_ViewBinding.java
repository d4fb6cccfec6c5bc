/*
 * Binder linking the iv_ok view in PageThird's layout to its clickOk method. The constructor looks
 * the view up and installs ButterKnife's debouncing listener, which suppresses rapid repeat
 * clicks. unbind later detaches the listener so the view stops referencing the fragment.
 */
package com.nordevan.lgd.splash.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.splash.R;

public class PageThird_ViewBinding implements Unbinder {
  private PageThird target;

  private View viewOk;

  @UiThread
  public PageThird_ViewBinding(final PageThird target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_ok, "method 'clickOk'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call fails here, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
