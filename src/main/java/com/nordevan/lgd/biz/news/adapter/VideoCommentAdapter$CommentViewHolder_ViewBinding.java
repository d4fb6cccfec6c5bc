/*
 * Connects each view field of VideoCommentAdapter.CommentViewHolder to its view in the inflated
 * comment row, reads two avatar sizes in pixels from dimension resources, and on unbind clears the
 * view fields again. The constructor is meant to run on the UI thread, with the row's root view as
 * source. Utils.findRequiredViewAsType fails at once if an id is absent or has another view type,
 * and the quoted field name only shapes that error message. unbind may run once per binding; a
 * second call throws.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;

public class VideoCommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder so unbind can reach it; null after unbind means the bindings are already
   * cleared.
   */
  private VideoCommentAdapter.CommentViewHolder target;

  @UiThread
  public VideoCommentAdapter$CommentViewHolder_ViewBinding(
      VideoCommentAdapter.CommentViewHolder target, View source) {
    this.target = target;

    // Each lookup searches under source, so the ids must exist in the row layout that the adapter
    // inflates.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.ivNickTag = Utils.findRequiredViewAsType(source, R.id.iv_nick_tag, "field 'ivNickTag'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SuperImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvChildContent = Utils.findRequiredViewAsType(source, R.id.tv_child_content, "field 'tvChildContent'", TextView.class);
    target.tvChildNick = Utils.findRequiredViewAsType(source, R.id.tv_child_nick, "field 'tvChildNick'", TextView.class);
    target.ivChildAvatar = Utils.findRequiredViewAsType(source, R.id.iv_child_avatar, "field 'ivChildAvatar'", SuperImageView.class);
    target.tvChildTime = Utils.findRequiredViewAsType(source, R.id.tv_child_time, "field 'tvChildTime'", TextView.class);
    target.tvChildLike = Utils.findRequiredViewAsType(source, R.id.tv_child_like, "field 'tvChildLike'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.tvSift = Utils.findRequiredViewAsType(source, R.id.tv_sift, "field 'tvSift'", TextView.class);
    target.layoutChild = Utils.findRequiredViewAsType(source, R.id.layout_child, "field 'layoutChild'", ConstraintLayout.class);
    target.tvReadmore = Utils.findRequiredViewAsType(source, R.id.tv_read_more, "field 'tvReadmore'", TextView.class);
    target.ivNickChildTag = Utils.findRequiredViewAsType(source, R.id.iv_nick_child_tag, "field 'ivNickChildTag'", ImageView.class);

    // The resources come from the row's own context, so a themed or configuration-specific
    // dimension applies; getDimensionPixelSize rounds the value to whole pixels.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.avatarSize = res.getDimensionPixelSize(R.dimen.comment_avatar_size);
    target.childAvatarSize = res.getDimensionPixelSize(R.dimen.comment_child_avatar_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCommentAdapter.CommentViewHolder target = this.target;
    // Fails fast on a repeated unbind instead of silently nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the guard above trips on any later call; the two int
    // sizes keep their values because primitives cannot be nulled.
    this.target = null;

    target.tvContent = null;
    target.tvNick = null;
    target.ivNickTag = null;
    target.ivAvatar = null;
    target.tvTime = null;
    target.tvChildContent = null;
    target.tvChildNick = null;
    target.ivChildAvatar = null;
    target.tvChildTime = null;
    target.tvChildLike = null;
    target.tvLike = null;
    target.tvTop = null;
    target.tvSift = null;
    target.layoutChild = null;
    target.tvReadmore = null;
    target.ivNickChildTag = null;
  }
}
