/*
 * Connects AudioDetailActivity to its layout. The constructor looks up each required view under
 * source by resource id, casts it and stores it in a field of target. It also attaches debounced
 * click listeners that forward clicks to target.onClick or target.onTryListenFinish. Every view
 * that gets a listener is also kept in this binder's own fields, because unbind needs those views
 * to detach the listeners again. unbind reverses the constructor: it clears every activity field
 * and every listener, and it can run only once per binder.
 */
package com.nordevan.lgd.audio.module.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvetix.expandabletextview.ExpandableTextView;
import com.nordevan.lgd.audio.R;
import com.nordevan.lgd.audio.widget.AudioSeekBar;
import com.nordevan.lgd.audio.widget.PlayerButton;

public class AudioDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, and that null is how a
   * second unbind call is detected.
   */
  private AudioDetailActivity target;

  /**
   * Each of the twelve View fields below holds a view that was given a click listener, kept only
   * so unbind can remove that listener. Five of them (the three speed options, the article view
   * and the list button) have no matching field in target at all.
   */
  private View vgMaskView;

  private View vgTryListenFinishView;

  private View ivPlayView;

  private View ivSetUpView;

  private View ivPreviousView;

  private View ivNextView;

  private View vgOpenVipView;

  private View vgMaskSpeed100View;

  private View vgMaskSpeed125View;

  private View vgMaskSpeed150View;

  private View vgArticleView;

  private View ivListView;

  /**
   * Must run on the UI thread, with source being a root that contains every id used below. A
   * missing id or a view of the wrong class makes the ButterKnife Utils call throw, and the quoted
   * description names the field or method in that error. Assignments happen in the order written,
   * so a throw part-way through leaves the earlier fields already set on target.
   */
  @UiThread
  public AudioDetailActivity_ViewBinding(final AudioDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both an activity field and a listener, so the same found
    // instance is cast, stored here and wired up.
    View view;
    target.mVgTitleBar = Utils.findRequiredViewAsType(source, R.id.vg_titlebar, "field 'mVgTitleBar'", ViewGroup.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvTitleBarBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvTitleBarBack'", ImageView.class);
    target.mIvTitleBarCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mIvTitleBarCollect'", ImageView.class);
    target.mIvTitleBarShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvTitleBarShare'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mTitleBarSpan = Utils.findRequiredView(source, R.id.title_bar_span, "field 'mTitleBarSpan'");
    target.mIvVipTagCover = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag_cover, "field 'mIvVipTagCover'", ImageView.class);
    target.mIvBgCover = Utils.findRequiredViewAsType(source, R.id.iv_bg_cover, "field 'mIvBgCover'", ImageView.class);
    target.mVgGroup = Utils.findRequiredViewAsType(source, R.id.vg_group, "field 'mVgGroup'", ViewGroup.class);
    target.mTvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'mTvGroup'", TextView.class);
    target.mVgAuthorPlayer = Utils.findRequiredViewAsType(source, R.id.vg_author_player, "field 'mVgAuthorPlayer'", ViewGroup.class);
    target.mTvPlayer = Utils.findRequiredViewAsType(source, R.id.tv_player, "field 'mTvPlayer'", TextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mIvVipTagAudioName = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag_audio_name, "field 'mIvVipTagAudioName'", ImageView.class);
    target.mTvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'mTvAudioName'", TextView.class);
    target.mTvAudioIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_audio_introduction, "field 'mTvAudioIntroduction'", ExpandableTextView.class);
    // Found first as a plain View so the uncast instance can be kept for unbind, then cast to the
    // declared type for the activity field.
    view = Utils.findRequiredView(source, R.id.vg_mask, "field 'mVgMask' and method 'onClick'");
    target.mVgMask = Utils.castView(view, R.id.vg_mask, "field 'mVgMask'", ViewGroup.class);
    vgMaskView = view;
    // DebouncingOnClickListener is ButterKnife's guard against rapid repeat taps, and it calls
    // doClick. Many different views hand the clicked view to the single onClick, so that method
    // must tell the sources apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvMaskProgress = Utils.findRequiredViewAsType(source, R.id.tv_mask_progress, "field 'mTvMaskProgress'", TextView.class);
    // The only view whose clicks go to onTryListenFinish rather than onClick.
    view = Utils.findRequiredView(source, R.id.vg_try_listen_finish, "field 'mVgTryListenFinish' and method 'onTryListenFinish'");
    target.mVgTryListenFinish = Utils.castView(view, R.id.vg_try_listen_finish, "field 'mVgTryListenFinish'", ViewGroup.class);
    vgTryListenFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTryListenFinish(v);
      }
    });
    target.mTvTryListenFinishTip = Utils.findRequiredViewAsType(source, R.id.tv_try_listen_finish_tip, "field 'mTvTryListenFinishTip'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", AudioSeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    // Cast to the custom PlayerButton widget, so a layout that puts another class under iv_play
    // fails at bind time rather than later.
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", PlayerButton.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVgTryListen = Utils.findRequiredViewAsType(source, R.id.vg_try_listen, "field 'mVgTryListen'", ViewGroup.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_set_up, "field 'mIvSetUpSpeed' and method 'onClick'");
    target.mIvSetUpSpeed = Utils.castView(view, R.id.iv_set_up, "field 'mIvSetUpSpeed'", ImageView.class);
    ivSetUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'mIvPrevious' and method 'onClick'");
    target.mIvPrevious = Utils.castView(view, R.id.iv_previous, "field 'mIvPrevious'", ImageView.class);
    ivPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'mIvNext' and method 'onClick'");
    target.mIvNext = Utils.castView(view, R.id.iv_next, "field 'mIvNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVgOtherAudio = Utils.findRequiredViewAsType(source, R.id.vg_other_audio, "field 'mVgOtherAudio'", ViewGroup.class);
    target.mRvOtherAudio = Utils.findRequiredViewAsType(source, R.id.rv_other_audio, "field 'mRvOtherAudio'", RecyclerView.class);
    target.mVgAudioBottomContainer = Utils.findRequiredViewAsType(source, R.id.vg_audio_bottom_container, "field 'mVgAudioBottomContainer'", ViewGroup.class);
    target.mVgAudioHeader = Utils.findRequiredViewAsType(source, R.id.vg_audio_header, "field 'mVgAudioHeader'", ViewGroup.class);
    target.mVgBookHeaderNormal = Utils.findRequiredViewAsType(source, R.id.vg_book_header_normal, "field 'mVgBookHeaderNormal'", ViewGroup.class);
    target.mVgBookHeaderVip = Utils.findRequiredViewAsType(source, R.id.vg_book_header_vip, "field 'mVgBookHeaderVip'", ViewGroup.class);
    target.rvAudio = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'rvAudio'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.vg_open_vip, "field 'mVgOpenVip' and method 'onClick'");
    target.mVgOpenVip = Utils.castView(view, R.id.vg_open_vip, "field 'mVgOpenVip'", ViewGroup.class);
    vgOpenVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvOpenVipTips = Utils.findRequiredViewAsType(source, R.id.tv_open_vip_tips, "field 'mTvOpenVipTips'", TextView.class);
    target.mTvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'mTvOpen'", TextView.class);
    // From here on, views are bound for clicks only. The description mentions just the method, and
    // target receives no reference to these views.
    view = Utils.findRequiredView(source, R.id.vg_mask_speed_100, "method 'onClick'");
    vgMaskSpeed100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_mask_speed_125, "method 'onClick'");
    vgMaskSpeed125View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_mask_speed_150, "method 'onClick'");
    vgMaskSpeed150View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_article, "method 'onClick'");
    vgArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_list, "method 'onClick'");
    ivListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because the field is cleared just below, and the reference is still needed
    // to null the activity's fields.
    AudioDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views, so it no longer holds the layout after
    // unbinding.
    target.mVgTitleBar = null;
    target.mTvTitle = null;
    target.mIvTitleBarBack = null;
    target.mIvTitleBarCollect = null;
    target.mIvTitleBarShare = null;
    target.mScrollView = null;
    target.mTitleBarSpan = null;
    target.mIvVipTagCover = null;
    target.mIvBgCover = null;
    target.mVgGroup = null;
    target.mTvGroup = null;
    target.mVgAuthorPlayer = null;
    target.mTvPlayer = null;
    target.mIvCover = null;
    target.mIvVipTagAudioName = null;
    target.mTvAudioName = null;
    target.mTvAudioIntroduction = null;
    target.mVgMask = null;
    target.mTvMaskProgress = null;
    target.mVgTryListenFinish = null;
    target.mTvTryListenFinishTip = null;
    target.mSeekBar = null;
    target.mIvPlay = null;
    target.mVgTryListen = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mIvSetUpSpeed = null;
    target.mIvPrevious = null;
    target.mIvNext = null;
    target.mVgOtherAudio = null;
    target.mRvOtherAudio = null;
    target.mVgAudioBottomContainer = null;
    target.mVgAudioHeader = null;
    target.mVgBookHeaderNormal = null;
    target.mVgBookHeaderVip = null;
    target.rvAudio = null;
    target.mVgOpenVip = null;
    target.mTvOpenVipTips = null;
    target.mTvOpen = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures target. The stored view is then released too.
    vgMaskView.setOnClickListener(null);
    vgMaskView = null;
    vgTryListenFinishView.setOnClickListener(null);
    vgTryListenFinishView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivSetUpView.setOnClickListener(null);
    ivSetUpView = null;
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    vgOpenVipView.setOnClickListener(null);
    vgOpenVipView = null;
    vgMaskSpeed100View.setOnClickListener(null);
    vgMaskSpeed100View = null;
    vgMaskSpeed125View.setOnClickListener(null);
    vgMaskSpeed125View = null;
    vgMaskSpeed150View.setOnClickListener(null);
    vgMaskSpeed150View = null;
    vgArticleView.setOnClickListener(null);
    vgArticleView = null;
    ivListView.setOnClickListener(null);
    ivListView = null;
  }
}
