/*
 * Wires a ChannelActivity to its layout. The constructor looks up seven views by id inside the
 * given source view and stores them in the activity's fields, then resolves one color and one
 * pixel size from resources. unbind releases the view fields and may be called only once per
 * binding.
 */
package com.nordevan.lgd.quan.commend;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.quan.R;

public class ChannelActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null means the bindings were already cleared.
   */
  private ChannelActivity target;

  @UiThread
  public ChannelActivity_ViewBinding(ChannelActivity target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the named type,
    // so the layout must contain all seven views.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", Jin10RefreshLayout.class);
    target.rvChannelDetail = Utils.findRequiredViewAsType(source, R.id.rv_channel_detail, "field 'rvChannelDetail'", RecyclerView.class);
    target.ivHeaderBg = Utils.findRequiredViewAsType(source, R.id.iv_header_bg, "field 'ivHeaderBg'", ImageView.class);
    target.tvTopicName = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'tvTopicName'", TextView.class);
    target.tvTopicOwner = Utils.findRequiredViewAsType(source, R.id.tv_topic_owner, "field 'tvTopicOwner'", TextView.class);
    target.tvTopicPV = Utils.findRequiredViewAsType(source, R.id.tv_topic_pv, "field 'tvTopicPV'", TextView.class);
    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'ivAvater'", ImageView.class);

    // The color and the dimension are read through the source view's context, so they follow that
    // context's current configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.black = ContextCompat.getColor(context, R.color.quan_white_black_bg_night);
    target.segmentHeight = res.getDimensionPixelSize(R.dimen.quan_feed_segment_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared here; black and segmentHeight are primitives and keep their
    // resolved values.
    target.refreshLayout = null;
    target.rvChannelDetail = null;
    target.ivHeaderBg = null;
    target.tvTopicName = null;
    target.tvTopicOwner = null;
    target.tvTopicPV = null;
    target.ivAvater = null;
  }
}
