/*
 * Connects LiveCardActivity's view fields, click handlers and resource values to an inflated view
 * tree, and undoes the view and listener part on unbind. The constructor looks up each view by id
 * as required, casts it to the field's type, and for the knowledge icon and six buttons keeps the
 * view in a private field and attaches a debouncing listener that forwards to the activity's
 * method. Colors and pixel sizes are read from the source view's context at the end. unbind nulls
 * the view fields, detaches each listener and drops the kept views, but leaves the color and size
 * values in place.
 */
package com.nordevan.lgd.biz.flash.detail;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class LiveCardActivity_ViewBinding implements Unbinder {
  private LiveCardActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners; only the knowledge icon
   * also fills a field on the activity.
   */
  private View knowledgeView;

  private View downloadView;

  private View shareCircleView;

  private View shareWeixinView;

  private View shareDingdingView;

  private View shareWeiboView;

  private View shareQqView;

  /**
   * target is final because the anonymous listeners below call methods on it.
   */
  @UiThread
  public LiveCardActivity_ViewBinding(final LiveCardActivity target, View source) {
    this.target = target;

    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
    target.statusBarView = Utils.findRequiredView(source, R.id.statusbar, "field 'statusBarView'");
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
    target.layoutCardBody = Utils.findRequiredViewAsType(source, R.id.layout_card_body, "field 'layoutCardBody'", ViewGroup.class);
    View view;
    // One lookup serves both the ivKnowledge field and the click binding, and the description
    // names both uses in the error for a missing view.
    view = Utils.findRequiredView(source, R.id.iv_knowledge, "field 'ivKnowledge' and method 'clickKnowledge'");
    target.ivKnowledge = Utils.castView(view, R.id.iv_knowledge, "field 'ivKnowledge'", ImageView.class);
    knowledgeView = view;
    // DebouncingOnClickListener ignores a repeated click that arrives before it re-enables itself,
    // so a fast double tap reaches clickKnowledge once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKnowledge();
      }
    });
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'layoutShare'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.groupPeople = Utils.findRequiredViewAsType(source, R.id.group_people, "field 'groupPeople'", Group.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollView'", NestedScrollView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
    target.layoutTags = Utils.findRequiredViewAsType(source, R.id.layout_tags, "field 'layoutTags'", LinearLayout.class);
    target.layoutTagsContent = Utils.findRequiredViewAsType(source, R.id.layout_tags_container, "field 'layoutTagsContent'", ViewGroup.class);
    target.topicContainerView = Utils.findRequiredView(source, R.id.topic_container, "field 'topicContainerView'");
    target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
    target.bottomView = Utils.findRequiredView(source, R.id.bottom, "field 'bottomView'");
    // The download and share buttons bind only click methods, so the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'clickDownload'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weixin, "method 'clickShareWeixin'");
    shareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_circle, "method 'clickShareCircle'");
    shareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareCircle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "method 'clickShareQQ'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weibo, "method 'clickShareWeibo'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareWeibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_dingding, "method 'clickShareDingding'");
    shareDingdingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareDingding();
      }
    });
    // Resource values are resolved through the source view's context, after all views are bound.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor picks the right color lookup for the device's API level.
    target.vipFlashColor = ContextCompat.getColor(context, R.color.vip_flash_text_color);
    target.positiveColor = ContextCompat.getColor(context, R.color.market_positive_color);
    target.nagativeColor = ContextCompat.getColor(context, R.color.market_nagative_color);
    // getDimensionPixelSize rounds each dimension to whole pixels; shadowZ and margin both read
    // content_padding, so they always get the same value.
    target.qrCodeSize = res.getDimensionPixelSize(R.dimen.share_card_qr_size);
    target.shadowZ = res.getDimensionPixelSize(R.dimen.content_padding);
    target.radius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
    target.margin = res.getDimensionPixelSize(R.dimen.content_padding);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCardActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be freed while the activity object lives on.
    target.top = null;
    target.statusBarView = null;
    target.layoutRoot = null;
    target.layoutCardBody = null;
    target.ivKnowledge = null;
    target.layoutShare = null;
    target.tvName = null;
    target.ivAvatar = null;
    target.groupPeople = null;
    target.titleBar = null;
    target.scrollView = null;
    target.layoutContent = null;
    target.layoutTags = null;
    target.layoutTagsContent = null;
    target.topicContainerView = null;
    target.rvTopic = null;
    target.bottomView = null;

    // Each listener is removed before its view is dropped, so the views no longer hold the
    // activity through a listener.
    knowledgeView.setOnClickListener(null);
    knowledgeView = null;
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
