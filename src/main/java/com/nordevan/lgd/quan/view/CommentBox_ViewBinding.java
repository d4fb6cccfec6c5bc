/*
 * Binds CommentBox's three views by id, looking each one up in the source view and failing if it
 * is missing or of the wrong type; unbind clears them.
 */
package com.nordevan.lgd.quan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class CommentBox_ViewBinding implements Unbinder {
  private CommentBox target;

  @UiThread
  public CommentBox_ViewBinding(CommentBox target, View source) {
    this.target = target;

    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_commentbox_avater, "field 'ivAvater'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_commentbox_nick, "field 'tvNick'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_commentbox_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentBox target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvater = null;
    target.tvNick = null;
    target.tvContent = null;
  }
}
