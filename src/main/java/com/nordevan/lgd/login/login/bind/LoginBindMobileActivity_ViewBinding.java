/*
 * Connects the bind-mobile activity to its layout. The constructor looks up each required view in
 * the source and assigns it to the activity's field. It wires the three text fields to the
 * activity's change handlers and four views to its click handlers through debouncing listeners.
 * Every view that receives a listener is also kept here, so unbind can detach exactly those
 * listeners. unbind nulls the activity's view fields and removes the watchers and click listeners;
 * calling it a second time throws IllegalStateException.
 */
package com.nordevan.lgd.login.login.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class LoginBindMobileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    private LoginBindMobileActivity target;

    private View phoneView;
    private TextWatcher phoneWatcher;
    private View codeView;
    private TextWatcher codeWatcher;
    private View btnCodeView;
    private View passwordView;
    private TextWatcher passwordWatcher;
    private View showPwView;
    private View ensureView;
    private View countryCodeView;

    @UiThread
    public LoginBindMobileActivity_ViewBinding(final LoginBindMobileActivity target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_three_party_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);

        // findRequiredView throws if the layout lacks the id, and the quoted description names the
        // field and the handler bound to it.
        View phone = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onPhoneTextChanged'");
        target.etPhone = Utils.castView(phone, R.id.et_phone, "field 'etPhone'", EditText.class);
        phoneView = phone;
        // Only onTextChanged forwards to the activity; the before and after callbacks are left
        // empty.
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPhoneTextChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) phone).addTextChangedListener(phoneWatcher);

        View code = Utils.findRequiredView(source, R.id.et_code, "field 'etCode' and method 'onCodeTextChanged'");
        target.etCode = Utils.castView(code, R.id.et_code, "field 'etCode'", EditText.class);
        codeView = code;
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onCodeTextChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) code).addTextChangedListener(codeWatcher);

        target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", TextView.class);
        View codeBtn = Utils.findRequiredView(source, R.id.get_identifying_code, "field 'btnCode' and method 'onCodeClick'");
        target.btnCode = Utils.castView(codeBtn, R.id.get_identifying_code, "field 'btnCode'", TextView.class);
        btnCodeView = codeBtn;
        // The debouncing listener collapses rapid repeated taps, so a double tap runs onCodeClick
        // once rather than sending two code requests.
        codeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCodeClick(v);
            }
        });

        View pwText = Utils.findRequiredView(source, R.id.et_new_pw, "field 'etPassword' and method 'onPasswordTextChanged'");
        target.etPassword = Utils.castView(pwText, R.id.et_new_pw, "field 'etPassword'", EditText.class);
        passwordView = pwText;
        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPasswordTextChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) pwText).addTextChangedListener(passwordWatcher);

        View showPwBtn = Utils.findRequiredView(source, R.id.iv_show_pw, "field 'ivShowPw' and method 'onShowPwClick'");
        target.ivShowPw = Utils.castView(showPwBtn, R.id.iv_show_pw, "field 'ivShowPw'", ImageView.class);
        showPwView = showPwBtn;
        showPwBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowPwClick(v);
            }
        });

        View ensureBtn = Utils.findRequiredView(source, R.id.btn_ensure, "field 'btnEnsure' and method 'onClick'");
        target.btnEnsure = Utils.castView(ensureBtn, R.id.btn_ensure, "field 'btnEnsure'", ActionView.class);
        ensureView = ensureBtn;
        ensureBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvCodeArea = Utils.findRequiredViewAsType(source, R.id.tv_code_area, "field 'tvCodeArea'", TextView.class);

        // This view has no activity field, only a click handler, so just the listener holder is
        // stored.
        View countryCodeBtn = Utils.findRequiredView(source, R.id.select_country_code_view, "method 'onCountryCodeClick'");
        countryCodeView = countryCodeBtn;
        countryCodeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCountryCodeClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginBindMobileActivity target = this.target;
        // Guards against a second unbind, when the stored listener holders have already been
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the detaching below, so the binding already counts as released.
        this.target = null;

        target.ivAvatar = null;
        target.tvNick = null;
        target.titleBar = null;
        target.etPhone = null;
        target.etCode = null;
        target.countDown = null;
        target.btnCode = null;
        target.etPassword = null;
        target.ivShowPw = null;
        target.btnEnsure = null;
        target.tvCodeArea = null;

        ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
        phoneWatcher = null;
        phoneView = null;
        ((TextView) codeView).removeTextChangedListener(codeWatcher);
        codeWatcher = null;
        codeView = null;
        // Click listeners are detached by setting null. The text fields above needed the stored
        // watcher instances, because removeTextChangedListener removes a watcher by reference.
        btnCodeView.setOnClickListener(null);
        btnCodeView = null;
        ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
        passwordWatcher = null;
        passwordView = null;
        showPwView.setOnClickListener(null);
        showPwView = null;
        ensureView.setOnClickListener(null);
        ensureView = null;
        countryCodeView.setOnClickListener(null);
        countryCodeView = null;
    }
}
