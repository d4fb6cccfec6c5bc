/*
 * Binds the two alert switches of MarketWarnSettingActivity from a layout and clears them again.
 * Each lookup fails with the field name when the id is missing or has another type.
 */
package com.nordevan.lgd.login.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;

/**
 * 行情预警设置
 */
public class MarketWarnSettingActivity_ViewBinding implements Unbinder {
    private MarketWarnSettingActivity target;

    @UiThread
    public MarketWarnSettingActivity_ViewBinding(MarketWarnSettingActivity target, View source) {
        this.target = target;

        target.switchShock = Utils.findRequiredViewAsType(source, R.id.switch_shock, "field 'switchShock'", SwitchCompat.class);
        target.switchSound = Utils.findRequiredViewAsType(source, R.id.switch_sound, "field 'switchSound'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketWarnSettingActivity target = this.target;
        // Bindings can be cleared only once; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.switchShock = null;
        target.switchSound = null;
    }
}
