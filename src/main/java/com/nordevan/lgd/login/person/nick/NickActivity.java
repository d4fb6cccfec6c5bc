/*
 * Screen at /login/NickActivity for changing the nickname. It shows the nick passed in the route
 * extras in an edit field, and a modify tap sends the field's text to
 * BindMobilePresenter.modifyNick if it is not blank. The presenter answers through
 * showAuditStatus, which returns the submitted nick as the "nick" result extra with RESULT_OK and
 * closes the screen, or through showToast. Opening the screen and each modify tap are logged
 * through SessionModule with type byte 27.
 */
package com.nordevan.lgd.login.person.nick;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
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
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;

@Route(path = "/login/NickActivity")
public class NickActivity extends BaseBackActivity implements PersonContract.BindMobileView {

  @BindView(R2.id.titleBar) TitleBar titleBar;
  @BindView(R2.id.et_nick_name) EditText etNickname;
  @BindView(R2.id.modify) ActionView modify;

  @Autowired(name = "nick") String nick;

  private BindMobilePresenter presenter;
  private String referrer;

  /**
   * Builds the tracking path: with referrer "A" it returns "A/昵称"; with a null or blank referrer
   * it returns just "昵称".
   */
  @Override protected String getReferer() {
    if (org.apache.commons.lang3.StringUtils.isNotBlank(referrer)) {
      return referrer + "/昵称";
    }
    return "昵称";
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection runs before super.onCreate and initViews, so nick is already filled from the
    // intent when initViews reads it.
    ARouter.getInstance().inject(this);

    referrer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
    if (org.apache.commons.lang3.StringUtils.isNotBlank(referrer)) {
      // A non-blank referrer is sent as the only element of the log list; otherwise the list is
      // empty.
      SessionModule.instance().sendLog("昵称", (byte) 27, Collections.singletonList(referrer));
    } else {
      SessionModule.instance().sendLog("昵称", (byte) 27, new ArrayList<>());
    }
    super.onCreate(savedInstanceState);
    // initViews and the presenter callbacks use the bound fields, so bind must run before them.
    ButterKnife.bind(this);
    presenter = new BindMobilePresenter(this);
    initViews();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_nick;
  }

  private void initViews() {
    etNickname.setText(nick);
    // Places the cursor after the last character. nick must be non-null here, because length() on
    // a missing extra throws NullPointerException.
    etNickname.setSelection(nick.length());
    // The watcher is attached after the initial text has been set; its callbacks do nothing.
    etNickname.postDelayed(new Runnable() {
      @Override public void run() {
        etNickname.addTextChangedListener(new TextWatcher() {
          @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override public void afterTextChanged(Editable s) {

          }
        });
      }
    }, 100);

    titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
      @Override public void onClick() {
        finish();
      }
    });

    modify.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        SessionModule.instance().sendLog("修改昵称", (byte) 27, new ArrayList<>());
        // The field's text overwrites nick, so showAuditStatus later returns exactly what was
        // submitted. The text is sent untrimmed; only an empty or all-whitespace value is
        // rejected.
        nick = String.valueOf(etNickname.getText());
        if (TextUtils.isEmpty(nick.trim())) {
          ToastUtil.show("昵称不能为空!");
          return;
        }
        presenter.modifyNick(nick);
      }
    });
  }

  /**
   * The soft keyboard is closed before the screen goes away, both on back and on finish.
   */
  @Override public void onBackPressedSupport() {
    KeyboardUtils.hideSoftInput(this);
    super.onBackPressedSupport();
  }

  @Override public void finish() {
    KeyboardUtils.hideSoftInput(this);
    super.finish();
  }

  /**
   * Success callback from the presenter. The caller receives the submitted nick under "nick"
   * together with RESULT_OK.
   */
  @Override public void showAuditStatus(ApiResponse response) {
    ToastUtil.show("昵称已修改，正在审核中");
    Intent intent = new Intent();
    intent.putExtra("nick", nick);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override public void showToast(String message) {
    ToastUtil.show(message);
  }

  /**
   * Reports a dark status bar whenever the night skin is not active.
   */
  @Override protected boolean isStatusBarDark() {
    return !SkinUtils.isSkinThemeNight();
  }
}
