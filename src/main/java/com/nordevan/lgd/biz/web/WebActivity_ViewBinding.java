/*
 * Binds WebActivity's view fields by id from the inflated source view. Each lookup throws if its
 * view is missing or of another type, so the layout must contain all six views. unbind nulls the
 * same fields and may run only once.
 */
package com.nordevan.lgd.biz.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.view.progress.WebProgress;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.wvWeb = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wvWeb'", JinWebView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusBar'");
    target.wpProgress = Utils.findRequiredViewAsType(source, R.id.wp_progress, "field 'wpProgress'", WebProgress.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", Jin10RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind fails here because the target reference was already cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.wvWeb = null;
    target.loadingLayout = null;
    target.statusBar = null;
    target.wpProgress = null;
    target.refreshLayout = null;
  }
}
