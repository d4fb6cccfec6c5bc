/*
 * Looks up the activity's title bar, list and empty view in the given root view and assigns them
 * to its fields, then clears them again on unbind. A lookup that fails or returns the wrong type
 * throws, so every bound view is present after construction.
 */
package com.nordevan.lgd.biz.quan.newx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.quan.view.FriendEmptyView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class NewFriendsActivity_ViewBinding implements Unbinder {
  private NewFriendsActivity activity;

  @UiThread
  public NewFriendsActivity_ViewBinding(NewFriendsActivity activity, View view) {
    this.activity = activity;
    activity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    activity.emptyView = Utils.findRequiredViewAsType(view, R.id.empty_view, "field 'emptyView'", FriendEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendsActivity activity = this.activity;
    // The activity reference is cleared after the first unbind, so a second call throws instead of
    // clearing twice.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.titleBar = null;
    activity.recyclerView = null;
    activity.emptyView = null;
  }
}
