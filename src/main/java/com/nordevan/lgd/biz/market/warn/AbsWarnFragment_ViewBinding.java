/*
 * Binds AbsWarnFragment's current-price label and resolves its two market colours from the view's
 * context. unbind clears the label and detaches the target, so a second unbind throws
 * IllegalStateException.
 */
package com.nordevan.lgd.biz.market.warn;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class AbsWarnFragment_ViewBinding implements Unbinder {
  private AbsWarnFragment target;

  @UiThread
  public AbsWarnFragment_ViewBinding(AbsWarnFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not a TextView.
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
    Context context = source.getContext();
    target.positiveColor = ContextCompat.getColor(context, R.color.market_positive_color);
    target.nagativeColor = ContextCompat.getColor(context, R.color.market_nagative_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsWarnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentPrice = null;
  }
}
