/*
 * Binds views from the drawer layout into UserDrawer's fields and routes their clicks to its
 * handler methods. The constructor looks up each required view under the given source view and
 * casts it to the field's declared type. For clickable views it installs a debouncing listener
 * that calls the matching target method, and it ends by reading the avatar size dimension. Views
 * that carry a listener are also kept in this class's own fields so unbind can detach them. unbind
 * may run once, and afterwards the target's view fields are null.
 */
package com.nordevan.lgd.biz.drawer;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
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
import com.nordevan.lgd.biz.pushfloat.IndicatorViewPush;
import com.youth.banner.Banner;

public class UserDrawer_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null as its already-cleared marker.
   */
  private UserDrawer target;

  /**
   * These are the views that carry click listeners, held here as well as on the target. Several,
   * such as the subscribe and title views, have no target field, and unbind still needs them to
   * remove listeners.
   */
  private View ivTipView;
  private View tvCopyEventCodeView;
  private View tvFansView;
  private View tvFollowView;
  private View tvPublishView;
  private View tvServiceView;
  private View tvSettingView;
  private View tvSubscribeView;
  private View tvFansTitleView;
  private View tvPublishTitleView;
  private View tvFollowTitleView;
  private View tvFavView;
  private View tvCommentView;
  private View tvDownloadView;
  private View tvPushView;
  private View tvHistoryView;
  private View tvScanView;
  private View avEditView;
  private View ivCloseView;

  @UiThread
  public UserDrawer_ViewBinding(final UserDrawer target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. A view whose class does not match the
    // field's type fails here instead of at first use.
    target.layoutDrawerRoot = Utils.findRequiredViewAsType(source, R.id.layout_drawer_root, "field 'layoutDrawerRoot'", ViewGroup.class);
    target.tvNormalTitle = Utils.findRequiredViewAsType(source, R.id.tv_normal_title, "field 'tvNormalTitle'", TextView.class);
    target.rvNormal = Utils.findRequiredViewAsType(source, R.id.rv_normal, "field 'rvNormal'", RecyclerView.class);
    // A view that is both a field and a click target is fetched untyped once, cast into the field,
    // and given the listener. The field and the clicked view are therefore always the same object.
    view = Utils.findRequiredView(source, R.id.iv_tip, "field 'ivTip' and method 'clickTip'");
    target.ivTip = Utils.castView(view, R.id.iv_tip, "field 'ivTip'", ImageView.class);
    ivTipView = view;
    // The debouncing listener drops a repeat click that arrives before the main thread re-enables
    // clicks, so a fast double tap calls clickTip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTip();
      }
    });
    target.tvShortcutTitle = Utils.findRequiredViewAsType(source, R.id.tv_shortcut_title, "field 'tvShortcutTitle'", TextView.class);
    target.rvShortcut = Utils.findRequiredViewAsType(source, R.id.rv_shortcut, "field 'rvShortcut'", RecyclerView.class);
    target.layoutNick = Utils.findRequiredViewAsType(source, R.id.layout_nick, "field 'layoutNick'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.bannerAd = Utils.findRequiredViewAsType(source, R.id.banner_ad, "field 'bannerAd'", Banner.class);
    target.imgUnread = Utils.findRequiredViewAsType(source, R.id.img_unread, "field 'imgUnread'", ImageView.class);
    target.imgSetUnread = Utils.findRequiredViewAsType(source, R.id.img_set_unread, "field 'imgSetUnread'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivVipTag = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag, "field 'ivVipTag'", ImageView.class);
    target.imgAdOne = Utils.findRequiredViewAsType(source, R.id.img_ad_one, "field 'imgAdOne'", ImageView.class);
    target.imgAdTwo = Utils.findRequiredViewAsType(source, R.id.img_ad_two, "field 'imgAdTwo'", ImageView.class);
    target.clAd = Utils.findRequiredViewAsType(source, R.id.cl_ad, "field 'clAd'", ConstraintLayout.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", IndicatorViewPush.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_event_code, "field 'tvCopyEventCode' and method 'clickCopyEventCode'");
    target.tvCopyEventCode = Utils.castView(view, R.id.tv_copy_event_code, "field 'tvCopyEventCode'", TextView.class);
    tvCopyEventCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCopyEventCode();
      }
    });
    // tvFans and tv_fans_title below both call clickFans. Likewise tvFollow and tv_follow_title
    // call clickFollows, and tvPublish and tv_publish_title call clickFeeds, so each number and
    // its caption act as one tap target.
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'clickFans'");
    target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
    tvFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFans();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'clickFollows'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFollows();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'clickFeeds'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFeeds();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'clickService'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickService();
      }
    });
    // layoutFollowFans, and tvDebug further down, are plain field bindings with no listener, so
    // unbind only nulls them.
    target.layoutFollowFans = Utils.findRequiredViewAsType(source, R.id.layout_follow_fans, "field 'layoutFollowFans'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'clickSetting'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });
    target.tvDebug = Utils.findRequiredViewAsType(source, R.id.tv_debug, "field 'tvDebug'", TextView.class);
    // From here on the views get listeners only and no target field; only this binding keeps a
    // reference to them. clickSubscribe is the one handler that receives the clicked view itself.
    view = Utils.findRequiredView(source, R.id.tv_subscribe, "method 'clickSubscribe'");
    tvSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscribe(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_title, "method 'clickFans'");
    tvFansTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFans();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_title, "method 'clickFeeds'");
    tvPublishTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFeeds();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow_title, "method 'clickFollows'");
    tvFollowTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFollows();
      }
    });
    // These listener-only views must still exist in the layout, because findRequiredView has no
    // optional fallback.
    view = Utils.findRequiredView(source, R.id.tv_fav, "method 'clickFav'");
    tvFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFav();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'clickComment'");
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'clickDownload'");
    tvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_push, "method 'clickPush'");
    tvPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPush();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'clickHistory'");
    tvHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'clickScan'");
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.av_edit, "method 'clickEdit'");
    avEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });

    // The dimension is resolved through the source view's context and converted to pixels for its
    // display. For example, a value given in dp is scaled by screen density and made an int by
    // getDimensionPixelSize.
    Context context = source.getContext();
    target.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.drawer_avatar_size);
  }

  @CallSuper
  @Override
  public void unbind() {
    UserDrawer target = this.target;
    // Guards against a second unbind. The first call nulls target, so a repeat finds null and
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first so the binding drops its reference, while the local copy is still
    // used to null the target's fields below.
    this.target = null;

    // Nulling these fields releases the target's hold on the view tree. Code in UserDrawer that
    // touches them after unbind will find null.
    target.layoutDrawerRoot = null;
    target.tvNormalTitle = null;
    target.rvNormal = null;
    target.ivTip = null;
    target.tvShortcutTitle = null;
    target.rvShortcut = null;
    target.layoutNick = null;
    target.ivAvatar = null;
    target.bannerAd = null;
    target.imgUnread = null;
    target.imgSetUnread = null;
    target.tvTitle = null;
    target.ivVipTag = null;
    target.imgAdOne = null;
    target.imgAdTwo = null;
    target.clAd = null;
    target.indicatorView = null;
    target.tvCopyEventCode = null;
    target.tvFans = null;
    target.tvFollow = null;
    target.tvPublish = null;
    target.tvService = null;
    target.layoutFollowFans = null;
    target.tvSetting = null;
    target.tvDebug = null;

    // Each anonymous listener captures target, so leaving one on a view would keep UserDrawer
    // reachable from the view hierarchy. Every listener installed in the constructor is removed
    // here, and each view reference is dropped after it.
    ivTipView.setOnClickListener(null);
    ivTipView = null;
    tvCopyEventCodeView.setOnClickListener(null);
    tvCopyEventCodeView = null;
    tvFansView.setOnClickListener(null);
    tvFansView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    tvSubscribeView.setOnClickListener(null);
    tvSubscribeView = null;
    tvFansTitleView.setOnClickListener(null);
    tvFansTitleView = null;
    tvPublishTitleView.setOnClickListener(null);
    tvPublishTitleView = null;
    tvFollowTitleView.setOnClickListener(null);
    tvFollowTitleView = null;
    tvFavView.setOnClickListener(null);
    tvFavView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    tvPushView.setOnClickListener(null);
    tvPushView = null;
    tvHistoryView.setOnClickListener(null);
    tvHistoryView = null;
    tvScanView.setOnClickListener(null);
    tvScanView = null;
    avEditView.setOnClickListener(null);
    avEditView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
