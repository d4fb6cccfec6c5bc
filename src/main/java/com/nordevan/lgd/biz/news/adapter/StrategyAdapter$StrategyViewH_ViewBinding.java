/*
 * Looks up the nine views of a strategy row by id, checking each one's type, and fills the corner
 * radius and title tag drawable from resources. The target is kept so that unbind can null the
 * view fields later. The first unbind clears the target, so any later unbind throws instead of
 * running twice.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class StrategyAdapter$StrategyViewH_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the view fields, and null after the first unbind.
   */
  private StrategyAdapter.StrategyViewH target;

  @UiThread
  public StrategyAdapter$StrategyViewH_ViewBinding(StrategyAdapter.StrategyViewH target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException that names the field if the id is missing or the
    // view has another type, so the layout must provide all nine ids with matching types.
    target.ivCover1 = Utils.findRequiredViewAsType(source, R.id.iv_cover1, "field 'ivCover1'", ImageView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    target.tvTimeS1 = Utils.findRequiredViewAsType(source, R.id.tv_time_s1, "field 'tvTimeS1'", TextView.class);
    target.tvTimeS2 = Utils.findRequiredViewAsType(source, R.id.tv_time_s2, "field 'tvTimeS2'", TextView.class);
    target.ivCover2 = Utils.findRequiredViewAsType(source, R.id.iv_cover2, "field 'ivCover2'", ImageView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.lyHot = Utils.findRequiredViewAsType(source, R.id.layout_hot, "field 'lyHot'", LinearLayout.class);

    // Resources come from the row view's own context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.radius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    target.drawableTitle = ContextCompat.getDrawable(context, R.drawable.vip_tag_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyAdapter.StrategyViewH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; radius and drawableTitle keep their values.
    target.ivCover1 = null;
    target.tvTime1 = null;
    target.tvTimeS1 = null;
    target.tvTimeS2 = null;
    target.ivCover2 = null;
    target.tvTime2 = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.lyHot = null;
  }
}
