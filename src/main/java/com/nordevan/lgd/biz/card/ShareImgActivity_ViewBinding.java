/*
 * Binds the share screen's views, click handlers and resource values onto a ShareImgActivity from
 * its root view, and clears them again on unbind. The constructor looks up each required view by
 * id and stores it in the activity's fields. It then wires six clickable views to the activity's
 * download and share methods, and reads three colours and one pixel size into the activity. The
 * class keeps its own references to the clickable views so that unbind can detach their listeners.
 * After unbind the instance cannot be used again.
 */
package com.nordevan.lgd.biz.card;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class ShareImgActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private ShareImgActivity target;

  /**
   * The clickable views are held here rather than on the activity, because only unbind needs them,
   * to remove their listeners.
   */
  private View downloadView;

  private View shareWeixinView;

  private View shareCircleView;

  private View shareQqView;

  private View shareWeiboView;

  private View shareDingdingView;

  @UiThread
  public ShareImgActivity_ViewBinding(final ShareImgActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // type; the quoted text names the field in that error.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    // The field name and the layout id differ here: layoutContainer is filled from layout_card.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_card, "field 'layoutContainer'", CardView.class);
    target.ivShareQrcode = Utils.findRequiredViewAsType(source, R.id.iv_share_qrcode, "field 'ivShareQrcode'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    // dataBg is bound as a plain View, so no type check beyond presence is done.
    target.dataBg = Utils.findRequiredView(source, R.id.v_data_bg, "field 'dataBg'");
    downloadView = Utils.findRequiredView(source, R.id.tv_download, "method 'clickDownload'");
    // Each click listener is a ButterKnife debouncing listener, which drops further clicks until
    // the one being handled has been reset; the view argument is not passed on, because the
    // activity's handlers take none.
    downloadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDownload();
      }
    });
    shareWeixinView = Utils.findRequiredView(source, R.id.tv_share_weixin, "method 'clickShareWeixin'");
    shareWeixinView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareWeixin();
      }
    });
    shareCircleView = Utils.findRequiredView(source, R.id.tv_share_circle, "method 'clickShareCircle'");
    shareCircleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareCircle();
      }
    });
    shareQqView = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'clickShareQQ'");
    shareQqView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareQQ();
      }
    });
    shareWeiboView = Utils.findRequiredView(source, R.id.tv_share_weibo, "method 'clickShareWeibo'");
    shareWeiboView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareWeibo();
      }
    });
    shareDingdingView = Utils.findRequiredView(source, R.id.tv_share_dingding, "method 'clickShareDingding'");
    shareDingdingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareDingding();
      }
    });

    // Colours and the QR size are read once, at bind time; later theme or configuration changes do
    // not refresh these fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.dataPositiveColor = ContextCompat.getColor(context, R.color.kline_data_positive_color);
    target.dataNagativeColor = ContextCompat.getColor(context, R.color.kline_data_nagative_color);
    target.dataNormalColor = ContextCompat.getColor(context, R.color.kline_data_normal_color);
    // getDimensionPixelSize converts the dimension to a whole number of pixels for the current
    // screen density.
    target.qrCodeSize = res.getDimensionPixelSize(R.dimen.share_card_qr_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareImgActivity target = this.target;
    // Calling unbind twice throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the colour ints and qrCodeSize stay on the activity as
    // plain values.
    target.layoutRoot = null;
    target.layoutContent = null;
    target.ivPic = null;
    target.layoutContainer = null;
    target.ivShareQrcode = null;
    target.tvName = null;
    target.tvCode = null;
    target.dataBg = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer keep the activity reachable.
    downloadView.setOnClickListener(null);
    downloadView = null;
    shareWeixinView.setOnClickListener(null);
    shareWeixinView = null;
    shareCircleView.setOnClickListener(null);
    shareCircleView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    shareDingdingView.setOnClickListener(null);
    shareDingdingView = null;
  }
}
