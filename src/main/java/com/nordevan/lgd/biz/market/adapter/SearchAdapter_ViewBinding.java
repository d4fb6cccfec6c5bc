/*
 * Fills SearchAdapter's three color fields from a Context, which is how ButterKnife.bind(adapter,
 * view) sets them. The View constructor passes on the view's context.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class SearchAdapter_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public SearchAdapter_ViewBinding(SearchAdapter target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public SearchAdapter_ViewBinding(SearchAdapter target, Context context) {
    target.positiveColor = ContextCompat.getColor(context, R.color.market_positive_color);
    target.nagativeColor = ContextCompat.getColor(context, R.color.market_nagative_color);
    target.normalColor = ContextCompat.getColor(context, R.color.market_normal_color);
  }

  /**
   * Nothing to release, since only color ints were assigned.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
