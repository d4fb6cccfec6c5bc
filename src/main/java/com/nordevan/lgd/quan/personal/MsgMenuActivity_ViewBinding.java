/*
 * Wires MsgMenuActivity to its layout. The constructor first fills fifteen of the activity's
 * fields: one title, four count badges (there is none for replies), five last-message labels and
 * five time labels. It then attaches click listeners to five row layouts, and each listener calls
 * the matching click method on the activity. The rows are kept in this object's own fields only so
 * unbind can detach their listeners later. unbind undoes all of this and must run at most once.
 */
package com.nordevan.lgd.quan.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.widget.MsgView;
import com.nordevan.lgd.quan.R;

public class MsgMenuActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MsgMenuActivity bindingTarget;

  /**
   * The activity has no fields for the row views, so they are held here for unbind to clear their
   * listeners.
   */
  private View layoutSystem;

  private View layoutRemark;

  private View layoutFollow;

  private View layoutLike;

  private View layoutReply;

  @UiThread
  public MsgMenuActivity_ViewBinding(final MsgMenuActivity bindingTarget, View source) {
    this.bindingTarget = bindingTarget;
    View view;
    // Each lookup throws if its id is missing or the view has another type, and names the field in
    // the message. The layout must therefore contain every id used here.
    bindingTarget.tvTitle = Utils.findRequiredViewAsType(source, R.id.id_actionbar_title, "field 'tvTitle'", TextView.class);
    bindingTarget.mvRemark = Utils.findRequiredViewAsType(source, R.id.mv_msg_remark_cnt, "field 'mvRemark'", MsgView.class);
    bindingTarget.mvLike = Utils.findRequiredViewAsType(source, R.id.mv_msg_like_cnt, "field 'mvLike'", MsgView.class);
    bindingTarget.mvFollow = Utils.findRequiredViewAsType(source, R.id.mv_msg_follow_cnt, "field 'mvFollow'", MsgView.class);
    bindingTarget.mvSystem = Utils.findRequiredViewAsType(source, R.id.mv_msg_system_cnt, "field 'mvSystem'", MsgView.class);
    bindingTarget.tvRemarkLast = Utils.findRequiredViewAsType(source, R.id.tv_remark_last, "field 'tvRemarkLast'", TextView.class);
    bindingTarget.tvReplyLast = Utils.findRequiredViewAsType(source, R.id.tv_reply_last, "field 'tvReplyLast'", TextView.class);
    bindingTarget.tvLikeLast = Utils.findRequiredViewAsType(source, R.id.tv_like_last, "field 'tvLikeLast'", TextView.class);
    bindingTarget.tvFollowLast = Utils.findRequiredViewAsType(source, R.id.tv_follow_last, "field 'tvFollowLast'", TextView.class);
    bindingTarget.tvSystemLast = Utils.findRequiredViewAsType(source, R.id.tv_system_last, "field 'tvSystemLast'", TextView.class);
    bindingTarget.tvRemarkTime = Utils.findRequiredViewAsType(source, R.id.tv_remark_time, "field 'tvRemarkTime'", TextView.class);
    bindingTarget.tvReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_reply_time, "field 'tvReplyTime'", TextView.class);
    bindingTarget.tvLikeTime = Utils.findRequiredViewAsType(source, R.id.tv_like_time, "field 'tvLikeTime'", TextView.class);
    bindingTarget.tvFollowTime = Utils.findRequiredViewAsType(source, R.id.tv_follow_time, "field 'tvFollowTime'", TextView.class);
    bindingTarget.tvSystemTime = Utils.findRequiredViewAsType(source, R.id.tv_system_time, "field 'tvSystemTime'", TextView.class);
    // The quoted method name appears in the error if the row is missing. DebouncingOnClickListener
    // passes a click to doClick, then drops further clicks until a re-enable posted to the main
    // thread has run, so a quick double tap triggers the action once.
    view = Utils.findRequiredView(source, R.id.layout_system, "method 'clickSystem'");
    layoutSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        bindingTarget.clickSystem();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_remark, "method 'clickRemark'");
    layoutRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        bindingTarget.clickRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_follow, "method 'clickFollow'");
    layoutFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        bindingTarget.clickFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_like, "method 'clickLike'");
    layoutLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        bindingTarget.clickLike();
      }
    });
    // Same pattern as the other rows. The reply row gets only last-message and time labels above,
    // with no badge.
    view = Utils.findRequiredView(source, R.id.layout_reply, "method 'clickReply'");
    layoutReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        bindingTarget.clickReply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.bindingTarget is
    // set to null.
    MsgMenuActivity bindingTarget = this.bindingTarget;
    if (bindingTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the field first marks the binding as used, so any later unbind throws above.
    this.bindingTarget = null;
    bindingTarget.tvTitle = null;
    bindingTarget.mvRemark = null;
    bindingTarget.mvLike = null;
    bindingTarget.mvFollow = null;
    bindingTarget.mvSystem = null;
    bindingTarget.tvRemarkLast = null;
    bindingTarget.tvReplyLast = null;
    bindingTarget.tvLikeLast = null;
    bindingTarget.tvFollowLast = null;
    bindingTarget.tvSystemLast = null;
    bindingTarget.tvRemarkTime = null;
    bindingTarget.tvReplyTime = null;
    bindingTarget.tvLikeTime = null;
    bindingTarget.tvFollowTime = null;
    bindingTarget.tvSystemTime = null;
    // Removing each listener drops the row view's reference to a listener that holds the activity.
    // The five row fields are non-null here because the constructor set them all and this code
    // runs at most once.
    layoutSystem.setOnClickListener(null);
    layoutSystem = null;
    layoutRemark.setOnClickListener(null);
    layoutRemark = null;
    layoutFollow.setOnClickListener(null);
    layoutFollow = null;
    layoutLike.setOnClickListener(null);
    layoutLike = null;
    layoutReply.setOnClickListener(null);
    layoutReply = null;
  }
}
