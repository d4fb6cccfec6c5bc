/*
 * Binds the fragment's views by id when its layout is created, looking up each required view,
 * casting it to the field's type and assigning it. It also routes clicks on the content layout to
 * clickContent through a debouncing listener that ignores rapid repeat clicks. unbind reverses
 * this by clearing the fields and the click listener.
 */
package com.nordevan.lgd.biz.market.candle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.kline.view.UICandleView;

public class RemarkCandleFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private RemarkCandleFragment target;

  /**
   * Kept so unbind can detach the click listener it attached.
   */
  private View layoutContentView;

  @UiThread
  public RemarkCandleFragment_ViewBinding(final RemarkCandleFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvLatest = Utils.findRequiredViewAsType(source, R.id.tv_latest, "field 'tvLatest'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LinearLayout.class);
    target.stick = Utils.findRequiredViewAsType(source, R.id.cv_detail, "field 'stick'", UICandleView.class);
    // The content layout is required because clickContent is bound to it; it has no field of its
    // own.
    view = Utils.findRequiredView(source, R.id.layout_content, "method 'clickContent'");
    layoutContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemarkCandleFragment target = this.target;
    // A second unbind fails fast instead of clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets showCandles' null check skip drawing after the view is destroyed.
    target.tvName = null;
    target.tvCode = null;
    target.tvLatest = null;
    target.tvType = null;
    target.layoutLoading = null;
    target.stick = null;

    layoutContentView.setOnClickListener(null);
    layoutContentView = null;
  }
}
