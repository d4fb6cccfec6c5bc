/*
 * Binds a NoticeWindow to its inflated view. ButterKnife.bind finds this class by the target's
 * class name, fills layoutWeb and routes taps on the OK button to clickOk. unbind reverses both
 * and may be called only once.
 */
package com.nordevan.lgd.quan.window;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class NoticeWindow_ViewBinding implements Unbinder {
  private NoticeWindow target;

  private View okView;

  @UiThread
  public NoticeWindow_ViewBinding(final NoticeWindow target, View source) {
    this.target = target;

    View view;
    target.layoutWeb = Utils.findRequiredViewAsType(source, R.id.layout_web, "field 'layoutWeb'", FrameLayout.class);
    // The button is kept so unbind can detach its listener. DebouncingOnClickListener ignores
    // repeated clicks within the same frame, so a quick double tap calls clickOk once.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'clickOk'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    NoticeWindow target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutWeb = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
