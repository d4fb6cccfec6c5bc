/*
 * Wires VideoDetailActivityOld to its layout: the constructor looks up each required view by id,
 * assigns it to the activity's fields and attaches debounced click listeners that call the
 * activity's handlers. Views that get listeners are also kept in this object's fields, so unbind
 * can detach them. unbind is meant to run once after construction; it nulls the activity's view
 * fields, removes the listeners and throws if called again.
 */
package com.nordevan.lgd.biz.news.detail;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class VideoDetailActivityOld_ViewBinding implements Unbinder {
  /**
   * The bound activity, set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private VideoDetailActivityOld target;

  /**
   * Each View field below holds a view that received a click listener; it is set in the
   * constructor and used by unbind to remove that listener.
   */
  private View viewFav;

  private View viewOpenVip;

  private View viewSubscribe;

  private View viewDesc;

  /**
   * viewDescContent and viewDesc both call clickVideoDesc, so tapping either runs the same
   * handler.
   */
  private View viewDescContent;

  private View viewShare;

  private View viewEdit;

  @UiThread
  public VideoDetailActivityOld_ViewBinding(final VideoDetailActivityOld target, View source) {
    this.target = target;

    View view;
    target.tvVipText = Utils.findRequiredViewAsType(source, R.id.tv_vip_text, "field 'tvVipText'", TextView.class);
    // Looked up once as a plain View so the same object is both cast into avOpenVip and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.av_open_vip, "field 'avOpenVip' and method 'clickOpenVip'");
    target.avOpenVip = Utils.castView(view, R.id.av_open_vip, "field 'avOpenVip'", ActionView.class);
    viewOpenVip = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled, so a
    // rapid burst of taps calls clickOpenVip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpenVip();
      }
    });
    target.vpPlayer = Utils.findRequiredViewAsType(source, R.id.vp_player, "field 'vpPlayer'", VideoPlayer.class);
    target.layoutVipCover = Utils.findRequiredViewAsType(source, R.id.layout_vip_cover, "field 'layoutVipCover'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'clickFav'");
    target.ivFav = Utils.castView(view, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    viewFav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFav();
      }
    });
    view = Utils.findRequiredView(source, R.id.av_subscribe, "field 'avSubscribe' and method 'clickSubscribe'");
    target.avSubscribe = Utils.castView(view, R.id.av_subscribe, "field 'avSubscribe'", ActionView.class);
    viewSubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscribe();
      }
    });
    target.layoutVideoDesc = Utils.findRequiredViewAsType(source, R.id.layout_video_desc, "field 'layoutVideoDesc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_desc_content, "field 'tvDescContent' and method 'clickVideoDesc'");
    target.tvDescContent = Utils.castView(view, R.id.tv_desc_content, "field 'tvDescContent'", TextView.class);
    viewDescContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideoDesc();
      }
    });
    target.ivDesc = Utils.findRequiredViewAsType(source, R.id.iv_desc, "field 'ivDesc'", ImageView.class);
    target.frameLayoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment_container, "field 'frameLayoutComment'", FrameLayout.class);
    // tv_desc is bound only for its listener; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_desc, "method 'clickVideoDesc'");
    viewDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideoDesc();
      }
    });
    // iv_share and av_edit below are likewise bound only for their listeners.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'clickShare'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.av_edit, "method 'clickEdit'");
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEdit();
      }
    });

    // The divider height is read in pixels with getDimensionPixelSize, through the source view's
    // context.
    Context context = source.getContext();
    Resources resources = context.getResources();
    target.dividingHeight = resources.getDimensionPixelSize(R.dimen.dividing_line_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivityOld target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every view bound in the constructor.
    target.tvVipText = null;
    target.avOpenVip = null;
    target.vpPlayer = null;
    target.layoutVipCover = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.ivFav = null;
    target.avSubscribe = null;
    target.layoutVideoDesc = null;
    target.tvDescContent = null;
    target.ivDesc = null;
    target.frameLayoutComment = null;

    // Each listener is removed before its field is cleared, because the field must still hold the
    // view for setOnClickListener(null) to reach it.
    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewFav.setOnClickListener(null);
    viewFav = null;
    viewSubscribe.setOnClickListener(null);
    viewSubscribe = null;
    viewDescContent.setOnClickListener(null);
    viewDescContent = null;
    viewDesc.setOnClickListener(null);
    viewDesc = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
