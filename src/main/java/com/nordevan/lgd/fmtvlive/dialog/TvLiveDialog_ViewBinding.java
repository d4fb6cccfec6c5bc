/*
 * Connects TvLiveDialog to its inflated view. It assigns the message text view and forwards clicks
 * on both buttons to the dialog's onClick through debouncing listeners, which suppress rapid
 * repeat clicks. unbind undoes all of this.
 */
package com.nordevan.lgd.fmtvlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;

public class TvLiveDialog_ViewBinding implements Unbinder {
  private TvLiveDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public TvLiveDialog_ViewBinding(TvLiveDialog target, View source) {
    this.target = target;

    // findRequired* throws IllegalStateException, naming the field or method in the message, when
    // the id is missing from the layout or the view has the wrong type.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TvLiveDialog target = this.target;
    // target is cleared first, so a second unbind throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;

    // Removing the listeners drops the views' references to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
