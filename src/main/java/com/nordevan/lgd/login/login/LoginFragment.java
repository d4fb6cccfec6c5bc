/*
 * Drives the login screen: phone-and-password login, plus WeChat, Weibo, QQ and one-key SIM login
 * entries. Clicks arrive through Butter Knife in onClick, which validates input, checks the stored
 * privacy consent, shows the loading dialog and hands the request to ThirdLoginPresenter. The
 * presenter reports back through setAuthInfo, showToast and onLoginSuccess; onLoginSuccess saves
 * the login data, posts a LoginBean on EventBus and finishes the host activity. loadingDialog is
 * built in onAttach, so it exists before onCreate configures it. The privacy checkbox follows a
 * stored boolean through an observer that lives in disposables for the view's lifetime, and the
 * country picker returns through onActivityResult under request code 36548.
 */
package com.nordevan.lgd.login.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.Country;
import com.nordevan.lgd.login.bean.LoginBean;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.login.onekey.LoginInfoStore;
import com.nordevan.lgd.login.onekey.OneKeyLoginManager;
import com.nordevan.lgd.login.country.CountryListActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.model.TokenRet;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;

public class LoginFragment extends BaseFragment implements LoginContract.LoginView {
    private final String TAG = getClass().getSimpleName();
    /**
     * Argument key under which newInstance stores the statistics page path.
     */
    private static final String KEY_STATISTIC_PATH = "JStatisticPath";
    private LoadingDialog loadingDialog;
    /**
     * Phone and password received through setAuthInfo; they go into the LoginBean posted by
     * onLoginSuccess and stay null unless setAuthInfo was called.
     */
    private String phone;
    private String password;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_code_area)
    TextView tvCodeArea;
    @BindView(R.id.iv_show_pw)
    ImageView ivShowPw;
    @BindView(R.id.wei_xin_login)
    View mWeiXinLogin;
    @BindView(R.id.wei_bo_login)
    View mWeiBoLogin;
    @BindView(R.id.auth_login)
    ImageView mAuthLogin;
    //第三方QQ登陆
    @BindView(R.id.qq_login)
    View mQQLogin;
    @BindView(R.id.iv_check_privacy)
    ImageView mIvCircleCheck;
    @BindView(R.id.tv_login_tips)
    TextView mTvLoginTips;

    /**
     * True while the password field shows plain text; starts false and is flipped by the eye icon
     * in onClick.
     */
    private boolean passwordVisible;
    /**
     * Default country shown before the picker returns one; the instance initializer below assigns
     * the same value again.
     */
    private Country selectedCountry = new Country("China", "中国大陆", 86, "CN");
    /**
     * Which login path was started: 0 WeChat, 1 Weibo, 2 QQ, 3 phone and password; onLoginSuccess
     * copies it into the LoginBean.
     */
    private int loginType;
    /**
     * Host activity captured in onAttach; used for the UI-thread post in setAuthInfo and for
     * finishing after login.
     */
    private Activity activity2;
    private ThirdLoginPresenter presenter;
    /**
     * Holds the privacy-flag subscription made in onViewCreated; cleared in onDestroyView.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    {
        selectedCountry = new Country("China", "中国大陆", 86, "CN");
    }

    /**
     * Builds the fragment with the statistics page path stored in its arguments under
     * KEY_STATISTIC_PATH.
     */
    public static LoginFragment newInstance(String page) {
        LoginFragment homeFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STATISTIC_PATH, page);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    /**
     * Turns off binding in the base class, because onViewCreated binds the views with Butter Knife
     * itself.
     */
    @Override
    protected boolean isBindViewEnabled() {
        return false;
    }

    @Override
    public void onPageTitleSet(String statisticPath) {

    }

    /**
     * Runs after onAttach, so loadingDialog already exists here when an activity was attached; the
     * presenter and the disposable container must also exist before onViewCreated uses them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long startup = System.currentTimeMillis();
        presenter = new ThirdLoginPresenter(this);
        loadingDialog.setCancelable(true);
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Creates the loading dialog on the host activity; a touch outside it does not dismiss it,
     * while onCreate still lets the back key cancel it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity2 = getActivity();
        if (activity2 != null) {
            loadingDialog = new LoadingDialog(activity2, null);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Releases the presenter's subscriptions; the view-scoped subscription was already cleared in
     * onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearDisposables();
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The QQ entry is shown only when the package name is exactly "com.nordevan"; any other
        // package hides it.
        if (getContext().getPackageName().equals("com.nordevan")) {
            mQQLogin.setVisibility(View.VISIBLE);
        } else {
            mQQLogin.setVisibility(View.GONE);
        }
        // Renders the country as "+<code> <English name> (<Chinese name>)"; onActivityResult
        // reuses the same format.
        tvCodeArea.setText(String.format("+%s %s (%s)", selectedCountry.getP_code(),
                selectedCountry.getEn(), selectedCountry.getZh()));
        // One-key login is offered only when isSimReady reports a usable SIM.
        View authLogin = view.findViewById(R.id.auth_login);
        if (isSimReady(getActivity())) {
            authLogin.setVisibility(View.VISIBLE);
        } else {
            authLogin.setVisibility(View.GONE);
        }
        // Password mode, taken from LoginActivity.loginOnly and true for any other host, picks the
        // password drawable; otherwise the auth drawable is shown.
        mAuthLogin.setImageResource(isPasswordMode() ? R.drawable.login_third_password : R.drawable.login_third_auth);
        // Builds the consent line "已阅读并同意《用户协议》及《隐私政策》". Each bracketed title is a themed
        // clickable span that logs the click, sets the referer and opens its page in the web
        // activity.
        SpanUtils.with(mTvLoginTips).append("已阅读并同意").append("《用户协议》").setForegroundColor(SkinUtils.getColor(R.color.login_theme_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        SessionModule.instance().sendLog("点击用户协议", (byte) 3, Collections.singletonList("登录"));
                        SessionUtil.setEBREFERER("登录/用户协议");
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("url", "https://cdn.example/app_pages/user_agreement.html")
                                .navigation();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Re-applies the theme colour and clears every paint flag, which drops the
                        // underline the base span turns on.
                        super.updateDrawState(ds);
                        ds.setColor(SkinUtils.getColor(R.color.login_theme_color));
                        ds.setFlags(0);
                    }
                }).append("及").append("《隐私政策》").setForegroundColor(SkinUtils.getColor(R.color.login_theme_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        SessionModule.instance().sendLog("点击隐私政策", (byte) 3, Collections.singletonList("登录"));
                        SessionUtil.setEBREFERER("登录/隐私政策");
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("url", "https://cdn.example/app_pages/privacy_agreement.html")
                                .navigation();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(SkinUtils.getColor(R.color.login_theme_color));
                        ds.setFlags(0);
                    }
                }).create();
        // Keeps the checkbox's selected state in step with the stored consent flag, which defaults
        // to false; errors are only printed.
        disposables.add(SpHelper.getInstance().observeBoolean("LOGIN_HAS_CHECK_PRIVACY2", false).compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasCheck) throws Exception {
                        mIvCircleCheck.setSelected(hasCheck);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Any host other than LoginActivity, including none, counts as password mode.
     */
    private boolean isPasswordMode() {
        if (getActivity() instanceof LoginActivity) {
            return ((LoginActivity) getActivity()).loginOnly;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Does nothing when no dialog was created, as happens when no activity was attached.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * One handler for seven click targets, branching on the view id.
     */
    @OnClick({R.id.tv_forget_password, R.id.iv_show_pw, R.id.wei_xin_login, R.id.wei_bo_login,
            R.id.qq_login, R.id.auth_login, R.id.login})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_forget_password) {
            // Passes the current phone text on so the reset screen can prefill it.
            ARouter.getInstance().build("/login/PasswordActivity")
                    .withString("phone", String.valueOf(etPhone.getText()))
                    .withString(ReferTrack.REFERER_KEY, "登录")
                    .navigation();
        } else if (view.getId() == R.id.iv_show_pw) {
            //设置文本框的状态
            ivShowPw.setImageResource(passwordVisible ? R.drawable.close_eye : R.drawable.ic_eye_open);
            // Icon and transformation are chosen from the old flag before it flips: with
            // passwordVisible false the field switches to plain text and the open-eye icon, then
            // the flag becomes true and "密码可见" is logged.
            etPassword.setTransformationMethod(passwordVisible ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            //切换文本框的状态
            passwordVisible = !passwordVisible;
            // Puts the cursor back at the end of the text after the transformation changes.
            etPassword.setSelection(etPassword.getText().toString().length());
            SessionModule.instance().sendLogSelectFunc(passwordVisible ? "密码可见" : "密码不可见", Collections.singletonList("登录"));
        } else if (view.getId() == R.id.wei_xin_login) {
            KeyboardUtils.hideSoftInput(getActivity());
            // Tracking and the click log are sent before the consent check, so blocked clicks are
            // still counted; the Weibo and QQ branches keep the same order.
            trackLoginClick("", 1, "按钮", "微信登录", null);
            SessionModule.instance().sendLog("点击微信登录", (byte) 2, Collections.singletonList("登录"));
            // loginType is set even when the consent check then stops the flow; the next attempt
            // overwrites it.
            loginType = 0;
            if (!isPrivacyChecked()) {
                ToastUtil.show(getString(R.string.check_privacy_tips));
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.setTitle("正在打开微信");
                loadingDialog.show();
            }
            // The outcome comes back through showToast or onLoginSuccess, and both dismiss the
            // dialog.
            presenter.loginWeChat();
        } else if (view.getId() == R.id.wei_bo_login) {
            KeyboardUtils.hideSoftInput(getActivity());
            trackLoginClick("", 1, "按钮", "微博登录", null);
            SessionModule.instance().sendLog("点击微博登录", (byte) 2, Collections.singletonList("登录"));
            loginType = 1;
            if (!isPrivacyChecked()) {
                ToastUtil.show(getString(R.string.check_privacy_tips));
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.setTitle("正在打开微博");
                loadingDialog.show();
            }
            presenter.loginWeibo();
        } else if (view.getId() == R.id.qq_login) {
            KeyboardUtils.hideSoftInput(getActivity());
            trackLoginClick("", 1, "按钮", "QQ登录", null);
            SessionModule.instance().sendLog("点击QQ登录", (byte) 2, Collections.singletonList("登录"));
            loginType = 2;
            if (!isPrivacyChecked()) {
                ToastUtil.show(getString(R.string.check_privacy_tips));
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.setTitle("正在打开QQ");
                loadingDialog.show();
            }
            presenter.loginQq();
        } else if (view.getId() == R.id.auth_login) {
            KeyboardUtils.hideSoftInput(getActivity());
            String simplePagePathName = "";
            // Drops the last path segment, so "a/b/c" becomes "a/b"; a path with no slash, or
            // whose only slash is its first character, leaves the name empty.
            if (getStatisticPath() != null && getStatisticPath().lastIndexOf("/") > 0) {
                simplePagePathName = getStatisticPath().substring(0, getStatisticPath().lastIndexOf("/"));
            }
            Log.i(TAG, "onClick: " + simplePagePathName);
            OneKeyLoginManager.getInstance().loginInPage(getActivity(), new OneKeyLoginManager.AuthCallback() {
                @Override
                public void onSuccess(TokenRet tokenRet, PhoneNumberAuthHelper phoneNumberAuthHelper) {
                    // Only code 600001 finishes the host activity; other success codes leave it
                    // open.
                    if ("600001".equals(tokenRet.getCode())) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onFailure(final TokenRet tokenRet, final PhoneNumberAuthHelper phoneNumberAuthHelper) {
                    // 700000 and 700001 return quietly; any other failure code gets the manager's
                    // toast.
                    if ("700000".equals(tokenRet.getCode())) {//不做任何事
                        return;
                    }
                    if ("700001".equals(tokenRet.getCode())) {
                        return;
                    }
                    OneKeyLoginManager.getInstance().showFailureToast(tokenRet);
                }
            }, simplePagePathName);
        } else if (view.getId() == R.id.login) {
            KeyboardUtils.hideSoftInput(getActivity());
            trackLoginClick("", 1, "按钮", "手机登录", null);
            SessionModule.instance().sendLog("点击登录", (byte) 2, Collections.singletonList("登录"));
            String phone2 = String.valueOf(etPhone.getText());
            String password2 = String.valueOf(etPassword.getText());
            loginType = 3;
            // Checks run in order: phone field, non-blank password, then consent. The first
            // failure shows a toast, and a failed field check also focuses that field with the
            // cursor at its end.
            if (!LoginHelper.isValidPassword(phone2)) {
                ToastUtil.show("手机号不合法");
                etPhone.requestFocus();
                etPhone.setSelection(etPhone.length());
                return;
            }
            // trim() makes a password of spaces only count as empty, but the untrimmed text is
            // what gets sent.
            if (TextUtils.isEmpty(password2.trim())) {
                ToastUtil.show("密码不能为空!");
                etPassword.requestFocus();
                etPassword.setSelection(etPassword.length());
                return;
            }
            if (!isPrivacyChecked()) {
                ToastUtil.show(getString(R.string.check_privacy_tips));
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.setTitle("正在登录中");
                loadingDialog.show();
            }
            // The country code is sent as a string, made by appending it to an empty string.
            presenter.loginByPassword(phone2, password2, selectedCountry.getCode() + "");
        }
    }

    /**
     * Toggles the checkbox and writes the new value to the stored flag, which the observer from
     * onViewCreated then reports back to the view.
     */
    @OnClick
    public void onCheckPrivacyClick(View view) {
        if (mIvCircleCheck.isSelected()) {
            mIvCircleCheck.setSelected(false);
            SpHelper.getInstance().putBoolean("LOGIN_HAS_CHECK_PRIVACY2", false);
        } else {
            mIvCircleCheck.setSelected(true);
            SpHelper.getInstance().putBoolean("LOGIN_HAS_CHECK_PRIVACY2", true);
        }
    }

    /**
     * Sends one event for the login page with the path built from the statistics path and an empty
     * suffix; widget, action, uiElement and status become the module name, operate name, operate
     * type and operate object.
     */
    private void trackLoginClick(String widget, int action, String uiElement, String status, HashMap<String, Object> params) {
        new EventReporter.EventBuilder()
                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                .setPageName("登录页")
                .setModuleName(widget)
                .setOperateName(action)
                .setOperateType(uiElement)
                .setOperateObject(status)
                .setOperateParams(params)
                .send();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 36548 is the request code onCountryCodeClick uses; only RESULT_OK with data replaces the
        // country, which arrives as a Serializable extra.
        if (requestCode == 36548 && resultCode == Activity.RESULT_OK && data != null) {
            selectedCountry = (Country) data.getSerializableExtra("country");
            tvCodeArea.setText(String.format("+%s %s (%s)", selectedCountry.getP_code(),
                    selectedCountry.getEn(), selectedCountry.getZh()));
            // Posted so the cursor move runs after work already queued on the phone field.
            etPhone.post(new Runnable() {
                @Override
                public void run() {
                    etPhone.setSelection(etPhone.length());
                }
            });
        }
        // Every result, the country one included, also goes to the presenter.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setAuthInfo(String phone, String password) {
        this.phone = phone;
        this.password = password;
        // Shows the dialog through runOnUiThread, so this callback can arrive on a non-UI thread.
        activity2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.setTitle("正在登录中");
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    public void onLoginSuccess(ResultBean result) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ResultBean.DataBean data = result.getData();
        LoginInfoStore.saveLoginInfo(getActivity(), data);
        presenter.uploadPushId();
        LoginBean loginBean = new LoginBean(loginType, phone, password);
        EventBus.getDefault().post(loginBean);
        if (getActivity() != null) {
            if (getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).sendLog(etPhone.getText().toString(), false);
            }
        }
        activity2.finish();
    }

    /**
     * Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN give false; every other state, locked ones
     * included, counts as ready.
     */
    private boolean isSimReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                //无卡
                result = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void showToast(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtil.show(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the privacy subscription but keeps the container usable, so a recreated
        // view can add a new one.
        disposables.clear();
    }

    /**
     * Reads the stored flag rather than the checkbox, and gives false when the flag was never
     * written.
     */
    private boolean isPrivacyChecked() {
        return SpHelper.getInstance().getBoolean("LOGIN_HAS_CHECK_PRIVACY2", false);
    }

    @OnClick
    public void onCountryCodeClick(View view) {
        // 选择国家
        KeyboardUtils.hideSoftInput(getActivity());
        // The picked country returns in onActivityResult under the same 36548 request code.
        startActivityForResult(new Intent(getActivity(), CountryListActivity.class), 36548);
    }
}
