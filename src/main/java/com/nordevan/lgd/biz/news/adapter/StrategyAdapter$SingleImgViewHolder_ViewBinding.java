/*
 * Loads the small and big corner radii and the topic and title tag drawables into a
 * SingleImgViewHolder from its context's resources. No views are looked up here, so the binding
 * reads nothing from the row layout.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class StrategyAdapter$SingleImgViewHolder_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public StrategyAdapter$SingleImgViewHolder_ViewBinding(StrategyAdapter.SingleImgViewHolder target,
      View source) {
    this(target, source.getContext());
  }

  @UiThread
  public StrategyAdapter$SingleImgViewHolder_ViewBinding(StrategyAdapter.SingleImgViewHolder target,
      Context context) {
    Resources res = context.getResources();
    target.smallRadius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    target.bigRadius = res.getDimensionPixelSize(R.dimen.news_big_image_radius);
    target.drawableTopic = ContextCompat.getDrawable(context, R.drawable.ic_topic);
    target.drawableTitle = ContextCompat.getDrawable(context, R.drawable.vip_tag_title);
  }

  /**
   * Left empty because only resource values are bound; the multi image binding inherits this empty
   * unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
