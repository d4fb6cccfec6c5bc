/*
 * Wires an AudioBlockViewHolder to its row view. The constructor looks up ten child views by id
 * and stores them in the holder's fields. It then loads the corner radius and the play drawable
 * from the view's context. Each lookup throws, naming the field, if the id is missing or the view
 * has another type, so the layout must contain all ten. unbind nulls the view fields and drops the
 * holder reference, so it can succeed only once.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import pl.droidsonroids.gif.GifImageView;

public class AudioBlockAdapter$AudioBlockViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on it.
   */
  private AudioBlockAdapter.AudioBlockViewHolder target;

  @UiThread
  public AudioBlockAdapter$AudioBlockViewHolder_ViewBinding(
      AudioBlockAdapter.AudioBlockViewHolder target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", SuperImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", SkinTextView.class);
    target.layoutPrice = Utils.findRequiredViewAsType(source, R.id.layout_price, "field 'layoutPrice'", LinearLayout.class);
    target.imgStop = Utils.findRequiredViewAsType(source, R.id.img_stop, "field 'imgStop'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", GifImageView.class);
    target.fm = Utils.findRequiredViewAsType(source, R.id.fm, "field 'fm'", RelativeLayout.class);

    // Resources are read from the same context after the views are found; unbind does not clear
    // smallRadius or drawablePlay.
    Context context = source.getContext();
    target.smallRadius = context.getResources().getDimensionPixelSize(R.dimen.news_small_image_radius);
    target.drawablePlay = ContextCompat.getDrawable(context, R.drawable.audio_item_play);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBlockAdapter.AudioBlockViewHolder target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivPlay = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.tvBookTitle = null;
    target.layoutPrice = null;
    target.imgStop = null;
    target.imgPlay = null;
    target.fm = null;
  }
}
