/*
 * Binds CommentActivity to its layout. It looks up the send button and the content field, and
 * attaches click listeners to the send button and the root view that call clickSendComment and
 * clickRoot. The views that carry listeners are kept so unbind can detach them; unbind works once
 * and throws on a second call.
 */
package com.nordevan.lgd.quan.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  private View rootView;

  private View btnSendView;

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity activity, View source) {
    this.target = activity;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'clickSendComment'");
    activity.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // normally start two posts before the button is disabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickSendComment();
      }
    });
    activity.etContent = Utils.findRequiredViewAsType(source, R.id.et_post_content, "field 'etContent'", EditText.class);
    // The root view is looked up only to attach its click handler; the activity has no field for
    // it.
    view = Utils.findRequiredView(source, R.id.root, "method 'clickRoot'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.clickRoot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSend = null;
    target.etContent = null;

    // Listeners are removed so these views no longer reference the activity after unbinding.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
