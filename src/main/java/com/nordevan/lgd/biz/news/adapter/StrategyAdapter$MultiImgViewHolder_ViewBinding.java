/*
 * Extends the single image binding for the multi image holder. The superclass constructor first
 * fills the inherited radii and drawables, and then this one reads the gap, width and height pixel
 * sizes that MultiImgViewHolder.bind uses to lay out its thumbnails.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import com.nordevan.lgd.biz.R;

public class StrategyAdapter$MultiImgViewHolder_ViewBinding extends StrategyAdapter$SingleImgViewHolder_ViewBinding {
  @Deprecated
  @UiThread
  public StrategyAdapter$MultiImgViewHolder_ViewBinding(StrategyAdapter.MultiImgViewHolder target,
      View source) {
    this(target, source.getContext());
  }

  @UiThread
  public StrategyAdapter$MultiImgViewHolder_ViewBinding(StrategyAdapter.MultiImgViewHolder target,
      Context context) {
    // Runs first, so the inherited fields are set before the multi image sizes.
    super(target, context);

    Resources res = context.getResources();
    target.margin = res.getDimensionPixelSize(R.dimen.content_padding);
    target.width = res.getDimensionPixelSize(R.dimen.news_multi_image_width);
    target.height = res.getDimensionPixelSize(R.dimen.news_multi_image_height);
  }
}
