/*
 * Runs the phone-registration form. onCreate builds a RegisterPresenter bound to this fragment,
 * and onCreateView binds the views, builds the agreement links, and mirrors the stored
 * privacy-consent flag into the check icon. onClick validates the input and hands off to
 * presenter.sendVerifyCode or presenter.register. The presenter answers through showToast, where
 * the "get_code" message starts the resend countdown, and through onRegisterSuccess, which
 * switches LoginActivity to page 0. The country picked in CountryListActivity supplies the country
 * code for both requests.
 */
package com.nordevan.lgd.login.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.Country;
import com.nordevan.lgd.login.country.CountryListActivity;
import com.nordevan.lgd.login.login.LoginActivity;
import com.nordevan.lgd.login.onekey.CodeCountdown;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;

// 注册
public class RegisterFragment extends Fragment implements RegisterContract.RegisterView {

    @BindView(R.id.tv_code_area)
    TextView tvCodeArea;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_identifying_code)
    EditText etCode;
    @BindView(R.id.iv_show_pw)
    ImageView ivShowPw;
    @BindView(R.id.count_down)
    TextView tvCountDown;
    @BindView(R.id.get_identifying_code)
    TextView tvIdentifyingCode;
    @BindView(R.id.view)
    View phoneUnderline;

    @BindView(R.id.view2)
    View pwUnderline;
    @BindView(R.id.view3)
    View codeUnderline;

    @BindView(R.id.iv_check_privacy)
    ImageView mIvCircleCheck;
    @BindView(R.id.tv_login_tips)
    TextView mTvLoginTips;

    /**
     * Starts false, meaning the password is masked; flipped on each eye-icon click.
     */
    private boolean passwordVisible;
    private RegisterPresenter presenter;

    /**
     * Default country until onActivityResult replaces it; its getCode() is what both requests
     * send.
     */
    private Country selectedCountry = new Country("China", "中国大陆", 86, "CN");

    /**
     * Holds only the preference subscription; the presenter keeps its own set for network calls.
     */
    private CompositeDisposable disposables;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the presenter exists before any view can be clicked.
        presenter = new RegisterPresenter(this);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared countdown started from showToast, and clears both subscription sets so
        // no callback reaches this destroyed fragment.
        CodeCountdown.getInstance().cancel();
        presenter.clearDisposables();
        disposables.clear();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_register, container, false);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this, root);
        //设置协议点击
        SpanUtils.with(mTvLoginTips)
                .append("已阅读并同意").append("《用户协议》").setForegroundColor(SkinUtils.getColor(R.color.login_theme_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Logs the tap and records the referer path before navigating to the
                        // agreement page.
                        SessionModule.instance().sendLog("点击用户协议", (byte) 3, Collections.singletonList("注册"));
                        SessionUtil.setEBREFERER("注册/用户协议");
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("url", "https://cdn.app.example/app_pages/user_agreement.html")
                                .navigation();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(SkinUtils.getColor(R.color.login_theme_color));
                        // Clearing every paint flag drops the underline that super applies,
                        // leaving plain colored text.
                        ds.setFlags(0);
                    }
                })
                .append("及").append("《隐私政策》").setForegroundColor(SkinUtils.getColor(R.color.login_theme_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Same flow as the agreement link, with its own log text and referer path.
                        SessionModule.instance().sendLog("点击隐私政策", (byte) 3, Collections.singletonList("注册"));
                        SessionUtil.setEBREFERER("注册/隐私政策");
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("url", "https://cdn.app.example/app_pages/privacy_agreement.html")
                                .navigation();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(SkinUtils.getColor(R.color.login_theme_color));
                        ds.setFlags(0);
                    }
                })
                .create();
        // Emits the stored consent flag, false when unset, and each value sets the check icon's
        // selected state; errors are only printed.
        disposables.add(SpHelper.getInstance().observeBoolean("LOGIN_HAS_CHECK_PRIVACY2", false)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleChecked((Boolean) o);
                    }

                    public void handleChecked(Boolean checked) throws Exception {
                        mIvCircleCheck.setSelected(checked);
                    }

                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                })
        );
        // Label is "+<p_code> <en> (<zh>)" of the current country; onActivityResult rebuilds it
        // the same way.
        tvCodeArea.setText(String.format("+%s %s (%s)", selectedCountry.getP_code(),
                selectedCountry.getEn(), selectedCountry.getZh()));
        return root;
    }

    @OnClick({R.id.get_identifying_code, R.id.iv_show_pw, R.id.register, R.id.iv_check_privacy})
    public void onClick(View view) {
        // Hides the keyboard first for every handled click.
        KeyboardUtils.hideSoftInput(getActivity());
        if (view.getId() == R.id.get_identifying_code) {
            SessionModule.instance().sendLogSelectFunc("获取验证码", Collections.singletonList("注册"));
            String phone = String.valueOf(etPhone.getText());
            //检测手机号是否合法
            if (!LoginHelper.isValidPassword(phone)) {
                ToastUtil.show("手机号不合法!");
            } else {
                presenter.sendVerifyCode(phone, selectedCountry.getCode());
            }

        } else if (view.getId() == R.id.iv_show_pw) {
            // Icon and transformation are picked from the state before the flip: when masked
            // (false), the open-eye icon and plain-text transformation apply and the flag becomes
            // true, which logs "密码可见".
            ivShowPw.setImageResource(passwordVisible ? R.drawable.close_eye : R.drawable.ic_eye_open);
            etPassword.setTransformationMethod(passwordVisible ?
                    PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            passwordVisible = !passwordVisible;
            // Puts the cursor back at the end of the text after the transformation change.
            etPassword.setSelection(etPassword.getText().toString().length());
            SessionModule.instance().sendLogSelectFunc(passwordVisible ? "密码可见" : "密码不可见", Collections.singletonList("注册"));
        } else if (view.getId() == R.id.register) {
            KeyboardUtils.hideSoftInput(getActivity());
            SessionModule.instance().sendLog("点击注册", (byte) 1, Collections.singletonList("注册"));

            String phone = String.valueOf(etPhone.getText());
            final String password = String.valueOf(etPassword.getText());
            String code = String.valueOf(etCode.getText());
            //检测手机号是否合法
            if (!LoginHelper.isValidPassword(phone)) {
                ToastUtil.show("手机号不合法");
                etPhone.requestFocus();
                etPhone.setSelection(etPhone.length());
                return;
            }
            // A password or code of only spaces counts as empty, though a password that passes is
            // sent untrimmed.
            if (TextUtils.isEmpty(password.trim())) {
                ToastUtil.show("密码不能为空!");
                etPassword.requestFocus();
                etPassword.setSelection(etPassword.length());
                return;
            }
            if (TextUtils.isEmpty(code.trim())) {
                ToastUtil.show("验证码不能为空!");
                etCode.requestFocus();
                etCode.setSelection(etCode.length());
                return;
            }
            // Consent is read from preferences, not from the icon's selected state.
            if (!isPrivacyChecked()) { //检测是否已经阅读了隐私协议
                ToastUtil.show(getString(R.string.check_privacy_tips));
                return;
            }
            presenter.register(phone, password, code, selectedCountry.getCode());

        } else if (view.getId() == R.id.iv_check_privacy) { //选择是否阅读同意隐私协议
            // Flips the icon and persists the opposite value, so the stored flag and the icon stay
            // aligned.
            if (mIvCircleCheck.isSelected()) {
                mIvCircleCheck.setSelected(false);
                SpHelper.getInstance().putBoolean("LOGIN_HAS_CHECK_PRIVACY2", false);
            } else {
                mIvCircleCheck.setSelected(true);
                SpHelper.getInstance().putBoolean("LOGIN_HAS_CHECK_PRIVACY2", true);
            }

            SessionModule.instance().sendLogSelectFunc("点击勾选框", Collections.singletonList("注册"));
        }
    }

    @Override
    public void showToast(String msg) {
        // "get_code" is the presenter's signal for a successful SMS request; it starts the
        // countdown on the two code views instead of being shown.
        if ("get_code".equals(msg)) {
            CodeCountdown.getInstance().startCountdown(tvCountDown, tvIdentifyingCode);
            ToastUtil.show("验证码将发送到手机");
        } else {
            // Every other message, including success and error texts, first triggers
            // LoginActivity.sendLog with the phone text when hosted there.
            if (getActivity() != null && getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).sendLog(etPhone.getText().toString(), true);
            }
            ToastUtil.show(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageTitleSet(String title) {

    }

    /**
     * Unset means false, so registration is blocked until the box is ticked once.
     */
    private boolean isPrivacyChecked() {
        return SpHelper.getInstance()
                .getBoolean("LOGIN_HAS_CHECK_PRIVACY2", false);
    }

    @OnClick({R.id.select_country_code_view})
    public void onCountryCodeClick(View view) {
        KeyboardUtils.hideSoftInput(getActivity());
        // Request code 0x8EC4 is matched again in onActivityResult.
        startActivityForResult(new Intent(getActivity(), CountryListActivity.class), 0x8EC4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes or missing data keep the current country.
        if (requestCode == 0x8EC4 && resultCode == Activity.RESULT_OK && data != null) {
            selectedCountry = (Country) data.getSerializableExtra("country");
            tvCodeArea.setText(String.format("+%s %s (%s)", selectedCountry.getP_code(),
                    selectedCountry.getEn(), selectedCountry.getZh()));
            // Posted to the view's queue, so the cursor move runs after the current message rather
            // than immediately.
            etPhone.post(new Runnable() {
                @Override
                public void run() {
                    etPhone.setSelection(etPhone.length());
                }
            });
        }
    }

    @Override
    public void onRegisterSuccess() {
        // Only a LoginActivity host switches to page 0; any other host sees no change.
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).setCurrentPage(0);
        }
    }
}
