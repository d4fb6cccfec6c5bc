/*
 * Binds FontSettingActivity's view fields and click handlers to a layout and later undoes that
 * binding. The constructor looks up each required view by id in source and writes it into the
 * activity's fields. It then wires the four size items to the matching handlers through debouncing
 * listeners and keeps each item view so unbind can detach it. unbind may run once: it clears the
 * target reference first, nulls every bound field and removes the four click listeners.
 */
package com.nordevan.lgd.login.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

/**
 * 字体设置
 */
public class FontSettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as cleared.
     */
    private FontSettingActivity target;

    /**
     * Held only so unbind can remove the listener set on this view.
     */
    private View smallItemView;
    private View middleItemView;
    private View bigItemView;
    private View bigPlusItemView;

    @UiThread
    public FontSettingActivity_ViewBinding(final FontSettingActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when the id is missing from
        // source or has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tvFontHint = Utils.findRequiredViewAsType(source, R.id.tv_activity_font_hint, "field 'tvFontHint'", TextView.class);
        target.tvFontSelectTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_font_select_title, "field 'tvFontSelectTitle'", TextView.class);
        target.tvLunarSwitchTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_lunar_switch_title, "field 'tvLunarSwitchTitle'", TextView.class);
        target.tvFontSmall = Utils.findRequiredViewAsType(source, R.id.tv_font_small, "field 'tvFontSmall'", TextView.class);
        target.tvFontMiddle = Utils.findRequiredViewAsType(source, R.id.tv_font_middle, "field 'tvFontMiddle'", TextView.class);
        target.tvFontBig = Utils.findRequiredViewAsType(source, R.id.tv_font_big, "field 'tvFontBig'", TextView.class);
        target.tvFontBigPlus = Utils.findRequiredViewAsType(source, R.id.tv_font_big_plus, "field 'tvFontBigPlus'", TextView.class);
        target.switchTraditional = Utils.findRequiredViewAsType(source, R.id.switch_traditional, "field 'switchTraditional'", SwitchCompat.class);
        // Item containers are looked up without a type cast, since only setOnClickListener is
        // needed on them.
        view = Utils.findRequiredView(source, R.id.font_small_item, "method 'onSmallFontClick'");
        smallItemView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
        // onSmallFontClick once. The clicked container is passed through, and selectItem searches
        // inside it for the dot.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSmallFontClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.font_middle_item, "method 'onMiddleFontClick'");
        middleItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMiddleFontClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.font_big_item, "method 'onBigFontClick'");
        bigItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBigFontClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.font_big_plus_item, "method 'onBigPlusFontClick'");
        bigPlusItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBigPlusFontClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FontSettingActivity target = this.target;
        // A second call fails instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind sees the bindings as gone.
        this.target = null;

        target.titleBar = null;
        target.tvFontHint = null;
        target.tvFontSelectTitle = null;
        target.tvLunarSwitchTitle = null;
        target.tvFontSmall = null;
        target.tvFontMiddle = null;
        target.tvFontBig = null;
        target.tvFontBigPlus = null;
        target.switchTraditional = null;

        // Removing the listeners releases the anonymous listeners, which hold the activity through
        // target.
        smallItemView.setOnClickListener(null);
        smallItemView = null;
        middleItemView.setOnClickListener(null);
        middleItemView = null;
        bigItemView.setOnClickListener(null);
        bigItemView = null;
        bigPlusItemView.setOnClickListener(null);
        bigPlusItemView = null;
    }
}
