/*
 * Binds a UserServiceFragment to an inflated view tree: the constructor finds each required view
 * by id, writes it into the fragment's fields, and attaches debounced click listeners that call
 * the fragment's handlers. Separate fields here keep every view that got a listener, so unbind can
 * detach them after the fragment's own fields are cleared. The target field is both the link to
 * the fragment and the sign that bindings are live, so unbind works once for each constructor
 * call. A missing id or a view of the wrong class throws IllegalStateException during
 * construction.
 */
package com.nordevan.lgd.login.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.numview.NumPromptView;

/**
 * Binds the views and click handlers of {@link UserServiceFragment}.
 */
public class UserServiceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which checks it to refuse a repeat call.
   */
  private UserServiceFragment target;

  /**
   * One field for each view with a listener, including views such as vg_user and iv_scan that the
   * fragment itself never stores; unbind uses these to remove the listeners.
   */
  private View vgVipView;
  private View nightSwitchView;
  private View vgUserView;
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
  private View scanView;

  /**
   * The source view must contain every id below; the fragment's matching fields are written
   * directly, so they need package access and compatible types.
   */
  @UiThread
  public UserServiceFragment_ViewBinding(UserServiceFragment target, View source) {
    this.target = target;

    // Both containers are required lookups, so the layout must define each id; neither one is
    // optional.
    target.vgUnloginContainer = Utils.findRequiredViewAsType(source, R.id.vg_unlogin_container, "field 'vgUnloginContainer'", ViewGroup.class);
    target.vgLoginedContainer = Utils.findRequiredViewAsType(source, R.id.vg_logined_container, "field 'vgLoginedContainer'", ViewGroup.class);
    target.ivAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar2, "field 'ivAvatar2'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    // Unlike in the activity binding, login, register and avatar get no listener here; the shared
    // onClick handler is wired only to vg_user below.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
    // Stored without a cast, so the divider field must accept a plain View.
    target.divider = Utils.findRequiredView(source, R.id.login_register_divider, "field 'divider'");
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivUserVipTag = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_tag, "field 'ivUserVipTag'", ImageView.class);
    // Holds each listener view between its lookup and, where the fragment has a field for it, its
    // cast, and is then copied into this class's own field.
    View view;
    view = Utils.findRequiredView(source, R.id.vg_vip, "field 'vgVip' and method 'onVgVipClick'");
    target.vgVip = Utils.castView(view, R.id.vg_vip, "field 'vgVip'", ViewGroup.class);
    vgVipView = view;
    // The anonymous listener keeps the constructor's target parameter, so it goes on calling the
    // fragment until unbind removes it from the view; debouncing ignores a click that comes before
    // the main thread has finished with the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVgVipClick(v);
      }
    });
    target.ivVipCard = Utils.findRequiredViewAsType(source, R.id.iv_vip_card, "field 'ivVipCard'", ImageView.class);
    target.tvOpenVipTip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip_tip, "field 'tvOpenVipTip'", TextView.class);
    // The nickname tip is typed as ActionView, so the layout element with this id must be that
    // class or a subclass, or the lookup throws.
    target.tvVipNickNameTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_nickname_tip, "field 'tvVipNickNameTip'", ActionView.class);
    target.ivVipDecorate = Utils.findRequiredViewAsType(source, R.id.iv_vip_decorate, "field 'ivVipDecorate'", ImageView.class);
    target.tvVipEnter = Utils.findRequiredViewAsType(source, R.id.tv_vip_enter, "field 'tvVipEnter'", TextView.class);
    target.exclusiveList = Utils.findRequiredViewAsType(source, R.id.list_exclusive, "field 'exclusiveList'", ViewPager.class);
    // Common functions are a RecyclerView with a RadioGroup of dots in this binding, where the
    // activity binding uses a GridView.
    target.rvCommonFunctions = Utils.findRequiredViewAsType(source, R.id.rv_common_functions, "field 'rvCommonFunctions'", RecyclerView.class);
    target.rgFunctionDot = Utils.findRequiredViewAsType(source, R.id.rg_function_dot, "field 'rgFunctionDot'", RadioGroup.class);
    // Only clicks run onSwitchNight; changing the checked state from code does not, because this
    // is a click listener and not a checked-change listener.
    view = Utils.findRequiredView(source, R.id.switch_night_mode, "field 'nightModeSwitcher' and method 'onSwitchNight'");
    target.nightModeSwitcher = Utils.castView(view, R.id.switch_night_mode, "field 'nightModeSwitcher'", SwitchCompat.class);
    nightSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchNight(v);
      }
    });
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
    target.view22 = Utils.findRequiredViewAsType(source, R.id.view22, "field 'view22'", ViewGroup.class);
    // vg_user is the only view wired to onClick in this binding, so that handler always receives
    // vg_user as its argument.
    view = Utils.findRequiredView(source, R.id.vg_user, "method 'onClick'");
    vgUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // clickMySubscribe takes no arguments and so cannot see which view was clicked; every other
    // handler here is passed the view.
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
    // The scan button is bound only in this binding; its listener is set last, so a missing
    // iv_scan id fails after every other listener has already been attached.
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onScanClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes the method single-use: a later call sees null and throws
    // before any view is touched.
    UserServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned on the fragment, including vgVip, whose view is
    // also held in this class's vgVipView for listener removal below.
    target.vgUnloginContainer = null;
    target.vgLoginedContainer = null;
    target.ivAvatar2 = null;
    target.tvUsername = null;
    target.btnLogin = null;
    target.divider = null;
    target.btnRegister = null;
    target.ivAvatar = null;
    target.ivUserVipTag = null;
    target.vgVip = null;
    target.ivVipCard = null;
    target.tvOpenVipTip = null;
    target.tvVipNickNameTip = null;
    target.ivVipDecorate = null;
    target.tvVipEnter = null;
    target.exclusiveList = null;
    target.rvCommonFunctions = null;
    target.rgFunctionDot = null;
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
    target.view22 = null;

    // Removes each listener, which holds the fragment, before dropping the view reference; these
    // fields are non-null whenever target was, since a constructor that returned has set every
    // one.
    vgVipView.setOnClickListener(null);
    vgVipView = null;
    nightSwitchView.setOnClickListener(null);
    nightSwitchView = null;
    vgUserView.setOnClickListener(null);
    vgUserView = null;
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
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
