/*
 * Binds TimeWindow's three wheels, its cancel and OK buttons and two dimensions from the inflated
 * time layout. Each button gets a debounced listener that calls clickCancel or clickOk. The
 * dimensions are read as pixel sizes from the source view's resources. unbind nulls the wheel
 * fields, detaches both listeners and may run only once.
 */
package com.nordevan.lgd.quan.window;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.view.wheelview.WheelView;

public class TimeWindow_ViewBinding implements Unbinder {
  private TimeWindow target;

  private View cancelView;

  private View okView;

  @UiThread
  public TimeWindow_ViewBinding(final TimeWindow target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing or the view is not a
    // WheelView.
    target.wvDate = Utils.findRequiredViewAsType(source, R.id.sw_date, "field 'wvDate'", WheelView.class);
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.sw_hour, "field 'wvHour'", WheelView.class);
    target.wvMinute = Utils.findRequiredViewAsType(source, R.id.sw_minute, "field 'wvMinute'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOk'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });

    Resources res = source.getContext().getResources();
    // getDimensionPixelSize rounds the dimension to whole pixels and gives at least 1 for a
    // non-zero value; the result becomes the wheel text size.
    target.textSize = res.getDimensionPixelSize(R.dimen.quan_tixingtextsize);
    target.padding = res.getDimensionPixelSize(R.dimen.quan_content_padding);
  }

  @CallSuper
  @Override
  public void unbind() {
    TimeWindow target = this.target;
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvDate = null;
    target.wvHour = null;
    target.wvMinute = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
