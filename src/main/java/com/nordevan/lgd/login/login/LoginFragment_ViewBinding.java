/*
 * Binds LoginFragment's views and click handlers with Butter Knife. The constructor looks up each
 * required view in the inflated layout, stores it in the fragment's fields and sets a debouncing
 * listener that forwards clicks to onClick, onCheckPrivacyClick or onCountryCodeClick. Every
 * clickable view is also kept here, because unbind must remove its listener later. unbind nulls
 * the fragment's fields and listeners, and it may run only once.
 */
package com.nordevan.lgd.login.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private LoginFragment target;

  /**
   * Clickable views are kept only so unbind can detach their listeners.
   */
  private View viewShowPw;

  private View viewWeiXinLogin;

  private View viewWeiBoLogin;

  private View viewQqLogin;

  private View viewAuthLogin;

  private View viewCheckPrivacy;

  private View viewForgetPassword;

  private View viewLogin;

  private View viewSelectCountryCode;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description when the id is missing from the layout.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvCodeArea = Utils.findRequiredViewAsType(source, R.id.tv_code_area, "field 'tvCodeArea'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // A view that is both a field and a click target is looked up once, then cast to the field's
    // type.
    view = Utils.findRequiredView(source, R.id.iv_show_pw, "field 'ivShowPw' and method 'onClick'");
    target.ivShowPw = Utils.castView(view, R.id.iv_show_pw, "field 'ivShowPw'", ImageView.class);
    viewShowPw = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wei_xin_login, "field 'mWeiXinLogin' and method 'onClick'");
    target.mWeiXinLogin = view;
    viewWeiXinLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wei_bo_login, "field 'mWeiBoLogin' and method 'onClick'");
    target.mWeiBoLogin = view;
    viewWeiBoLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login, "field 'mQQLogin' and method 'onClick'");
    target.mQQLogin = view;
    viewQqLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_login, "field 'mAuthLogin' and method 'onClick'");
    target.mAuthLogin = Utils.castView(view, R.id.auth_login, "field 'mAuthLogin'", ImageView.class);
    viewAuthLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The consent checkbox is the only view routed to onCheckPrivacyClick.
    view = Utils.findRequiredView(source, R.id.iv_check_privacy, "field 'mIvCircleCheck' and method 'onCheckPrivacyClick'");
    target.mIvCircleCheck = Utils.castView(view, R.id.iv_check_privacy, "field 'mIvCircleCheck'", ImageView.class);
    viewCheckPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckPrivacyClick(v);
      }
    });
    target.mTvLoginTips = Utils.findRequiredViewAsType(source, R.id.tv_login_tips, "field 'mTvLoginTips'", TextView.class);
    // Forgot-password, login and the country selector have no field and are bound for their clicks
    // only.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The country selector row goes to onCountryCodeClick, which opens the picker.
    view = Utils.findRequiredView(source, R.id.select_country_code_view, "method 'onCountryCodeClick'");
    viewSelectCountryCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountryCodeClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the fragment holds no views once its bindings are cleared.
    target.etPassword = null;
    target.tvCodeArea = null;
    target.etPhone = null;
    target.ivShowPw = null;
    target.mWeiXinLogin = null;
    target.mWeiBoLogin = null;
    target.mQQLogin = null;
    target.mAuthLogin = null;
    target.mIvCircleCheck = null;
    target.mTvLoginTips = null;

    // Detaches each listener so these views no longer call into the fragment.
    viewShowPw.setOnClickListener(null);
    viewShowPw = null;
    viewWeiXinLogin.setOnClickListener(null);
    viewWeiXinLogin = null;
    viewWeiBoLogin.setOnClickListener(null);
    viewWeiBoLogin = null;
    viewQqLogin.setOnClickListener(null);
    viewQqLogin = null;
    viewAuthLogin.setOnClickListener(null);
    viewAuthLogin = null;
    viewCheckPrivacy.setOnClickListener(null);
    viewCheckPrivacy = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewSelectCountryCode.setOnClickListener(null);
    viewSelectCountryCode = null;
  }
}
