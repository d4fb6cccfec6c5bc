/*
 * Binds the title and comment-count text views of a comment header holder to their views by id,
 * and clears them on unbind. A second unbind throws IllegalStateException because the first one
 * nulls the stored target.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;

public class CommentHeaderAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private CommentHeaderAdapter.HeaderViewHolder target;

  @UiThread
  public CommentHeaderAdapter$HeaderViewHolder_ViewBinding(CommentHeaderAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required; a missing id or wrong view type makes the constructor throw.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvTitle'", TextView.class);
    target.tvCommentCnt = Utils.findRequiredViewAsType(source, R.id.tv_comment_cnt, "field 'tvCommentCnt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentHeaderAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCommentCnt = null;
  }
}
