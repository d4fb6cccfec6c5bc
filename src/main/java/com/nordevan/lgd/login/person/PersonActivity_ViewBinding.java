/*
 * ButterKnife binding for PersonActivity: the constructor finds each required view in source,
 * assigns the six view fields on the target and wires four clickable items to its @OnClick
 * methods. The clickable views are kept in fields so unbind can remove their listeners. unbind
 * clears the target reference first, so a second call throws IllegalStateException instead of
 * touching views again.
 */
package com.nordevan.lgd.login.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class PersonActivity_ViewBinding implements Unbinder {

    private PersonActivity target;

    private View nickItemView;
    private View bindItemView;
    private View securityItemView;
    private View signOutView;

    @UiThread
    public PersonActivity_ViewBinding(final PersonActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception that quotes the given description when
        // the id is missing or the view has another type, so a layout change surfaces at bind
        // time.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.ivAvatarAuditing = Utils.findRequiredViewAsType(source, R.id.iv_avatar_audited, "field 'ivAvatarAuditing'", ImageView.class);
        target.auditingPanel = Utils.findRequiredView(source, R.id.auditing_panel, "field 'auditingPanel'");
        target.tvNickAuditingStatus = Utils.findRequiredViewAsType(source, R.id.tv_auditing_status, "field 'tvNickAuditingStatus'", ActionView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.person_item_nick, "method 'onPersonItemNickClick'");
        nickItemView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a double tap opens the nickname screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPersonItemNickClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_item_bind, "method 'onPersonItemBindClick'");
        bindItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPersonItemBindClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_item_security, "method 'onPersonItemModifyClick'");
        securityItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPersonItemModifyClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sign_out, "method 'onSignOutClick'");
        signOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSignOutClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonActivity target = this.target;
        // The target is nulled before anything else, which is what makes a repeated unbind
        // detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivAvatar = null;
        target.ivAvatarAuditing = null;
        target.auditingPanel = null;
        target.tvNickAuditingStatus = null;
        target.tvNickname = null;

        // Listeners are removed and the views released so the binding no longer keeps the activity
        // reachable through them.
        nickItemView.setOnClickListener(null);
        nickItemView = null;
        bindItemView.setOnClickListener(null);
        bindItemView = null;
        securityItemView.setOnClickListener(null);
        securityItemView = null;
        signOutView.setOnClickListener(null);
        signOutView = null;
    }
}
