/*
 * Copies the topic image radius dimension, in pixels, into the adapter's radius field; the View
 * constructor only takes the view's context and delegates.
 */
package com.nordevan.lgd.biz.device.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class SubscribeAdapter_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public SubscribeAdapter_ViewBinding(SubscribeAdapter target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public SubscribeAdapter_ViewBinding(SubscribeAdapter target, Context context) {
    Resources res = context.getResources();
    target.radius = res.getDimensionPixelSize(R.dimen.topic_image_radius);
  }

  /**
   * There is nothing to release, since only a resource value is bound.
   */
  @CallSuper
  @Override
  public void unbind() {
  }
}
