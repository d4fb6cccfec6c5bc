/*
 * Binds ReportListAdapter's annotated fields to one item view and clears them again. The
 * constructor looks up six views by id with type checks and loads the two drawables from the
 * view's context. unbind then drops the view fields, and it can do so only once.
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

public class ReportListAdapter_ViewBinding implements Unbinder {
  private ReportListAdapter target;

  @UiThread
  public ReportListAdapter_ViewBinding(ReportListAdapter target, View source) {
    this.target = target;

    // Each lookup throws an error naming the field if the id is absent or the view has another
    // type.
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.layoutHot = Utils.findRequiredViewAsType(source, R.id.layout_hot, "field 'layoutHot'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.img_more = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_more'", ImageView.class);
    target.ly = Utils.findRequiredViewAsType(source, R.id.ly, "field 'ly'", ConstraintLayout.class);
    Context context = source.getContext();
    target.drawableMore = ContextCompat.getDrawable(context, R.drawable.biz_stra_more);
    target.drawableTop = ContextCompat.getDrawable(context, R.drawable.biz_stra_top);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportListAdapter target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are reset; the two drawables stay set on the target.
    target.ivTag = null;
    target.tvHeaderTitle = null;
    target.layoutHot = null;
    target.recyclerView = null;
    target.img_more = null;
    target.ly = null;
  }
}
