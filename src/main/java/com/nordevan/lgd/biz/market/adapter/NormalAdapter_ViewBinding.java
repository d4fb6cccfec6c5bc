/*
 * Copies three market colors from a Context into NormalAdapter's color fields, and the View
 * constructor simply uses that view's context. unbind has nothing to clear because only int colors
 * are set, so it can be called any number of times.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class NormalAdapter_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public NormalAdapter_ViewBinding(NormalAdapter target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public NormalAdapter_ViewBinding(NormalAdapter target, Context context) {
    target.positiveColor = ContextCompat.getColor(context, R.color.market_positive_color);
    target.nagativeColor = ContextCompat.getColor(context, R.color.market_nagative_color);
    target.normalColor = ContextCompat.getColor(context, R.color.market_normal_color);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
