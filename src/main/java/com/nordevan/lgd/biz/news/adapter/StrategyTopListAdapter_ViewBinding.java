/*
 * Connects StrategyTopListAdapter's six view fields and two drawables to a source view: views are
 * found by id and type, the drawables are resolved from the source view's context, and unbind
 * releases the views.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class StrategyTopListAdapter_ViewBinding implements Unbinder {
  private StrategyTopListAdapter target;

  @UiThread
  public StrategyTopListAdapter_ViewBinding(StrategyTopListAdapter target, View source) {
    this.target = target;

    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.layoutHot = Utils.findRequiredViewAsType(source, R.id.layout_hot, "field 'layoutHot'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // img_more and ly are required too, so the bound layout must contain them or binding fails
    // with the field named in the error.
    target.img_more = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_more'", ImageView.class);
    target.ly = Utils.findRequiredViewAsType(source, R.id.ly, "field 'ly'", ConstraintLayout.class);
    Context context = source.getContext();
    // Drawables are loaded through ContextCompat so the lookup works across API levels with the
    // source view's theme.
    target.drawableMore = ContextCompat.getDrawable(context, R.drawable.biz_stra_more);
    target.drawableTop = ContextCompat.getDrawable(context, R.drawable.biz_stra_top);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyTopListAdapter target = this.target;
    // Calling unbind twice throws, because the target is nulled on the first call; only the view
    // fields are cleared, the drawables keep their values.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTag = null;
    target.tvHeaderTitle = null;
    target.layoutHot = null;
    target.recyclerView = null;
    target.img_more = null;
    target.ly = null;
  }
}
