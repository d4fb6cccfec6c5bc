/*
 * Fills the audio row holder's corner radius and title tag drawable from its context's resources
 * when ButterKnife.bind runs on that holder; the View constructor only takes the view's context
 * and passes it to the Context constructor.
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

public class StrategyAdapter$AudioViewHolder_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public StrategyAdapter$AudioViewHolder_ViewBinding(StrategyAdapter.AudioViewHolder target,
      View source) {
    this(target, source.getContext());
  }

  @UiThread
  public StrategyAdapter$AudioViewHolder_ViewBinding(StrategyAdapter.AudioViewHolder target,
      Context context) {
    Resources res = context.getResources();
    target.smallRadius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    target.drawableTitle = ContextCompat.getDrawable(context, R.drawable.vip_tag_title);
  }

  /**
   * Nothing to clear, because only resource values are bound and no view references are kept.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
