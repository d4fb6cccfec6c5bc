/*
 * Connects ShareCardActivity to its inflated layout. The constructor looks up four required views
 * and the QR size dimension and writes them into the activity's fields, then attaches debounced
 * click listeners that call the five click handlers. It keeps its own references to the clicked
 * views, so that unbind can detach each listener and null every field; unbind may run only once
 * per binding.
 */
package com.nordevan.lgd.biz.card;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class ShareCardActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the binding has already been released.
   */
  private ShareCardActivity target;

  private View viewDownload;

  private View viewShareWeixin;

  private View viewShareCircle;

  private View viewShareQQ;

  private View viewShareWeibo;

  @UiThread
  public ShareCardActivity_ViewBinding(final ShareCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing or has
    // another type, so the layout must declare all four ids.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_card, "field 'layoutContainer'", CardView.class);
    target.ivShareQrcode = Utils.findRequiredViewAsType(source, R.id.iv_share_qrcode, "field 'ivShareQrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'clickDownload'");
    viewDownload = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap from saving or
    // sharing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weixin, "method 'clickShareWeixin'");
    viewShareWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_circle, "method 'clickShareCircle'");
    viewShareCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareCircle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'clickShareQQ'");
    viewShareQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weibo, "method 'clickShareWeibo'");
    viewShareWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareWeibo();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Converted to whole pixels, because the QR encoder takes integer sizes.
    target.qrCodeSize = res.getDimensionPixelSize(R.dimen.share_card_qr_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCardActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.layoutRoot = null;
    target.layoutContent = null;
    target.layoutContainer = null;
    target.ivShareQrcode = null;

    // Removing the listeners stops the views from holding the activity through their click
    // callbacks.
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewShareWeixin.setOnClickListener(null);
    viewShareWeixin = null;
    viewShareCircle.setOnClickListener(null);
    viewShareCircle = null;
    viewShareQQ.setOnClickListener(null);
    viewShareQQ = null;
    viewShareWeibo.setOnClickListener(null);
    viewShareWeibo = null;
  }
}
