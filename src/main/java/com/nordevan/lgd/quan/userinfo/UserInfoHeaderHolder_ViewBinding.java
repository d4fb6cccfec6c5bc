/*
 * Connects UserInfoHeaderHolder's annotated fields and click methods to views found under a source
 * view. The constructor looks up each required view by id, casts it to the field's type and stores
 * it on the target. For clickable views it also installs a debouncing listener that forwards to
 * the matching handler. Every clicked view is also kept in a field here, so unbind can remove its
 * listener even when the target has no field for it. unbind may run once: it nulls all fifteen
 * bound fields on the target and clears all ten listeners.
 */
package com.nordevan.lgd.quan.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.quan.R;

public class UserInfoHeaderHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared.
   */
  private UserInfoHeaderHolder target;

  /**
   * Each of these ten fields keeps a view that received a click listener, so unbind can detach it.
   */
  private View viewSettings;

  private View viewHorn;

  private View viewMore;

  private View viewPost;

  private View viewFollow;

  private View viewWall;

  private View viewBack;

  private View viewFansList;

  private View viewChat;

  private View viewFollowList;

  /**
   * Runs from ButterKnife.bind. findRequiredView throws when an id is missing under source, naming
   * the quoted field or method in the message.
   */
  @UiThread
  public UserInfoHeaderHolder_ViewBinding(final UserInfoHeaderHolder target, View source) {
    this.target = target;

    View view;
    target.tvTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitleBarTitle'", TextView.class);
    // Settings, horn, more, post and follow views both fill a field and get a listener, so each is
    // found once, cast, and then wired.
    view = Utils.findRequiredView(source, R.id.iv_titlebar_settings, "field 'ivTitleBarSettings' and method 'onTitleBarSettingsClick'");
    target.ivTitleBarSettings = Utils.castView(view, R.id.iv_titlebar_settings, "field 'ivTitleBarSettings'", ImageView.class);
    viewSettings = view;
    // The debouncing listener ignores a rapid second tap instead of calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleBarSettingsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_titlebar_horn, "field 'ivTitleBarHorn' and method 'onTitleBarHornClick'");
    target.ivTitleBarHorn = Utils.castView(view, R.id.iv_titlebar_horn, "field 'ivTitleBarHorn'", ImageView.class);
    viewHorn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleBarHornClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_titlebar_more, "field 'ivTitleBarMore' and method 'onTitleBarMoreClick'");
    target.ivTitleBarMore = Utils.castView(view, R.id.iv_titlebar_more, "field 'ivTitleBarMore'", ImageView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleBarMoreClick(v);
      }
    });
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivVIPTag = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag, "field 'ivVIPTag'", ImageView.class);
    target.tvMedalCount = Utils.findRequiredViewAsType(source, R.id.tv_medal_count, "field 'tvMedalCount'", TextView.class);
    // friendFlagView and actionView are declared as plain View, so no cast is needed.
    target.friendFlagView = Utils.findRequiredView(source, R.id.friend_flag_view, "field 'friendFlagView'");
    view = Utils.findRequiredView(source, R.id.tv_post, "field 'tvPost' and method 'onPostClick'");
    target.tvPost = Utils.castView(view, R.id.tv_post, "field 'tvPost'", TextView.class);
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostClick(v);
      }
    });
    target.tvFollowNumber = Utils.findRequiredViewAsType(source, R.id.tv_follow_number, "field 'tvFollowNumber'", TextView.class);
    target.tvFansNumber = Utils.findRequiredViewAsType(source, R.id.tv_fans_number, "field 'tvFansNumber'", TextView.class);
    target.tvFriendNumber = Utils.findRequiredViewAsType(source, R.id.tv_friend_number, "field 'tvFriendNumber'", TextView.class);
    target.actionView = Utils.findRequiredView(source, R.id.action_view, "field 'actionView'");
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onFollowClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowClick(v);
      }
    });
    // Wall, back, follow-list, fans-list and chat views have no field on the target, so the local
    // field here is their only reference.
    view = Utils.findRequiredView(source, R.id.wall_view, "method 'onWallClick'");
    viewWall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWallClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_titlebar_back, "method 'onTitleBarBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleBarBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_view, "method 'onFollowViewClick'");
    viewFollowList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_view, "method 'onFansViewClick'");
    viewFansList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFansViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat, "method 'onChatClick'");
    viewChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatClick(v);
      }
    });
  }

  /**
   * A second call throws, because the first call already set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so its show methods and setup-time UI code
    // must not run on it again.
    target.tvTitleBarTitle = null;
    target.ivTitleBarSettings = null;
    target.ivTitleBarHorn = null;
    target.ivTitleBarMore = null;
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.ivVIPTag = null;
    target.tvMedalCount = null;
    target.friendFlagView = null;
    target.tvPost = null;
    target.tvFollowNumber = null;
    target.tvFansNumber = null;
    target.tvFriendNumber = null;
    target.actionView = null;
    target.tvFollow = null;

    // Removing the listeners stops later clicks from reaching the holder.
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewHorn.setOnClickListener(null);
    viewHorn = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewPost.setOnClickListener(null);
    viewPost = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewWall.setOnClickListener(null);
    viewWall = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFollowList.setOnClickListener(null);
    viewFollowList = null;
    viewFansList.setOnClickListener(null);
    viewFansList = null;
    viewChat.setOnClickListener(null);
    viewChat = null;
  }
}
