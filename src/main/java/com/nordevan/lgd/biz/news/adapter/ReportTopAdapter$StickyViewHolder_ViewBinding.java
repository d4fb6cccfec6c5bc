/*
 * Binds the sticky header holder's radio group and horizontal scroll view by id and clears them on
 * unbind, which can run only once because target is nulled on the first call.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class ReportTopAdapter$StickyViewHolder_ViewBinding implements Unbinder {
  private ReportTopAdapter.StickyViewHolder target;

  @UiThread
  public ReportTopAdapter$StickyViewHolder_ViewBinding(ReportTopAdapter.StickyViewHolder target,
      View source) {
    this.target = target;

    // Both views must exist with these types; otherwise the lookup throws, naming the field.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTopAdapter.StickyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.scrollView = null;
  }
}
