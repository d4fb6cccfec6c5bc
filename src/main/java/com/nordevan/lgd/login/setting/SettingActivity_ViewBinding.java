/*
 * Connects the settings screen to its layout and handlers. The constructor stores the title bar,
 * four labels and the switch in the activity's fields, then attaches a checked-change listener to
 * the switch and debounced click listeners to three setting rows, each forwarding to the matching
 * activity method. It keeps its own references to those four views so unbind can detach their
 * listeners after clearing the activity fields.
 */
package com.nordevan.lgd.login.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Held only so unbind can remove listeners; the activity has no fields for the three row
     * views.
     */
    private View keepLightView;
    private View notifyItemView;
    private View fontItemView;
    private View varietyItemView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tvReminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tvReminder'", TextView.class);
        target.tvFont = Utils.findRequiredViewAsType(source, R.id.tv_font, "field 'tvFont'", TextView.class);
        target.tvVariety = Utils.findRequiredViewAsType(source, R.id.tv_variety, "field 'tvVariety'", TextView.class);
        target.tvKeepLight = Utils.findRequiredViewAsType(source, R.id.tv_keep_light, "field 'tvKeepLight'", TextView.class);
        // One lookup serves both the field and the handler, so the error text names both; castView
        // then checks the type.
        View view = Utils.findRequiredView(source, R.id.switch_bright, "field 'switchKeepLightOn' and method 'onKeepLightSwitchChanged'");
        target.switchKeepLightOn = Utils.castView(view, R.id.switch_bright, "field 'switchKeepLightOn'", SwitchCompat.class);
        keepLightView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onKeepLightSwitchChanged(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_setting_notify, "method 'onNotifySettingClick'");
        notifyItemView = view;
        // DebouncingOnClickListener drops extra clicks that arrive before the first is handled, so
        // a double tap opens one screen rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNotifySettingClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_setting_font, "method 'onFontSettingClick'");
        fontItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFontSettingClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_setting_variety, "method 'onVarietySettingClick'");
        varietyItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onVarietySettingClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second call fails here, before touching views that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.tvReminder = null;
        target.tvFont = null;
        target.tvVariety = null;
        target.tvKeepLight = null;
        target.switchKeepLightOn = null;

        ((CompoundButton) keepLightView).setOnCheckedChangeListener(null);
        keepLightView = null;
        notifyItemView.setOnClickListener(null);
        notifyItemView = null;
        fontItemView.setOnClickListener(null);
        fontItemView = null;
        varietyItemView.setOnClickListener(null);
        varietyItemView = null;
    }
}
