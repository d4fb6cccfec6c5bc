/*
 * Wires an AudioBlockVipViewHolder to its row view. Eight child views are found by id and stored
 * in the holder. Then the corner radius and four drawables are loaded from the view's context:
 * play, stop, playing, and the small play icon placed before book titles. A missing id, or a view
 * of the wrong type, throws an exception naming the field. unbind clears the eight view fields and
 * the holder reference and can succeed only once.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import pl.droidsonroids.gif.GifImageView;

public class AudioBlockAdapter$AudioBlockVipViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on this to detect a repeated call.
   */
  private AudioBlockAdapter.AudioBlockVipViewHolder target;

  @UiThread
  public AudioBlockAdapter$AudioBlockVipViewHolder_ViewBinding(
      AudioBlockAdapter.AudioBlockVipViewHolder target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", SuperImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Looked up as SkinTextView, the type the holder declares for tvDesc, so a plain TextView at
    // this id fails the type check.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", SkinTextView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.lyPlay = Utils.findRequiredViewAsType(source, R.id.layout_play, "field 'lyPlay'", LinearLayout.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", GifImageView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", SkinTextView.class);

    Context context = source.getContext();
    target.smallRadius = context.getResources().getDimensionPixelSize(R.dimen.news_small_image_radius);
    target.drawablePlay = ContextCompat.getDrawable(context, R.drawable.audio_vip_play);
    target.drawableStop = ContextCompat.getDrawable(context, R.drawable.audio_vip_stop);
    target.drawablePlaying = ContextCompat.getDrawable(context, R.drawable.audio_playing);
    target.drawablePlayBottom = ContextCompat.getDrawable(context, R.drawable.audio_item_play);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBlockAdapter.AudioBlockVipViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivPlay = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvPlay = null;
    target.lyPlay = null;
    target.imgPlay = null;
    target.tvBookTitle = null;
  }
}
