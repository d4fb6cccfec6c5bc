/*
 * Fills HistoryFragment's four @BindView fields from the inflated view, after the superclass
 * binding has handled the base fragment's views. It nulls them again in unbind before delegating
 * to the superclass. findRequiredViewAsType fails when an id is absent or has another type, and
 * the description string names the field in that error.
 */
package com.nordevan.lgd.biz.market.history;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.base.AbsMarketTimeFragment_ViewBinding;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class HistoryFragment_ViewBinding extends AbsMarketTimeFragment_ViewBinding {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    // The superclass binding must run first, because it assigns the base fragment's views that
    // this subclass builds on.
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", Jin10RefreshLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTimeLine = Utils.findRequiredViewAsType(source, R.id.tv_time_kline, "field 'tvTimeLine'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This class's own fields are cleared before super.unbind, so the base binding's fields are
    // cleared last.
    target.refreshLayout = null;
    target.tvName = null;
    target.tvTimeLine = null;
    target.layoutHeader = null;

    super.unbind();
  }
}
