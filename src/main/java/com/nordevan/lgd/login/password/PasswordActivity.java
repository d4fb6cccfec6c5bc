/*
 * Screen for resetting a password, reached through the route "/login/PasswordActivity". The user
 * enters a phone number, a verification code and the new password twice, and can pick a country
 * through CountryListActivity. Requests go to PasswordPresenter, and its replies come back through
 * showToast. There the markers "get_code" and "modify_success" start the code countdown or close
 * the page, and any other string is shown as is. Actions are logged to SessionModule along the
 * way.
 */
package com.nordevan.lgd.login.password;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.KeyboardUtil;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.Country;
import com.nordevan.lgd.login.country.CountryListActivity;
import com.nordevan.lgd.login.onekey.CodeCountdown;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;

@Route(path = "/login/PasswordActivity")
public class PasswordActivity extends BaseBackActivity implements PasswordContract.View2 {

    @BindView(R.id.et_new_password)
    EditText etPassword;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_ensure_new_password)
    EditText etConfirmPw;
    @BindView(R.id.et_identifying_code)
    EditText etCode;
    @BindView(R.id.iv_show_pw)
    ImageView ivShowPw;
    @BindView(R.id.count_down)
    TextView tvCountDown;
    @BindView(R.id.get_identifying_code)
    TextView tvIdentifyingCode;
    @BindView(R.id.view)
    View newPwUnderline;
    @BindView(R.id.view2)
    View phoneUnderline;
    @BindView(R.id.view3)
    View codeUnderline;
    @BindView(R.id.view4)
    View ensureNewPwUnderline;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_code_area)
    TextView tvCodeArea;

    private PasswordPresenter presenter;
    private boolean passwordVisible;
    private int focusedColor, unfocusedColor;
    /**
     * Default selection, used for both the label and the code sent with requests until a country
     * is picked.
     */
    private Country country =
            new Country("China", "中国大陆", 86, "CN");
    /**
     * 从哪个页面跳转至此页面的
     */
    private String referer;

    @Autowired(name = "phone")
    String phone;

    /**
     * A referer "A" gives "A/重设密码"; a blank or absent referer gives the page name alone.
     */
    @Override
    protected String getReferer() {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
            return referer + '/' + "重设密码";
        } else {
            return "重设密码";
        }
    }

    /**
     * The keyboard is hidden before leaving so it does not stay open over the previous screen.
     */
    @Override
    public void onBackPressedSupport() {
        KeyboardUtils.hideSoftInput(this);
        super.onBackPressedSupport();
    }

    @Override
    public void finish() {
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before phone is read below, since this fills phone from the Intent extras.
        ARouter.getInstance().inject(this);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
            SessionModule.instance().sendLog("点击重设密码", (byte) 3, Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLog("点击重设密码", (byte) 3, new ArrayList<>());
        }
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        presenter = new PasswordPresenter(this);
        etPhone.setText(phone);
        // The phone extra has to be present; the cursor is placed after the prefilled number.
        etPhone.setSelection(phone.length());
        focusedColor = Color.parseColor("#78A0F0");
        unfocusedColor = Color.parseColor("#F0F3F5");
        // Hides the keyboard only when some view has focus, then closes the page.
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                if (getCurrentFocus() != null) {
                    KeyboardUtil.hideSoftInput(PasswordActivity.this, getCurrentFocus());
                }
                finish();
            }
        });
        // With the default country the label reads "+86 China (中国大陆)".
        tvCodeArea.setText(String.format("+%s %s (%s)", country.getP_code(), country.getEn(), country.getZh()));
    }

    @Override
    protected void initImmersionBar() {
        // isStatusBarDark is true in the day skin, and that value is passed as the light-mode
        // flag.
        BarUtils.setStatusBarLightMode(this, isStatusBarDark());
        BarUtils.setStatusBarColor(this, SkinUtils.getColor(R.color.base_white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is a singleton, so it is cancelled here to stop it updating this page's
        // TextViews after the page is destroyed.
        presenter.clearDisposables();
        CodeCountdown.getInstance().cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password;
    }

    /**
     * Dispatches by view id; the generated binding routes the code button, the confirm button and
     * the eye icon here.
     */
    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.get_identifying_code) {
            KeyboardUtils.hideSoftInput(this);
            SessionModule.instance().sendLogSelectFunc("获取验证码", new ArrayList<>());
            String phone = String.valueOf(etPhone.getText());
            if (!LoginHelper.isValidPassword(phone)) {
                ToastUtil.show("手机号不合法!");
            } else {
                // Sends the country's code ("CN" for the default), not the dial prefix; success
                // comes back as showToast("get_code").
                presenter.sendCode(phone, country.getCode());
            }
        } else if (v.getId() == R.id.ensure) {
            KeyboardUtils.hideSoftInput(this);
            SessionModule.instance().sendLogSelectFunc("点击确定", new ArrayList<>());
            String phone = String.valueOf(etPhone.getText());
            String pw = String.valueOf(etPassword.getText());
            String confirmPw = String.valueOf(etConfirmPw.getText());
            String code = String.valueOf(etCode.getText());
            // Checks run in order (phone, password, confirmation, code, then equality), and the
            // first failure shows one toast and stops.
            if ("".equals(phone)) {
                ToastUtil.show("手机号不能为空!");
                return;
            }
            if ("".equals(pw)) {
                ToastUtil.show("密码不能为空!");
                return;
            }
            if ("".equals(confirmPw)) {
                ToastUtil.show("请确认密码!");
                return;
            }
            if ("".equals(code)) {
                ToastUtil.show("验证码不能为空!");
                return;
            }
            if (!confirmPw.equals(pw)) {
                ToastUtil.show("两次密码不一致!");
                return;
            }
            // Success comes back as showToast("modify_success"), which closes the page.
            presenter.changePassword(phone, pw, code, country.getCode());
        } else if (v.getId() == R.id.iv_show_pw) {
            // The icon and transformation are chosen from the old flag before it is flipped: when
            // the password is hidden (false) it becomes visible with the open-eye icon.
            ivShowPw.setImageResource(passwordVisible ? R.drawable.close_eye : R.drawable.ic_eye_open);
            etPassword.setTransformationMethod(passwordVisible ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            passwordVisible = !passwordVisible;
            // Keeps the cursor at the end of the text after the transformation changes.
            etPassword.setSelection(etPassword.getText().toString().length());
            // Logs the new visibility state, since the flag has already been flipped.
            SessionModule.instance().sendLogSelectFunc(passwordVisible ? "密码可见" : "密码不可见", new ArrayList<>());
        }
    }

    @Override
    public void showToast(String s) {
        // "get_code" and "modify_success" are markers from the presenter, not text for display.
        if ("get_code".equals(s)) {
            CodeCountdown.getInstance().startCountdown(tvCountDown, tvIdentifyingCode);
            ToastUtil.show("验证码将发送到手机");
        } else if ("modify_success".equals(s)) {
            ToastUtil.show("修改成功");
            finish();
        } else {
            ToastUtil.show(s);
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 36548 is the request code used in onCountryCodeClick.
        if (requestCode == 36548 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                country = (Country) data.getSerializableExtra("country");
                tvCodeArea.setText(String.format("+%s %s (%s)", country.getP_code(), country.getEn(), country.getZh()));
                // Posting the call queues the cursor move on the view's message queue, so it runs
                // after the result handling finishes.
                etPhone.post(new Runnable() {
                    @Override
                    public void run() {
                        etPhone.setSelection(etPhone.length());
                    }
                });
            }
        }
    }

    /**
     * Bound to select_country_code_view; the result arrives in onActivityResult.
     */
    @OnClick
    public void onCountryCodeClick(View view) {
        KeyboardUtils.hideSoftInput(this);
        startActivityForResult(new Intent(this, CountryListActivity.class), 36548);
    }

    @Override
    public void onPageTitleSet(String s) {

    }

    @Override
    public void onNetworkStateChanged(boolean available) {

    }
}
