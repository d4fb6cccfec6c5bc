/*
 * Connects CommentDialog to its inflated layout: the constructor looks up the comment EditText
 * into mEtComment and puts a debounced click listener on the send button that calls the dialog's
 * onClick. unbind reverses this by clearing the field and the button's listener, and it may run
 * only once; a second call throws IllegalStateException.
 */
package com.nordevan.lgd.vsplay.module.comment.reply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.vsplay.R;

public class CommentDialog_ViewBinding implements Unbinder {
  private CommentDialog target;

  private View btnCommentView;

  @UiThread
  public CommentDialog_ViewBinding(final CommentDialog target, View source) {
    this.target = target;

    View view;
    // Both lookups are required and throw if the id is missing from source, so the layout must
    // contain both views.
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onClick'");
    btnCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtComment = null;

    btnCommentView.setOnClickListener(null);
    btnCommentView = null;
  }
}
