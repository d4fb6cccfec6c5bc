/*
 * Connects a KnowledgeDetailActivity to its views. The constructor looks up the container and the
 * share bar, wires the download button and the four share buttons to the activity's click methods,
 * and copies two dimensions in pixels. unbind undoes this once: it nulls the activity's view
 * fields and detaches every listener so the views no longer reach the activity. A second call to
 * unbind throws.
 */
package com.nordevan.lgd.biz.keyword.detail;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class KnowledgeDetailActivity_ViewBinding implements Unbinder {
  private KnowledgeDetailActivity target;

  private android.view.View viewDownload;

  private android.view.View viewShareWeixin;

  private android.view.View viewShareCircle;

  private android.view.View viewShareQq;

  private android.view.View viewShareWeibo;

  @UiThread
  public KnowledgeDetailActivity_ViewBinding(final KnowledgeDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw with the quoted field or method name when the id is missing
    // from the layout, so a renamed id fails here at bind time.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", FrameLayout.class);
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'layoutShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'clickDownload'");
    // Kept so unbind can detach the listener later.
    viewDownload = view;
    // DebouncingOnClickListener suppresses repeat clicks that come in quick succession, so a
    // double tap fires clickDownload only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weixin, "method 'clickShareWeixin'");
    viewShareWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_circle, "method 'clickShareCircle'");
    viewShareCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareCircle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'clickShareQQ'");
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weibo, "method 'clickShareWeibo'");
    viewShareWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareWeibo();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts each dimension to whole pixels for the current display
    // density.
    target.shadowZ = res.getDimensionPixelSize(R.dimen.content_padding);
    target.qrCodeSize = res.getDimensionPixelSize(R.dimen.share_card_qr_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeDetailActivity target = this.target;
    // Guards against a second unbind; target is cleared right after this check, so a repeat call
    // is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContainer = null;
    target.layoutShare = null;

    // Listeners are removed before the references are dropped, so views that outlive the activity
    // no longer call into it.
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewShareWeixin.setOnClickListener(null);
    viewShareWeixin = null;
    viewShareCircle.setOnClickListener(null);
    viewShareCircle = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewShareWeibo.setOnClickListener(null);
    viewShareWeibo = null;
  }
}
