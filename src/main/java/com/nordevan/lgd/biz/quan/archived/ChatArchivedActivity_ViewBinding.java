/*
 * Binds ChatArchivedActivity's titleBar to the title_bar view found in a source view, and clears
 * it again on unbind.
 */
package com.nordevan.lgd.biz.quan.archived;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class ChatArchivedActivity_ViewBinding implements Unbinder {
  private ChatArchivedActivity activity;

  @UiThread
  public ChatArchivedActivity_ViewBinding(ChatArchivedActivity activity, View source) {
    this.activity = activity;
    // Throws if title_bar is missing or is not a TitleBar, and names the field in the message.
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatArchivedActivity target = activity;
    // A second unbind finds activity already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.titleBar = null;
  }
}
