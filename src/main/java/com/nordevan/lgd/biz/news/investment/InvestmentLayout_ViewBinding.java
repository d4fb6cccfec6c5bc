/*
 * Binds InvestmentLayout's three views by id under the given root, checking each one's type, and
 * nulls them on unbind. A binding can be cleared once; a second unbind finds the stored layout
 * already null and throws IllegalStateException.
 */
package com.nordevan.lgd.biz.news.investment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.actionview.ActionView;

public class InvestmentLayout_ViewBinding implements Unbinder {
  /**
   * Holds the bound InvestmentLayout despite its name, until unbind.
   */
  private InvestmentLayout activity;

  @UiThread
  public InvestmentLayout_ViewBinding(InvestmentLayout activity, View view) {
    this.activity = activity;

    activity.tvMore = Utils.findRequiredViewAsType(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    activity.avEdit = Utils.findRequiredViewAsType(view, R.id.av_edit, "field 'avEdit'", ActionView.class);
    activity.rvDetail = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'rvDetail'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    InvestmentLayout target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind fails fast instead of nulling the fields again.
    this.activity = null;

    target.tvMore = null;
    target.avEdit = null;
    target.rvDetail = null;
  }
}
