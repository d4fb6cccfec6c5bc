package com.nordevan.lgd.biz.message.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.swipeview.SwipeLayout;
import com.nordevan.lgd.view.numview.NumPromptView;

public class GMAdapter$GMViewHolder_ViewBinding implements Unbinder {
  private GMAdapter.GMViewHolder target;

  @UiThread
  public GMAdapter$GMViewHolder_ViewBinding(GMAdapter.GMViewHolder target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe, "field 'swipeLayout'", SwipeLayout.class);
    target.layoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'layoutDelete'", FrameLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.msgCnt = Utils.findRequiredViewAsType(source, R.id.mv_msg_cnt, "field 'msgCnt'", NumPromptView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GMAdapter.GMViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.layoutDelete = null;
    target.tvName = null;
    target.tvDetail = null;
    target.ivThumb = null;
    target.ivMore = null;
    target.msgCnt = null;
    target.tvTime = null;
  }
}
