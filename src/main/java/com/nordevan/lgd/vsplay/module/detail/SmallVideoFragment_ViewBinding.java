/*
 * Connects SmallVideoFragment to its layout: the constructor finds each required view by id and
 * stores it in the fragment's field, and on clickable views it attaches a debounced listener that
 * forwards to a fragment handler. Each clickable view is also kept in a private field so that
 * unbind can remove its listener later. unbind may run once: it clears the target reference, nulls
 * every view field on the fragment, then detaches and forgets each listener, and a second call
 * throws IllegalStateException.
 */
package com.nordevan.lgd.vsplay.module.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.vsplayer.player.VSVideoView;
import com.nordevan.lgd.vsplay.widget.PlayerProgressController;

public class SmallVideoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which also marks the binding as
   * cleared.
   */
  private SmallVideoFragment target;

  /**
   * This and the view fields below keep a clickable view only so that unbind can detach its
   * listener.
   */
  private View ivIconView;

  private View ivFollowView;

  private View tvChannelView;

  private View tvExpandView;

  private View vgCollectView;

  private View vgCommentView;

  private View vgShareView;

  private View tvSpeedView;

  private View tvOpenVipTagTipView;

  private View btnOpenVipView;

  private View ivAdView;

  private View ivAdCloseView;

  @UiThread
  public SmallVideoFragment_ViewBinding(final SmallVideoFragment target, View source) {
    this.target = target;

    View view;
    target.mVgVideoInfo = Utils.findRequiredViewAsType(source, R.id.vg_video_info, "field 'mVgVideoInfo'", ViewGroup.class);
    // The icon and the channel text further down both forward to onChannelClick, so tapping either
    // runs the same handler, each passing in its own view.
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'onChannelClick'");
    target.mIvIcon = Utils.castView(view, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    ivIconView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChannelClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_follow, "field 'mIvFollow' and method 'onFollowClick'");
    target.mIvFollow = Utils.castView(view, R.id.iv_follow, "field 'mIvFollow'", ImageView.class);
    ivFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_channel, "field 'mTvChannel' and method 'onChannelClick'");
    target.mTvChannel = Utils.castView(view, R.id.tv_channel, "field 'mTvChannel'", TextView.class);
    tvChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChannelClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_expand, "field 'mTvExpand' and method 'onExpandClick'");
    target.mTvExpand = Utils.castView(view, R.id.tv_expand, "field 'mTvExpand'", TextView.class);
    tvExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpandClick(v);
      }
    });
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvHotCount = Utils.findRequiredViewAsType(source, R.id.tv_hot_count, "field 'mTvHotCount'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VSVideoView.class);
    // Collect, comment, share, speed, the VIP tag tip and the VIP button all forward to the shared
    // onClick, which gets the tapped view to tell them apart.
    view = Utils.findRequiredView(source, R.id.vg_collect, "field 'mVgCollect' and method 'onClick'");
    target.mVgCollect = Utils.castView(view, R.id.vg_collect, "field 'mVgCollect'", ViewGroup.class);
    vgCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The icon and label of the collect group are bound as fields only, with no listener of their
    // own.
    target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
    target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_comment, "field 'mVgComment' and method 'onClick'");
    target.mVgComment = Utils.castView(view, R.id.vg_comment, "field 'mVgComment'", ViewGroup.class);
    vgCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_share, "field 'mVgShare' and method 'onClick'");
    target.mVgShare = Utils.castView(view, R.id.vg_share, "field 'mVgShare'", ViewGroup.class);
    vgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'mTvSpeed' and method 'onClick'");
    target.mTvSpeed = Utils.castView(view, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    tvSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProgressControllerView = Utils.findRequiredViewAsType(source, R.id.progress_controller_view, "field 'mProgressControllerView'", PlayerProgressController.class);
    // The title bar space is bound as a plain View, so no cast is done.
    target.mTitleBarSpace = Utils.findRequiredView(source, R.id.title_bar_space, "field 'mTitleBarSpace'");
    view = Utils.findRequiredView(source, R.id.tv_open_vip_tag_tip, "field 'mTvOpenVipTagTip' and method 'onClick'");
    target.mTvOpenVipTagTip = Utils.castView(view, R.id.tv_open_vip_tag_tip, "field 'mTvOpenVipTagTip'", TextView.class);
    tvOpenVipTagTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvOpenVipTip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip_tip, "field 'mTvOpenVipTip'", TextView.class);
    target.mVgOpenVipTip = Utils.findRequiredViewAsType(source, R.id.vg_open_vip_tip, "field 'mVgOpenVipTip'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_open_vip, "field 'mBtnOpenVip' and method 'onClick'");
    target.mBtnOpenVip = Utils.castView(view, R.id.btn_open_vip, "field 'mBtnOpenVip'", TextView.class);
    btnOpenVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ad container is a field only; clicks are handled on the ad image below, which forwards
    // them to onAdClick.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'mIvAd' and method 'onAdClick'");
    target.mIvAd = Utils.castView(view, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    ivAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdClick(v);
      }
    });
    // tvU1 and tvU2 are text fields bound without listeners.
    target.tvU1 = Utils.findRequiredViewAsType(source, R.id.tvU1, "field 'tvU1'", TextView.class);
    target.tvU2 = Utils.findRequiredViewAsType(source, R.id.tvU2, "field 'tvU2'", TextView.class);
    // The close button has no field on the fragment; its view is kept only in ivAdCloseView so
    // that unbind can remove the onAdClose listener.
    view = Utils.findRequiredView(source, R.id.iv_ad_close, "method 'onAdClose'");
    ivAdCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared so the lines below can still
    // reach the fragment; the null check makes a second unbind fail at once.
    SmallVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbind; any fragment code
    // that reads them afterwards gets null.
    target.mVgVideoInfo = null;
    target.mIvIcon = null;
    target.mIvFollow = null;
    target.mTvChannel = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvExpand = null;
    target.mTvDate = null;
    target.mTvHotCount = null;
    target.mVideoView = null;
    target.mVgCollect = null;
    target.mIvCollect = null;
    target.mTvCollect = null;
    target.mVgComment = null;
    target.mTvCommentCount = null;
    target.mVgShare = null;
    target.mIvShare = null;
    target.mTvSpeed = null;
    target.mProgressControllerView = null;
    target.mTitleBarSpace = null;
    target.mTvOpenVipTagTip = null;
    target.mTvOpenVipTip = null;
    target.mVgOpenVipTip = null;
    target.mBtnOpenVip = null;
    target.mAdContainer = null;
    target.mIvAd = null;
    target.tvU1 = null;
    target.tvU2 = null;

    // Removing the listeners means the views no longer point to this binding and, through it, to
    // the fragment, and each saved view is then dropped. Every clickable view bound in the
    // constructor has a pair of lines here, so a listener added there needs a matching pair here.
    ivIconView.setOnClickListener(null);
    ivIconView = null;
    ivFollowView.setOnClickListener(null);
    ivFollowView = null;
    tvChannelView.setOnClickListener(null);
    tvChannelView = null;
    tvExpandView.setOnClickListener(null);
    tvExpandView = null;
    vgCollectView.setOnClickListener(null);
    vgCollectView = null;
    vgCommentView.setOnClickListener(null);
    vgCommentView = null;
    vgShareView.setOnClickListener(null);
    vgShareView = null;
    tvSpeedView.setOnClickListener(null);
    tvSpeedView = null;
    tvOpenVipTagTipView.setOnClickListener(null);
    tvOpenVipTagTipView = null;
    btnOpenVipView.setOnClickListener(null);
    btnOpenVipView = null;
    ivAdView.setOnClickListener(null);
    ivAdView = null;
    ivAdCloseView.setOnClickListener(null);
    ivAdCloseView = null;
  }
}
