/*
 * Binds the old video channel activity's views and resources and wires its two clickable views.
 * The constructor looks up each required view in the source view and routes debounced clicks on
 * the open-VIP text to clickOpenVip and on the subscribe action view to clickSubscribe. It also
 * resolves the VIP colours, the segment height and the VIP drawable from the source's context.
 * unbind reverses the view part and can be called only once.
 */
package com.nordevan.lgd.biz.news.video.channel;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class VideoChannelActivityOld_ViewBinding implements Unbinder {
  private VideoChannelActivityOld target;

  /**
   * Both clickable views are kept here so unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View openVipView;

  private View subscribeView;

  @UiThread
  public VideoChannelActivityOld_ViewBinding(final VideoChannelActivityOld target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions name the field and method, and they are what the library reports
    // when a required view is missing from the layout.
    target.statusBar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusBar'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'titleBar'", TitleBar.class);
    target.layoutVipTitle = Utils.findRequiredViewAsType(source, R.id.layout_vip_title, "field 'layoutVipTitle'", LinearLayout.class);
    target.tvVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_title, "field 'tvVipTitle'", TextView.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvVideo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'clickOpenVip'");
    target.tvOpenVip = Utils.castView(view, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
    openVipView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable runs on the main
    // thread, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpenVip();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.av_subscribe, "field 'avSubscribe' and method 'clickSubscribe'");
    target.avSubscribe = Utils.castView(view, R.id.av_subscribe, "field 'avSubscribe'", ActionView.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscribe();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resources come from the source view's context, and getDimensionPixelSize rounds the
    // dimension to whole pixels.
    target.vipColor = ContextCompat.getColor(context, R.color.vip_main_color);
    target.vipBgColor = ContextCompat.getColor(context, R.color.vip_bg_color);
    target.segmentHeight = res.getDimensionPixelSize(R.dimen.topic_segment_height);
    target.vipAdd = ContextCompat.getDrawable(context, R.drawable.subscribe_add_vip);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChannelActivityOld target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the colour, size and drawable fields keep their values.
    target.statusBar = null;
    target.titleBar = null;
    target.layoutVipTitle = null;
    target.tvVipTitle = null;
    target.rvVideo = null;
    target.tvOpenVip = null;
    target.refreshLayout = null;
    target.avSubscribe = null;

    openVipView.setOnClickListener(null);
    openVipView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
  }
}
