/*
 * Screen that binds a phone number to an account signed in through WeChat, Weibo or QQ. During
 * creation it injects the routing extras, binds the views, and asks the presenter to fetch the
 * third-party profile chosen by bindType; the presenter reports back through the BindContract.View
 * callbacks. The user enters a phone number, SMS code and password and can pick a country through
 * CountryListActivity. The ensure button validates these inputs before calling presenter.bindPhone
 * with the selected country's code. A loading dialog covers the bind and is dismissed by showToast
 * or onBindSuccess.
 */
package com.nordevan.lgd.login.login.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.util.KeyboardUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.Country;
import com.nordevan.lgd.login.bean.ThreePartyUserInfoBean;
import com.nordevan.lgd.login.onekey.CodeCountdown;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.login.country.CountryListActivity;
import com.nordevan.lgd.login.person.binding.ActionViewThemer;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.lgd.image.ImageLoader2;

@Route(path = "/login/LoginBindMobileActivity")
public class LoginBindMobileActivity extends BaseBackActivity implements BindContract.View {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.count_down)
    TextView countDown;
    @BindView(R.id.get_identifying_code)
    TextView btnCode;
    @BindView(R.id.et_new_pw)
    EditText etPassword;
    @BindView(R.id.iv_show_pw)
    ImageView ivShowPw;
    @BindView(R.id.btn_ensure)
    ActionView btnEnsure;
    @BindView(R.id.tv_code_area)
    TextView tvCodeArea;
    @BindView(R.id.iv_three_party_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;

    /**
     * 第三方平台的类型，用于判断是qq、微信、微博中哪一个
     */
    @Autowired(name = "type")
    int bindType;

    /**
     * 第三方平台登录后返回的 AccessToken
     */
    @Autowired(name = "accessToken")
    String accessToken;

    /**
     * 第三方平台登录后返回的 OpenId(微博中的uid、微信中的openId)
     */
    @Autowired(name = "openId")
    String openId;

    /**
     * Shown only by the ensure click and dismissed in showToast and onBindSuccess, so any
     * presenter message ends the loading state.
     */
    private LoadingDialog loadingDialog;
    //是否显示明文密码
    private boolean passwordVisible;

    private LoginBindPresenter presenter;

    /**
     * The default selection until the country picker returns a result. Its code is what
     * sendVerifyCode and bindPhone receive.
     */
    private Country country = new Country("China", "中国大陆", 86, "CN");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_bind_mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindType, accessToken and openId are read below; until it runs they hold
        // their defaults.
        ARouter.getInstance().inject(this);
        presenter = new LoginBindPresenter(this);
        // Views must be bound before initView touches titleBar, tvCodeArea and the text fields.
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this, "正在绑定中");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);

        initView();

        // 0 selects WeChat (also the value when the type extra is missing), 1 Weibo with openId
        // used as the uid, and 2 QQ. Any other value fetches nothing and leaves the avatar and
        // nickname views as laid out.
        if (bindType == 0) {
            presenter.fetchWeChatUserInfo(accessToken, openId);
        } else if (bindType == 1) {
            presenter.fetchWeiboUserInfo(accessToken, openId);
        } else if (bindType == 2) {
            presenter.fetchQqUserInfo(accessToken, openId);
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    /**
     * The title bar's back action hides the keyboard only when some view has focus, then finishes.
     * The submit state is applied once here because the text listeners fire only on later edits.
     */
    private void initView() {
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                if (getCurrentFocus() != null) {
                    KeyboardUtil.hideKeyboard(LoginBindMobileActivity.this, getCurrentFocus());
                }
                finish();
            }
        });
        updateSubmitState();
        tvCodeArea.setText(String.format("+%s %s (%s)", country.getP_code(), country.getEn(), country.getZh()));
    }

    @OnTextChanged(R.id.et_phone)
    public void onPhoneTextChanged() {
        updateSubmitState();
    }

    @OnTextChanged(R.id.et_code)
    public void onCodeTextChanged() {
        updateSubmitState();
    }

    @OnTextChanged(R.id.et_new_pw)
    public void onPasswordTextChanged() {
        updateSubmitState();
    }

    /**
     * The button is enabled only when all three fields are non-empty, but whitespace-only input
     * passes that check, which is why code and password are trimmed here. For example, a code of "
     * " is rejected with the empty-code toast. Each failure focuses the offending field with the
     * cursor at its end and returns before the dialog is shown.
     */
    @OnClick(R.id.btn_ensure)
    public void onClick(View v) {
        String phone = String.valueOf(etPhone.getText());
        String code = String.valueOf(etCode.getText());
        String pw = String.valueOf(etPassword.getText());

        // 手机号检验
        if (!LoginHelper.isValidPassword(phone)) {
            ToastUtil.show("手机号不合法");
            etPhone.requestFocus();
            etPhone.setSelection(etPhone.length());
            return;
        }
        // 短信验证码检验
        if (TextUtils.isEmpty(code.trim())) {
            ToastUtil.show("验证码不能为空!");
            etCode.requestFocus();
            etCode.setSelection(etCode.length());
            return;
        }
        //密码非空检查
        if (TextUtils.isEmpty(pw.trim())) {
            ToastUtil.show("密码不能为空!");
            etPassword.requestFocus();
            etPassword.setSelection(etPassword.length());
            return;
        }

        loadingDialog.show();
        presenter.bindPhone(phone, code, pw, country.getCode());
    }

    @OnClick(R.id.select_country_code_view)
    public void onCountryCodeClick(View v) {
        KeyboardUtils.hideSoftInput(this);
        // 36548 is the request code that onActivityResult checks before accepting the picked
        // country.
        startActivityForResult(new Intent(this, CountryListActivity.class), 36548);
    }

    @OnClick(R.id.iv_show_pw)
    public void onShowPwClick(View v) {
        // passwordVisible holds the state from before this click. Starting from false, the
        // open-eye icon and plain text are applied and the flag becomes true; the next click
        // reverses both. The cursor is then moved back to the end of the text.
        ivShowPw.setImageResource(passwordVisible ? R.drawable.close_eye : R.drawable.ic_eye_open);
        etPassword.setTransformationMethod(passwordVisible ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        passwordVisible = !passwordVisible;
        etPassword.setSelection(etPassword.getText().toString().length());
    }

    @OnClick(R.id.get_identifying_code)
    public void onCodeClick(View v) {
        String phone = String.valueOf(etPhone.getText());
        if (!LoginHelper.isValidPassword(phone)) {
            ToastUtil.show("手机号不合法");
            return;
        }
        presenter.sendVerifyCode(phone, country.getCode());
        // The countdown starts as soon as the request is issued, without waiting for its result.
        CodeCountdown.getInstance().startCountdown(countDown, btnCode);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared countdown and asks the presenter to clear its disposables before the
        // screen goes away.
        super.onDestroy();
        CodeCountdown.getInstance().cancel();
        presenter.clearDisposables();
    }

    /**
     * Recomputed on every edit of the three fields. The check uses the raw text, so spaces count
     * as input.
     */
    private void updateSubmitState() {
        if (TextUtils.isEmpty(etPhone.getText()) || TextUtils.isEmpty(etCode.getText())
                || TextUtils.isEmpty(etPassword.getText()))
            ActionViewThemer.getInstance().applyEnabled(btnEnsure, false);
        else
            ActionViewThemer.getInstance().applyEnabled(btnEnsure, true);
    }

    @Override
    public void showToast(String msg) {
        loadingDialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onBindSuccess() {
        loadingDialog.dismiss();
        ToastUtil.show("绑定成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or absent data keeps the current country and label.
        if (requestCode == 36548 && resultCode == RESULT_OK && data != null) {
            country = (Country) data.getSerializableExtra("country");
            tvCodeArea.setText(String.format("+%s %s (%s)", country.getP_code(), country.getEn(), country.getZh()));
            // Posted to the phone field's queue so the cursor move runs after the current
            // UI-thread work.
            etPhone.post(new Runnable() {
                @Override
                public void run() {
                    etPhone.setSelection(etPhone.length());
                }
            });
        }
    }

    @Override
    public void showUserInfo(ThreePartyUserInfoBean bean) {
        ImageLoader2.with(this)
                .load(bean.getHeadimgurl())
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .into(ivAvatar);
        tvNick.setText(SpHelper.getInstance().getString("loginNick", ""));
    }
}
