/*
 * Binds RegisterFragment's annotated fields to views found in the inflated root and wires its
 * click targets. Each required view is looked up by id and cast to the field's type, and lookups
 * fail when an id is absent. Five views get ButterKnife debouncing listeners: four forward to
 * onClick and the country selector forwards to onCountryCodeClick. Those five views are remembered
 * so that unbind can null every field and detach every listener. A second unbind throws because
 * target is already null.
 */
package com.nordevan.lgd.login.register;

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

public class RegisterFragment_ViewBinding implements Unbinder {
    private RegisterFragment target;
    /**
     * Click-wired views in binding order: eye icon, get-code text, privacy check, register button
     * and country selector.
     */
    private View view;
    private View view2;
    private View view3;
    private View view4;
    private View view5;

    @UiThread
    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;
        target.tvCodeArea = Utils.findRequiredViewAsType(source, R.id.tv_code_area, "field 'tvCodeArea'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_identifying_code, "field 'etCode'", EditText.class);
        // A view that is both a field and a click target is found once, cast to the field type,
        // and then wired, so field and listener share one view.
        View view = Utils.findRequiredView(source, R.id.iv_show_pw, "field 'ivShowPw' and method 'onClick'");
        target.ivShowPw = Utils.castView(view, R.id.iv_show_pw, "field 'ivShowPw'", ImageView.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'tvCountDown'", TextView.class);
        view = Utils.findRequiredView(source, R.id.get_identifying_code, "field 'tvIdentifyingCode' and method 'onClick'");
        target.tvIdentifyingCode = Utils.castView(view, R.id.get_identifying_code, "field 'tvIdentifyingCode'", TextView.class);
        this.view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Underlines are bound as plain View, so no cast is needed.
        target.phoneUnderline = Utils.findRequiredView(source, R.id.view, "field 'phoneUnderline'");
        target.pwUnderline = Utils.findRequiredView(source, R.id.view2, "field 'pwUnderline'");
        target.codeUnderline = Utils.findRequiredView(source, R.id.view3, "field 'codeUnderline'");
        view = Utils.findRequiredView(source, R.id.iv_check_privacy, "field 'mIvCircleCheck' and method 'onClick'");
        target.mIvCircleCheck = Utils.castView(view, R.id.iv_check_privacy, "field 'mIvCircleCheck'", ImageView.class);
        this.view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvLoginTips = Utils.findRequiredViewAsType(source, R.id.tv_login_tips, "field 'mTvLoginTips'", TextView.class);
        // The register button has no field in the fragment and is only kept here so its listener
        // can be detached.
        view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
        this.view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Unlike the other four, this target calls onCountryCodeClick.
        view = Utils.findRequiredView(source, R.id.select_country_code_view, "method 'onCountryCodeClick'");
        this.view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCountryCodeClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (this.target != null) {
            // target is nulled before the fields are cleared, so a repeated call hits the throw
            // below even after a partial clear.
            RegisterFragment target = this.target;
            this.target = null;
            target.tvCodeArea = null;
            target.etPhone = null;
            target.etPassword = null;
            target.etCode = null;
            target.ivShowPw = null;
            target.tvCountDown = null;
            target.tvIdentifyingCode = null;
            target.phoneUnderline = null;
            target.pwUnderline = null;
            target.codeUnderline = null;
            target.mIvCircleCheck = null;
            target.mTvLoginTips = null;
            this.view.setOnClickListener(null);
            this.view = null;
            this.view2.setOnClickListener(null);
            this.view2 = null;
            this.view3.setOnClickListener(null);
            this.view3 = null;
            this.view4.setOnClickListener(null);
            this.view4 = null;
            this.view5.setOnClickListener(null);
            this.view5 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
