/*
 * Binds TimeWarnFragment's time label, current-time label and confirm button after the base
 * AbsWarnFragment views. Taps on the time label go to clickTimeLimit and taps on the confirm
 * button go to clickAddOk, both through debounced listeners. unbind nulls the fields, detaches
 * both listeners and then releases the base bindings.
 */
package com.nordevan.lgd.biz.market.warn;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class TimeWarnFragment_ViewBinding extends AbsWarnFragment_ViewBinding {
  private TimeWarnFragment target;

  private View timeView;
  private View markerView;

  @UiThread
  public TimeWarnFragment_ViewBinding(final TimeWarnFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_time_limit, "field 'tvTime' and method 'clickTimeLimit'");
    target.tvTime = Utils.castView(view, R.id.tv_time_limit, "field 'tvTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimeLimit();
      }
    });
    // The current-time label only needs a typed lookup. It gets no listener, so nothing is kept
    // for it in unbind.
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.av_add_ok, "method 'clickAddOk'");
    markerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddOk();
      }
    });
  }

  @Override
  public void unbind() {
    TimeWarnFragment target = this.target;
    // A repeated unbind fails here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvCurrentTime = null;

    timeView.setOnClickListener(null);
    timeView = null;
    markerView.setOnClickListener(null);
    markerView = null;

    super.unbind();
  }
}
