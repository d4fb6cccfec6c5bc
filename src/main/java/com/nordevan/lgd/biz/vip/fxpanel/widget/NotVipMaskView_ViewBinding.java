/*
 * Fills NotVipMaskView's web view field from the view with id wv in the source, throwing if that
 * view is missing or is not a JinWebView, and unbind nulls the field again.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.web.JinWebView;

public class NotVipMaskView_ViewBinding implements Unbinder {

  private NotVipMaskView target;

  @UiThread
  public NotVipMaskView_ViewBinding(NotVipMaskView target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWebView'", JinWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotVipMaskView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
