/*
 * Wires VideoDetailActivity to its layout: the constructor finds each required view by id, stores
 * it in the activity's fields and attaches debounced click listeners. The open-VIP view calls its
 * own handler, while the edit, favourite, download and share views all call onViewClicked with the
 * clicked view as the argument. Views that get listeners are kept in this object's fields so
 * unbind can detach them. unbind nulls the activity's view fields, removes the listeners and
 * throws if called a second time.
 */
package com.nordevan.lgd.biz.news.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;

import net.lucode.hackware.magicindicator.MagicIndicator;

import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;
import skin.support.widget.SkinCompatToolbar;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, cleared by unbind; null here marks the bindings as already released.
   */
  private VideoDetailActivity target;

  /**
   * Each View field below keeps a view that received a click listener; the constructor sets it and
   * unbind uses it to remove that listener.
   */
  private View viewOpenVip;

  private View viewEdit;

  private View viewFav;

  private View viewDownload;

  private View viewShare;

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layoutTab'", MagicIndicator.class);
    target.vpPlayer = Utils.findRequiredViewAsType(source, R.id.vp_player, "field 'vpPlayer'", VideoPlayer.class);
    target.tvVipText = Utils.findRequiredViewAsType(source, R.id.tv_vip_text, "field 'tvVipText'", TextView.class);
    // Fetched once as a plain View so one object is cast into avOpenVip and also receives the
    // listener calling clickOpenVip.
    view = Utils.findRequiredView(source, R.id.av_open_vip, "field 'avOpenVip' and method 'clickOpenVip'");
    target.avOpenVip = Utils.castView(view, R.id.av_open_vip, "field 'avOpenVip'", ActionView.class);
    viewOpenVip = view;
    // The debouncing listener ignores repeat taps until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpenVip();
      }
    });
    target.layoutVipCover = Utils.findRequiredViewAsType(source, R.id.layout_vip_cover, "field 'layoutVipCover'", LinearLayout.class);
    target.layoutPlayerWrapper = Utils.findRequiredViewAsType(source, R.id.layout_player_wrapper, "field 'layoutPlayerWrapper'", FrameLayout.class);
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", ConstraintLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SkinCompatToolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", SkinMaterialCollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.av_edit, "field 'avEdit' and method 'onViewClicked'");
    target.avEdit = Utils.castView(view, R.id.av_edit, "field 'avEdit'", ActionView.class);
    viewEdit = view;
    // The clicked view v is passed on, so one onViewClicked method receives taps from av_edit,
    // iv_fav, iv_download and iv_share alike.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'onViewClicked'");
    target.ivFav = Utils.castView(view, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    viewFav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onViewClicked'");
    target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // layoutCommentbox is bound as a plain View with no cast and no listener.
    target.layoutCommentbox = Utils.findRequiredView(source, R.id.comment, "field 'layoutCommentbox'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A repeated unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to every view bound in the constructor.
    target.layoutTab = null;
    target.vpPlayer = null;
    target.tvVipText = null;
    target.avOpenVip = null;
    target.layoutVipCover = null;
    target.layoutPlayerWrapper = null;
    target.viewTop = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.viewPager = null;
    target.avEdit = null;
    target.ivFav = null;
    target.ivDownload = null;
    target.ivShare = null;
    target.layoutCommentbox = null;

    // Listeners are detached through the kept views before those fields are nulled; clearing them
    // first would leave no view to call setOnClickListener(null) on.
    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewFav.setOnClickListener(null);
    viewFav = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
