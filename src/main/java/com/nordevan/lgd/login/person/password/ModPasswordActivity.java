/*
 * Screen at /login/ModPasswordActivity for changing the password. Three fields hold the old, new
 * and confirmation passwords, and an eye icon toggles plain-text display of the new password only.
 * The modify button checks the input before calling BindMobilePresenter.modifyPassword. Both
 * clicks reach the single onClick, which the generated binding wires to the two views. The
 * presenter answers through showAuditStatus, which logs the change, shows a success toast and
 * closes, or through showToast. Opening the screen and each action are logged through
 * SessionModule.
 */
package com.nordevan.lgd.login.person.password;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;
import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.login.person.BindMobilePresenter;
import com.nordevan.lgd.login.person.PersonContract;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;

@Route(path = "/login/ModPasswordActivity")
public class ModPasswordActivity extends BaseBackActivity implements PersonContract.BindMobileView {

  @BindView(R2.id.titleBar) TitleBar titleBar;
  @BindView(R2.id.et_old_pw) EditText etOldPw;
  @BindView(R2.id.et_new_pw) EditText etNewPw;
  @BindView(R2.id.et_confirm_pw) EditText etConfirmPw;
  @BindView(R2.id.iv_show_pw) ImageView ivShowPw;

  /**
   * True while the new password is shown as plain text. It starts false and flips on each eye tap.
   */
  private boolean passwordVisible;
  private BindMobilePresenter presenter;
  private String referrer;

  /**
   * With referrer "A" the result is "A/修改密码"; with a null or blank referrer it is "修改密码" alone.
   */
  @Override protected String getReferer() {
    if (org.apache.commons.lang3.StringUtils.isNotBlank(referrer)) {
      return referrer + "/修改密码";
    }
    return "修改密码";
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    ARouter.getInstance().inject(this);

    referrer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
    // A non-blank referrer becomes the only element of the logged list; otherwise an empty list is
    // sent.
    if (org.apache.commons.lang3.StringUtils.isNotBlank(referrer)) {
      SessionModule.instance().sendLog("修改密码", (byte) 27, Collections.singletonList(referrer));
    } else {
      SessionModule.instance().sendLog("修改密码", (byte) 27, new ArrayList<>());
    }
    super.onCreate(savedInstanceState);
    // onClick and the presenter callbacks rely on the fields bound here.
    ButterKnife.bind(this);
    presenter = new BindMobilePresenter(this);
    initTextWatchers();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_mod_password;
  }

  /**
   * Posts one runnable per field, each run about 100 ms later on that view's queue, to add a
   * watcher. All watcher callbacks are empty, so typing changes nothing beyond the field itself.
   */
  private void initTextWatchers() {
    etOldPw.postDelayed(new Runnable() {
      @Override public void run() {
        etOldPw.addTextChangedListener(new TextWatcher() {
          @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override public void afterTextChanged(Editable s) {

          }
        });
      }
    }, 100);

    etNewPw.postDelayed(new Runnable() {
      @Override public void run() {
        etNewPw.addTextChangedListener(new TextWatcher() {
          @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override public void afterTextChanged(Editable s) {

          }
        });
      }
    }, 100);

    etConfirmPw.postDelayed(new Runnable() {
      @Override public void run() {
        etConfirmPw.addTextChangedListener(new TextWatcher() {
          @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override public void afterTextChanged(Editable s) {

          }
        });
      }
    }, 100);
  }

  @OnClick public void onClick(View v) {
    int id = v.getId();
    // The icon and the transformation are both chosen from the state before it flips. Example:
    // when passwordVisible is false, the open-eye icon and HideReturnsTransformationMethod are set
    // so the text shows, and the flag then becomes true.
    if (id == R.id.iv_show_pw) {
      ivShowPw.setImageResource(passwordVisible ? R.drawable.close_eye : R.drawable.ic_eye_open);
      etNewPw.setTransformationMethod(passwordVisible ? PasswordTransformationMethod.getInstance()
          : HideReturnsTransformationMethod.getInstance());
      passwordVisible = !passwordVisible;
      // After the transformation changes, the cursor is put back after the last character of the
      // new password.
      etNewPw.setSelection(etNewPw.getText().toString().length());
      // The logged label uses the state after the flip, so it names what the user now sees.
      SessionModule.instance().sendLogSelectFunc("密码" + (passwordVisible ? "可见" : "不可见"), new ArrayList<>());
    } else if (id == R.id.btn_modify_pw) {
      // The keyboard is hidden and the tap is logged even when the checks below then reject the
      // input.
      KeyboardUtils.hideSoftInput(this);
      SessionModule.instance().sendLog("确认修改密码", (byte) 27, new ArrayList<>());
      String oldPw = String.valueOf(etOldPw.getText());
      String newPw = String.valueOf(etNewPw.getText());
      String confirmPw = String.valueOf(etConfirmPw.getText());

      // Each field must be non-blank after trimming, but the untrimmed strings are compared and
      // sent, so "a " and "a" do not match.
      if (TextUtils.isEmpty(oldPw.trim()) || TextUtils.isEmpty(newPw.trim()) || TextUtils.isEmpty(confirmPw.trim())) {
        ToastUtil.show("密码不能为空!");
        return;
      }

      // Checks that new and confirmation match exactly, case included. The old password is never
      // compared with the new one.
      if (!newPw.equals(confirmPw)) {
        ToastUtil.show("密码不一致!");
        return;
      }

      // Reaches the presenter only after both checks pass.
      presenter.modifyPassword(oldPw, newPw);
    }
  }

  @Override public void onBackPressedSupport() {
    KeyboardUtils.hideSoftInput(this);
    super.onBackPressedSupport();
  }

  /**
   * Every way of closing the screen, including the success path, goes through here and closes the
   * keyboard.
   */
  @Override public void finish() {
    KeyboardUtils.hideSoftInput(this);
    super.finish();
  }

  /**
   * Success path: the change is logged before the toast and the close. Unlike the nickname screen,
   * no result intent is set.
   */
  @Override public void showAuditStatus(ApiResponse response) {
    SessionModule.instance().sendLogModifyInfo();
    ToastUtil.show("修改成功");
    finish();
  }

  @Override public void showToast(String message) {
    ToastUtil.show(message);
  }

  @Override protected boolean isStatusBarDark() {
    return !SkinUtils.isSkinThemeNight();
  }
}
