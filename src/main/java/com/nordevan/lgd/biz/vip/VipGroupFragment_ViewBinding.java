/*
 * ButterKnife binding for VipGroupFragment: the constructor finds the web view, loading layout and
 * refresh layout by id and assigns them to the fragment's fields. unbind clears those fields and
 * the target reference.
 */
package com.nordevan.lgd.biz.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.web.JinWebView;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;

public class VipGroupFragment_ViewBinding implements Unbinder {
  private VipGroupFragment target;

  @UiThread
  public VipGroupFragment_ViewBinding(VipGroupFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the view is missing or has the
    // wrong type, and the message names the field.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", JinWebView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipGroupFragment target = this.target;
    // Because target is nulled below, a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.loadingLayout = null;
    target.refreshLayout = null;
  }
}
