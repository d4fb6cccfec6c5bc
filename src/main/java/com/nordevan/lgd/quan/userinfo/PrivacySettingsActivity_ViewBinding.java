/*
 * Binds PrivacySettingsActivity's five view fields by id and wires four clickable views to
 * onThumbClick, onCommentView, onBlacklistView and onBlockView. ButterKnife's
 * DebouncingOnClickListener drops a repeat click that arrives right after one it has just handled.
 * unbind clears the fields and removes the listeners in one pass.
 */
package com.nordevan.lgd.quan.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class PrivacySettingsActivity_ViewBinding implements Unbinder {

  private PrivacySettingsActivity target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View thumbView;

  private View commentView;

  private View blacklistView;

  private View blockView;

  @UiThread
  public PrivacySettingsActivity_ViewBinding(final PrivacySettingsActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvLikeLabel = Utils.findRequiredViewAsType(source, R.id.tv_like_label, "field 'tvLikeLabel'", TextView.class);
    target.tvCommentLabel = Utils.findRequiredViewAsType(source, R.id.tv_comment_label, "field 'tvCommentLabel'", TextView.class);
    target.likeValue = Utils.findRequiredViewAsType(source, R.id.like_value, "field 'likeValue'", TextView.class);
    target.commentValue = Utils.findRequiredViewAsType(source, R.id.comment_value, "field 'commentValue'", TextView.class);
    // One local is reused for each clickable view: it is looked up, stored in its field, then
    // given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.thumb_view, "method 'onThumbClick'");
    thumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThumbClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_view, "method 'onCommentView'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_view, "method 'onBlacklistView'");
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlacklistView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.block_view, "method 'onBlockView'");
    blockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlockView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingsActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvLikeLabel = null;
    target.tvCommentLabel = null;
    target.likeValue = null;
    target.commentValue = null;

    // Removing the listeners drops the views' references to the activity, which each listener
    // holds through the captured target.
    thumbView.setOnClickListener(null);
    thumbView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
    blockView.setOnClickListener(null);
    blockView = null;
  }
}
