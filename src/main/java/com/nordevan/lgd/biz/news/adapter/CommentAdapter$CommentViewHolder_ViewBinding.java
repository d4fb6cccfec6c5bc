/*
 * Binds each view field of a comment row holder to the view with the matching id under the row's
 * root view, and fills the holder's two avatar sizes from dimension resources. The constructor
 * does all lookups at once, so it must run before the holder touches any of these fields. unbind()
 * later drops the view references. It can succeed only once, because it clears the stored target.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class CommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind() can reach the holder. It is set to null by the first unbind, which marks
   * the bindings as cleared.
   */
  private CommentAdapter.CommentViewHolder target;

  @UiThread
  public CommentAdapter$CommentViewHolder_ViewBinding(CommentAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type makes the constructor
    // throw. The quoted field name in the message identifies which binding failed.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.ivNickTag = Utils.findRequiredViewAsType(source, R.id.iv_nick_tag, "field 'ivNickTag'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvChildContent = Utils.findRequiredViewAsType(source, R.id.tv_child_content, "field 'tvChildContent'", TextView.class);
    target.tvChildNick = Utils.findRequiredViewAsType(source, R.id.tv_child_nick, "field 'tvChildNick'", TextView.class);
    target.ivChildAvatar = Utils.findRequiredViewAsType(source, R.id.iv_child_avatar, "field 'ivChildAvatar'", ImageView.class);
    target.tvChildTime = Utils.findRequiredViewAsType(source, R.id.tv_child_time, "field 'tvChildTime'", TextView.class);
    target.tvChildLike = Utils.findRequiredViewAsType(source, R.id.tv_child_like, "field 'tvChildLike'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.layoutChild = Utils.findRequiredViewAsType(source, R.id.layout_child, "field 'layoutChild'", ConstraintLayout.class);
    target.tvReadmore = Utils.findRequiredViewAsType(source, R.id.tv_read_more, "field 'tvReadmore'", TextView.class);
    target.ivNickChildTag = Utils.findRequiredViewAsType(source, R.id.iv_nick_child_tag, "field 'ivNickChildTag'", ImageView.class);

    // Pixel sizes are rounded to int here. The holder later halves them to get the corner radius
    // of the avatar images.
    Resources res = source.getContext().getResources();
    target.avatarSize = res.getDimensionPixelSize(R.dimen.comment_avatar_size);
    target.childAvatarSize = res.getDimensionPixelSize(R.dimen.comment_child_avatar_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.CommentViewHolder target = this.target;
    // Guards against a second unbind. After the first call the target is null, so a repeat call
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared. avatarSize and childAvatarSize keep their values because
    // they are plain ints.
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
    target.layoutChild = null;
    target.tvReadmore = null;
    target.ivNickChildTag = null;
  }
}
