/*
 * Wires the view fields of DetailEventAdapter.DetailViewHolder to the matching child views in the
 * given row view, and loads the reminder drawable from that view's context. unbind then sets the
 * five view fields and the stored target to null, so a second call fails. drawRemind is not a view
 * and is left set by unbind.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.view.rankview.RankView;

public class DetailEventAdapter$DetailViewHolder_ViewBinding implements Unbinder {
  private DetailEventAdapter.DetailViewHolder target;

  @UiThread
  public DetailEventAdapter$DetailViewHolder_ViewBinding(DetailEventAdapter.DetailViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the row layout or the view is not
    // of the given class; the quoted field name goes into that error message.
    target.ivCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'ivCountry'", ImageView.class);
    target.rvLevel = Utils.findRequiredViewAsType(source, R.id.rv_level, "field 'rvLevel'", RankView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", SkinTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", SkinTextView.class);
    // The drawable comes from the row's own context and is not given bounds here, so the view
    // holder's constructor sets them.
    target.drawRemind = ContextCompat.getDrawable(source.getContext(), R.drawable.has_remind);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailEventAdapter.DetailViewHolder target = this.target;
    // Reading and clearing target before nulling the fields means a repeated unbind throws instead
    // of touching a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCountry = null;
    target.rvLevel = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvStatus = null;
  }
}
