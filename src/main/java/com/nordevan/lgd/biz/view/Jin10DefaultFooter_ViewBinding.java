/*
 * Assigns Jin10DefaultFooter's two bound view fields by id from a source view, and clears them
 * again on unbind, which may run only once.
 */
package com.nordevan.lgd.biz.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.loadmore.view.BubbleCircle;

public class Jin10DefaultFooter_ViewBinding implements Unbinder {
  private Jin10DefaultFooter target;

  @UiThread
  public Jin10DefaultFooter_ViewBinding(Jin10DefaultFooter target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the requested type, naming the field in
    // the message.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.bc_loading, "field 'loading'", BubbleCircle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Jin10DefaultFooter target = this.target;
    // Because target is nulled right after this check, a second unbind fails here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.loading = null;
  }
}
