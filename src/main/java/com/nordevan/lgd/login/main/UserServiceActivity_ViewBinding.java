/*
 * Looks up each required view of a UserServiceActivity layout by resource id, stores it in the
 * activity's own fields, and wires click listeners that forward to the activity's handler methods.
 * The constructor does all of the binding at once on the UI thread, and unbind reverses it by
 * clearing the activity's fields and detaching the listeners it attached. Unbind can run only
 * once, because the target reference is the one record of whether bindings are live. Lookups throw
 * IllegalStateException if an id is absent or its view has another class, so the layout and these
 * field types must stay in step.
 */
package com.nordevan.lgd.login.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.numview.NumPromptView;
import com.nordevan.lgd.view.titlebar.TitleBar;

/**
 * Binds the views and click handlers of {@link UserServiceActivity}.
 */
public class UserServiceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means bindings were already cleared
   * and makes a second unbind throw.
   */
  private UserServiceActivity target;

  /**
   * Views that received a click listener are kept here, apart from the activity's fields, so
   * unbind can still detach their listeners; some of them, such as the subscribe and collection
   * buttons, have no field on the activity at all.
   */
  private View btnLoginView;
  private View btnRegisterView;
  private View ivAvatarView;
  private View nightSwitchView;
  private View mySubscribeView;
  private View myCollectionView;
  private View myCommentView;
  private View publishHistoryView;
  private View messageNotifyView;
  private View programFeedbackView;
  private View videoManageView;
  private View settingView;
  private View shareAppView;
  private View getGoodView;
  private View aboutAppView;

  /**
   * Assigns straight into the activity's fields, so those fields cannot be private and must accept
   * the declared view types. If any lookup throws, the activity is left partly bound, with earlier
   * fields set and their listeners attached.
   */
  @UiThread
  public UserServiceActivity_ViewBinding(UserServiceActivity target, View source) {
    this.target = target;

    // The quoted description appears only in the exception message raised when the id is missing
    // or the view has a different class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // Reused for each view that gets a listener: it is found, then cast and stored on the activity
    // if it has a field, then recorded in this class before its listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // The anonymous listener captures the constructor parameter target rather than the field, so
    // nulling the field in unbind does not stop it from calling the activity; only removing the
    // listener does that. Debouncing drops a click that arrives before the main thread has handled
    // the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Login, register and avatar clicks all go to the same onClick, which receives the clicked
        // view as the argument that tells them apart.
        target.onClick(v);
      }
    });
    // Bound with no cast, so the divider field must accept a plain View.
    target.divider = Utils.findRequiredView(source, R.id.login_register_divider, "field 'divider'");
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", TextView.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.exclusiveList = Utils.findRequiredViewAsType(source, R.id.list_exclusive, "field 'exclusiveList'", ViewPager.class);
    target.commonFunctionGridView = Utils.findRequiredViewAsType(source, R.id.grid_common_functions, "field 'commonFunctionGridView'", GridView.class);
    target.btnExpendCollapse = Utils.findRequiredViewAsType(source, R.id.btn_expand_function, "field 'btnExpendCollapse'", ImageView.class);
    // The night-mode switch gets a click listener, not a checked-change listener, so onSwitchNight
    // runs on clicks only; setting the checked state from code does not call it.
    view = Utils.findRequiredView(source, R.id.switch_night_mode, "field 'nightModeSwitcher' and method 'onSwitchNight'");
    target.nightModeSwitcher = Utils.castView(view, R.id.switch_night_mode, "field 'nightModeSwitcher'", SwitchCompat.class);
    nightSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchNight(v);
      }
    });
    // The views from here through tvGiveUp are only stored and get no listener.
    target.ivMsgNum = Utils.findRequiredViewAsType(source, R.id.iv_message_num_prompt, "field 'ivMsgNum'", NumPromptView.class);
    target.dotList = Utils.findRequiredViewAsType(source, R.id.exclusive_dot_list, "field 'dotList'", LinearLayout.class);
    target.tvCommFun = Utils.findRequiredViewAsType(source, R.id.tv_common_function, "field 'tvCommFun'", TextView.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
    target.tvNight = Utils.findRequiredViewAsType(source, R.id.tv_night, "field 'tvNight'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share_app, "field 'tvShare'", TextView.class);
    target.tvGiveUp = Utils.findRequiredViewAsType(source, R.id.tv_give_up, "field 'tvGiveUp'", TextView.class);
    // From here on the buttons are never stored on the activity, only in this class for unbind;
    // clickMySubscribe is the one handler called without the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_my_subscribe, "method 'clickMySubscribe'");
    mySubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMySubscribe();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_collection, "method 'onMyCollectionClick'");
    myCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyCollectionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_comment, "method 'onMyCommentClick'");
    myCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyCommentClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish_history, "method 'onPublishHistoryClick'");
    publishHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPublishHistoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_message_notify, "method 'onMessageNotifyClick'");
    messageNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageNotifyClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_program_feedback, "method 'onProgramFeedbackClick'");
    programFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProgramFeedbackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_video_manage, "method 'onVideoManageClick'");
    videoManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoManageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_setting, "method 'onSettingClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_share_app, "method 'onShareAppClick'");
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareAppClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_get_good, "method 'onGetGoodClick'");
    getGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetGoodClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_about_app, "method 'onAboutAppClick'");
    aboutAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutAppClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the target before anything else, so a second call fails with
    // IllegalStateException instead of touching the views again.
    UserServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so it no longer holds the layout through these
    // fields.
    target.titleBar = null;
    target.btnLogin = null;
    target.divider = null;
    target.btnRegister = null;
    target.ivAvatar = null;
    target.exclusiveList = null;
    target.commonFunctionGridView = null;
    target.btnExpendCollapse = null;
    target.nightModeSwitcher = null;
    target.ivMsgNum = null;
    target.dotList = null;
    target.tvCommFun = null;
    target.tvNotification = null;
    target.tvNight = null;
    target.tvVideo = null;
    target.tvFeedback = null;
    target.tvSetting = null;
    target.tvShare = null;
    target.tvGiveUp = null;

    // Each listener holds the activity, so it is removed from its view before the view reference
    // is dropped; none of these fields is null here, since a constructor that returned has set all
    // of them.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    nightSwitchView.setOnClickListener(null);
    nightSwitchView = null;
    mySubscribeView.setOnClickListener(null);
    mySubscribeView = null;
    myCollectionView.setOnClickListener(null);
    myCollectionView = null;
    myCommentView.setOnClickListener(null);
    myCommentView = null;
    publishHistoryView.setOnClickListener(null);
    publishHistoryView = null;
    messageNotifyView.setOnClickListener(null);
    messageNotifyView = null;
    programFeedbackView.setOnClickListener(null);
    programFeedbackView = null;
    videoManageView.setOnClickListener(null);
    videoManageView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    getGoodView.setOnClickListener(null);
    getGoodView = null;
    aboutAppView.setOnClickListener(null);
    aboutAppView = null;
  }
}
