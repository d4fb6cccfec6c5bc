/*
 * Wires DetailHolidayAdapter.DetailViewHolder's flag, title, location and divider to views in the
 * row, and nulls them on unbind. A second unbind throws IllegalStateException.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class DetailHolidayAdapter$DetailViewHolder_ViewBinding implements Unbinder {
  private DetailHolidayAdapter.DetailViewHolder target;

  @UiThread
  public DetailHolidayAdapter$DetailViewHolder_ViewBinding(DetailHolidayAdapter.DetailViewHolder target,
      View source) {
    this.target = target;

    target.ivCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'ivCountry'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLoc = Utils.findRequiredViewAsType(source, R.id.tv_loc, "field 'tvLoc'", TextView.class);
    // The divider is looked up as a plain View without a class check; bindHolder later casts its
    // layout params to ConstraintLayout.LayoutParams.
    target.horLine = Utils.findRequiredView(source, R.id.v_horz_didviding, "field 'horLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailHolidayAdapter.DetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCountry = null;
    target.tvTitle = null;
    target.tvLoc = null;
    target.horLine = null;
  }
}
