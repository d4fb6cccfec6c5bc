/*
 * Connects LongPicActivity to its layout. It looks up the web view and the share bar into the
 * activity's fields, and it routes clicks on the six action buttons to the activity's single
 * onClick. Clicks go through DebouncingOnClickListener, so rapid repeats collapse into one call.
 * unbind clears everything and may run only once.
 */
package com.nordevan.lgd.biz.screenshot.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.web.JinWebView;

public class LongPicActivity_ViewBinding implements Unbinder {
  private LongPicActivity target;

  /**
   * Kept only so unbind can detach each button's listener.
   */
  private View downloadView;
  private View weixinView;
  private View circleView;
  private View qqView;
  private View weiboView;
  private View dingdingView;

  @UiThread
  public LongPicActivity_ViewBinding(final LongPicActivity target, View source) {
    this.target = target;

    // The findRequired lookups throw when the id is absent from source; the quoted text names the
    // member in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", JinWebView.class);
    target.shareView = Utils.findRequiredView(source, R.id.layout_share, "field 'shareView'");

    View view;
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'onClick'");
    downloadView = view;
    // Each button passes itself as p0, and onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_share_weixin, "method 'onClick'");
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_share_circle, "method 'onClick'");
    circleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_share_weibo, "method 'onClick'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_share_dingding, "method 'onClick'");
    dingdingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LongPicActivity target = this.target;
    // A second unbind fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that the check above trips on any later call.
    this.target = null;

    target.webView = null;
    target.shareView = null;

    // Removing the listeners drops their references to target, so the buttons no longer hold the
    // activity.
    downloadView.setOnClickListener(null);
    downloadView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    circleView.setOnClickListener(null);
    circleView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    dingdingView.setOnClickListener(null);
    dingdingView = null;
  }
}
