/*
 * Wires DetailHolidayAdapter.DateViewHolder's date label and dot image to views in the row, and
 * clears both on unbind. A second unbind throws IllegalStateException.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

public class DetailHolidayAdapter$DateViewHolder_ViewBinding implements Unbinder {
  private DetailHolidayAdapter.DateViewHolder target;

  @UiThread
  public DetailHolidayAdapter$DateViewHolder_ViewBinding(DetailHolidayAdapter.DateViewHolder target,
      View source) {
    this.target = target;

    // The field named tvDate is bound to the view whose id is tv_time, and a missing view or a
    // view of the wrong class fails here.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvDate'", SkinTextView.class);
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'ivDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailHolidayAdapter.DateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.ivDot = null;
  }
}
