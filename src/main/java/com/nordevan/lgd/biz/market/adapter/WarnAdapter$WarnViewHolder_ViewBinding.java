/*
 * Looks up the eight child views of a warning row by id and stores them in the holder's fields, so
 * bindWarnViewHolder can use them directly. If a view is missing or has another type, the lookup
 * fails with an error that names the field. unbind clears every field and the stored target, so
 * the holder can no longer reach its views.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.swipeview.SwipeLayout;

public class WarnAdapter$WarnViewHolder_ViewBinding implements Unbinder {
  private WarnAdapter.WarnViewHolder target;

  @UiThread
  public WarnAdapter$WarnViewHolder_ViewBinding(WarnAdapter.WarnViewHolder target, View source) {
    this.target = target;

    // Each lookup checks both that the view exists and that it has the stated type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tvUp'", TextView.class);
    target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.layoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'layoutDelete'", FrameLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnAdapter.WarnViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCode = null;
    target.tvUp = null;
    target.tvDown = null;
    target.ivStatus = null;
    target.tvTime = null;
    target.layoutDelete = null;
    target.swipeLayout = null;
  }
}
