/*
 * Connects a LiveAdapter.HeaderViewHolder to the views of its inflated sticky-header layout. The
 * constructor looks up six required views by id inside the source view and assigns them straight
 * onto the holder's fields. unbind clears the same fields again, and it can run only once per
 * binding.
 */
package com.nordevan.lgd.biz.flash.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class LiveAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets this to null, and that is how a second unbind call
   * is detected.
   */
  private LiveAdapter.HeaderViewHolder target;

  @UiThread
  public LiveAdapter$HeaderViewHolder_ViewBinding(LiveAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // With the ButterKnife Utils helpers, a required id that is missing from the layout fails the
    // bind with an exception naming the quoted field, rather than leaving a null field.
    target.layoutDate = Utils.findRequiredView(source, R.id.layout_date, "field 'layoutDate'");
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_item_month, "field 'tvMonth'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'tvDate'", TextView.class);
    target.layoutExpand = Utils.findRequiredView(source, R.id.layout_expand, "field 'layoutExpand'");
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    target.tvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'tvExpand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAdapter.HeaderViewHolder target = this.target;
    // A second unbind on the same binding throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutDate = null;
    target.tvMonth = null;
    target.tvDate = null;
    target.layoutExpand = null;
    target.ivExpand = null;
    target.tvExpand = null;
  }
}
