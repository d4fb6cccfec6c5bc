/*
 * Screen that binds a phone number to the account using a verification code and a new password,
 * then reports the result to the calling screen. Text watchers re-check the submit button. The
 * code button asks BindMobilePresenter for a code and starts CodeCountdown, and the submit button
 * validates the fields before calling presenter.bindMobile. Both requests report back through
 * showAuditStatus or showToast, and the codeSent flag is what tells their successes apart. The
 * selected Country starts as the one built in the field initializer, can be changed through
 * CountryListActivity, and supplies the code sent with both requests.
 */
package com.nordevan.lgd.login.person.binding;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.Country;
import com.nordevan.lgd.login.onekey.CodeCountdown;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.login.country.CountryListActivity;
import com.nordevan.lgd.login.person.BindMobilePresenter;
import com.nordevan.lgd.login.person.PersonContract;
import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;

@Route(path = "/login/BindMobileActivity")
public class BindMobileActivity extends BaseBackActivity implements PersonContract.BindMobileView {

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

    private BindMobilePresenter presenter;
    /**
     * Whether the password is shown as plain text; it starts false to match a masked field and is
     * flipped only by onShowPwClick.
     */
    private boolean passwordVisible;

    /**
     * Set just before a code request and cleared by either callback, so a success that arrives
     * while it is true counts as "code sent" rather than "number bound".
     */
    private boolean codeSent;
    private LoadingDialog loadingDialog;
    /**
     * Country used until the user picks another; its getCode() value goes with both requests and
     * its other getters fill tvCodeArea.
     */
    private Country country=new Country("China","中国大陆",86,"CN");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // The presenter gets this activity as its view and answers through showAuditStatus or
        // showToast; onDestroy detaches it again.
        presenter = new BindMobilePresenter(this);
        ARouter.getInstance().inject(this);
        // The view fields stay null until this call binds them, so initViews and anything else
        // that touches views must come after it.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, "正在绑定中");
        loadingDialog.setCanceledOnTouchOutside(false);
        // Touches outside the dialog are ignored, but the back key can still close it; both
        // callbacks dismiss it.
        loadingDialog.setCancelable(true);
        initViews();
    }

    @Override
    public void onBackPressedSupport() {
        KeyboardUtils.hideSoftInput(this);
        super.onBackPressedSupport();
    }

    @Override
    public void finish() {
        // finish is also reached from the title bar and after a successful bind, so hiding the
        // keyboard here covers those exits as well.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    private void initViews() {
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // Sets the button's starting state, since the text watchers only run on later edits.
        updateSubmitButton();
        // Shows the selected country's dial-code line; onActivityResult uses the same format after
        // a new pick.
        tvCodeArea.setText(String.format("+%s %s (%s)",country.getP_code(),country.getEn(),country.getZh()));
    }

    @OnTextChanged(R.id.et_phone)
    public void onPhoneTextChanged() {
        updateSubmitButton();
    }

    @OnTextChanged(R.id.et_code)
    public void onCodeTextChanged() {
        updateSubmitButton();
    }

    @OnTextChanged(R.id.et_new_pw)
    public void onPasswordTextChanged() {
        updateSubmitButton();
    }

    /**
     * The checks run in a fixed order and stop at the first failure, moving focus and the cursor
     * to the end of that field: the phone via LoginHelper.isValidPassword, then a non-blank code,
     * a non-blank password, and finally a code of exactly six characters.
     */
    @OnClick(R.id.btn_ensure)
    public void onClick(View view) {
        if(!LoginHelper.isValidPassword(etPhone.getText().toString())){
            ToastUtil.show("手机号不合法!");
            etPhone.requestFocus();
            etPhone.setSelection(etPhone.length());
            return ;
        }

        if(TextUtils.isEmpty(etCode.getText().toString().trim())){
            ToastUtil.show("验证码不能为空!");
            etCode.requestFocus();
            etCode.setSelection(etCode.length());
            return ;
        }

        if(TextUtils.isEmpty(etPassword.getText().toString().trim())){
            ToastUtil.show("密码不能为空!");
            etPassword.requestFocus();
            etPassword.setSelection(etPassword.length());
            return ;
        }

        // Length is taken on the untrimmed text, so "123456" passes, while "12345" or " 12345 "
        // (seven characters) stops here.
        if(etCode.getText().toString().length()!=6){
            ToastUtil.show("请输入6位验证码!");
            etCode.requestFocus();
            etCode.setSelection(etCode.length());
            return ;
        }

        // The dialog stays up until showAuditStatus or showToast dismisses it; the field texts are
        // sent untrimmed.
        loadingDialog.show();
        presenter.bindMobile(String.valueOf(etPhone.getText())
                , String.valueOf(etCode.getText())
                , String.valueOf(etPassword.getText()),country.getCode());
    }

    @OnClick(R.id.iv_show_pw)
    public void onShowPwClick(View view) {
        // The flag is read before it flips: from the initial false, a click shows the open-eye
        // icon and plain text and sets it true, and the next click masks the text again.
        ivShowPw.setImageResource(passwordVisible ? R.drawable.close_eye : R.drawable.ic_eye_open);
        etPassword.setTransformationMethod(
                passwordVisible ? PasswordTransformationMethod.getInstance()
                        : HideReturnsTransformationMethod.getInstance());
        passwordVisible = !passwordVisible;
        // Puts the cursor back at the end of the password after the display change.
        etPassword.setSelection(etPassword.getText().toString().length());
    }

    @OnClick(R.id.get_identifying_code)
    public void onCodeClick(View view) {
        String userName = String.valueOf(etPhone.getText());
        if (LoginHelper.isValidPassword(userName)) {
            // Set before the request goes out, so the presenter's success callback is matched to
            // the code request.
            codeSent=true;
            presenter.sendVerifyCode(userName,country.getCode());
            // The countdown starts as soon as the request is made, without waiting for the
            // server's answer.
            CodeCountdown.getInstance().startCountdown(countDown, btnCode);
        } else {
            ToastUtil.show("手机号不合法");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown tied to this screen's views and detaches this view from the
        // presenter.
        CodeCountdown.getInstance().cancel();
        presenter.detachView();
    }

    @Override
    public void showAuditStatus(ApiResponse status) {
        loadingDialog.dismiss();
        // The same success callback serves both the code request and the binding request
        if(codeSent){
            // Clearing the flag makes the next success count as the bind result.
            codeSent=false;
            ToastUtil.show("验证码已发送");
        }else{
            ToastUtil.show("绑定成功");
            // The caller gets RESULT_OK with the bound number under the "newPhone" extra.
            Intent intent=new Intent();
            intent.putExtra("newPhone",String.valueOf(etPhone.getText()));
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void showToast(String msg) {
        // Any failure clears codeSent, so a later success is read as the bind result, and closes
        // the loading dialog.
        codeSent=false;
        loadingDialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    protected boolean isStatusBarDark() {
        // True unless the night skin is active.
        return !SkinUtils.isSkinThemeNight();
    }

    private void updateSubmitButton() {
        // Enabled only while phone, code and password each hold at least one character, with
        // spaces counting; the stricter checks stay in onClick.
        if (!TextUtils.isEmpty(etPhone.getText())
                && !TextUtils.isEmpty(etCode.getText())
                && !TextUtils.isEmpty(etPassword.getText())) {
            ActionViewThemer.getInstance().applyEnabled(btnEnsure, true);
        } else {
            ActionViewThemer.getInstance().applyEnabled(btnEnsure, false);
        }
    }
    /**
     * Request code that onActivityResult matches to pick out the country picker's answer.
     */
    private static final int REQUEST_COUNTRY_CODE=36548;
    @OnClick(R.id.select_country_code_view)
    public void onCountryCodeClick(View view) {
        KeyboardUtils.hideSoftInput(this);
        Intent intent = new Intent(this, CountryListActivity.class);
        startActivityForResult(intent, REQUEST_COUNTRY_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK answer that carries data replaces the country; a cancelled pick keeps
        // the current one.
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK && data != null) {
            country = (Country) data.getSerializableExtra("country");
            tvCodeArea.setText(String.format("+%s %s (%s)",country.getP_code(),country.getEn(),country.getZh()));
            // The cursor move is posted so it runs on a later pass of the main thread rather than
            // during result delivery.
            etPhone.post(new Runnable() {
                @Override
                public void run() {
                    etPhone.setSelection(etPhone.length());
                }
            });
        }
    }
}
