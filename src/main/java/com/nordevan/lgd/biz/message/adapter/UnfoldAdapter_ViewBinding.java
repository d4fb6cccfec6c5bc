package com.nordevan.lgd.biz.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class UnfoldAdapter_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public UnfoldAdapter_ViewBinding(UnfoldAdapter target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public UnfoldAdapter_ViewBinding(UnfoldAdapter target, Context context) {
    Resources res = context.getResources();
    target.radius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
