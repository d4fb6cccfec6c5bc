/*
 * Fills the four views of NewCollectionAdapter.VideoBigViewHolder from its item view and reads the
 * image radius dimension into the holder. unbind clears the four view fields once and throws on a
 * repeat call. The radius is a plain int, so unbind leaves it set.
 */
package com.nordevan.lgd.biz.news.audio.collection.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class NewCollectionAdapter$VideoBigViewHolder_ViewBinding implements Unbinder {
  private NewCollectionAdapter.VideoBigViewHolder target;

  @UiThread
  public NewCollectionAdapter$VideoBigViewHolder_ViewBinding(
      NewCollectionAdapter.VideoBigViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or holds another view
    // class; both layouts used for this holder must contain all four ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvClick'", TextView.class);

    Context context = source.getContext();
    // The dimension is converted to whole pixels by getDimensionPixelSize and read through the
    // item view's context.
    target.radius = context.getResources().getDimensionPixelSize(R.dimen.news_small_image_radius);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCollectionAdapter.VideoBigViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.ivCover = null;
    target.tvClick = null;
  }
}
