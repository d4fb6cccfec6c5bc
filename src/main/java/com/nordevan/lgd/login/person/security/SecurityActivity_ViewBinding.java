/*
 * Connects SecurityActivity's two clickable rows to its onClick. The constructor looks up the
 * modify-password and destroy-account views in the given root and gives each a ButterKnife
 * debouncing listener that forwards the clicked view. Both views are kept so that unbind can
 * detach the listeners. The root must contain both ids, since findRequiredView fails on a missing
 * one. unbind works once; a second call finds target null and throws.
 */
package com.nordevan.lgd.login.person.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;

public class SecurityActivity_ViewBinding implements Unbinder {
    private SecurityActivity target;
    /**
     * Modify-password row; view2 holds the destroy-account row.
     */
    private View view;
    private View view2;

    @UiThread
    public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.vg_modify_password, "method 'onClick'");
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_destroy_account, "method 'onClick'");
        this.view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (this.target != null) {
            this.target = null;
            this.view.setOnClickListener(null);
            this.view = null;
            this.view2.setOnClickListener(null);
            this.view2 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
