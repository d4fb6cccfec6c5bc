/*
 * A RecyclerView that reports no nested scroll distances after it scrolls, so nested scrolling
 * parents get nothing from that step, while pre-scroll dispatch stays with RecyclerView.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CalendarRv extends RecyclerView {

  private static final String TAG = "CalendarRv";

  public CalendarRv(@NonNull Context context) {
    super(context);
  }

  public CalendarRv(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public CalendarRv(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
      int dyUnconsumed,
      int[] offsetInWindow) {
    // Returning false tells the caller that no parent consumed any distance.
    return false;
  }

  @Override
  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
      int dyUnconsumed,
      int[] offsetInWindow, int type) {
    // Same for the overload that carries the touch or fling type.
    return false;
  }
}
