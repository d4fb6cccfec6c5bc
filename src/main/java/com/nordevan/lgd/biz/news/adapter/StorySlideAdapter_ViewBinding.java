/*
 * Copies four dimension resources, read as whole pixel sizes from the given context's Resources,
 * into StorySlideAdapter's fields; the View constructor just passes on that view's context.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class StorySlideAdapter_ViewBinding implements Unbinder {

  @UiThread
  @Deprecated
  public StorySlideAdapter_ViewBinding(StorySlideAdapter target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public StorySlideAdapter_ViewBinding(StorySlideAdapter target, Context context) {
    Resources res = context.getResources();
    target.headerCardMargin = res.getDimensionPixelSize(R.dimen.news_header_margin);
    target.padding = res.getDimensionPixelSize(R.dimen.news_header_card_padding);
    target.bannerMargin = res.getDimensionPixelSize(R.dimen.news_banner_margin);
    target.radius = res.getDimensionPixelSize(R.dimen.news_big_image_radius);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
