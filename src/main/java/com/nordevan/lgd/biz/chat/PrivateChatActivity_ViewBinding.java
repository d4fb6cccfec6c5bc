/*
 * Binds the private chat screen's relation banner, chat list, refresh layout and input container
 * onto a PrivateChatActivity, and wires three click handlers. Each view is looked up by id, and
 * binding fails with an exception if any is missing or of the wrong type. The add-friend view is
 * both stored on the activity and given a click listener; the agree and disagree views are only
 * clickable. Unbind nulls every activity field and removes all three listeners, and it may be
 * called only once.
 */
package com.nordevan.lgd.biz.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PrivateChatActivity_ViewBinding implements Unbinder {
  private PrivateChatActivity target;

  /**
   * Only views with click handlers are kept here; unbind needs them to detach their listeners.
   */
  private View addFriendView;

  private View agreeView;

  private View disagreeView;

  @UiThread
  public PrivateChatActivity_ViewBinding(final PrivateChatActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.vgRelation = Utils.findRequiredViewAsType(source, R.id.vg_relation, "field 'vgRelation'", ViewGroup.class);
    target.tvRelationTitle = Utils.findRequiredViewAsType(source, R.id.tv_relation_title, "field 'tvRelationTitle'", TextView.class);
    target.tvRelationSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_relation_sub_title, "field 'tvRelationSubTitle'", TextView.class);
    // One lookup serves both the tvAddFriend field and the onAddFriendClick handler, so the error
    // text names both.
    addFriendView = Utils.findRequiredView(source, R.id.tv_add_friend, "field 'tvAddFriend' and method 'onAddFriendClick'");
    // castView reuses the view already found and only checks that it is a TextView, instead of
    // searching again.
    target.tvAddFriend = Utils.castView(addFriendView, R.id.tv_add_friend, "field 'tvAddFriend'", TextView.class);
    // The debounced listener hands the clicked view to onAddFriendClick.
    addFriendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddFriendClick(v);
      }
    });
    target.tvAppliedFriend = Utils.findRequiredViewAsType(source, R.id.tv_applied_friend, "field 'tvAppliedFriend'", TextView.class);
    target.vgRelationAction = Utils.findRequiredViewAsType(source, R.id.vg_relation_action, "field 'vgRelationAction'", ViewGroup.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    // flInputContainer is bound as a plain View, so only its presence is checked.
    target.flInputContainer = Utils.findRequiredView(source, R.id.fl_input_container, "field 'flInputContainer'");
    // The agree and disagree views are not stored on the activity; they exist only to forward
    // clicks.
    agreeView = Utils.findRequiredView(source, R.id.tv_agree, "method 'onAgree'");
    agreeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgree(v);
      }
    });
    disagreeView = Utils.findRequiredView(source, R.id.tv_disagree, "method 'onDisagree'");
    disagreeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisagree(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateChatActivity target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.vgRelation = null;
    target.tvRelationTitle = null;
    target.tvRelationSubTitle = null;
    // tvAddFriend is cleared like the other fields, while its listener is removed separately
    // through addFriendView below.
    target.tvAddFriend = null;
    target.tvAppliedFriend = null;
    target.vgRelationAction = null;
    target.refreshLayout = null;
    target.rvChat = null;
    target.flInputContainer = null;

    // Removing the listeners drops the anonymous classes holding the activity, so the views no
    // longer keep it reachable.
    addFriendView.setOnClickListener(null);
    addFriendView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
    disagreeView.setOnClickListener(null);
    disagreeView = null;
  }
}
