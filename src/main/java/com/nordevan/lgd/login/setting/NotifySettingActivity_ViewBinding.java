/*
 * Connects the notification settings screen to its layout: the constructor finds six views in the
 * given root and stores them in the activity's fields, and unbind sets those fields back to null.
 * No listeners are attached here, so the activity sets all of its own.
 */
package com.nordevan.lgd.login.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class NotifySettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind relies on null to detect a second call.
     */
    private NotifySettingActivity target;

    @UiThread
    public NotifySettingActivity_ViewBinding(NotifySettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent from the layout
        // or the view has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.notifySoundList = Utils.findRequiredViewAsType(source, R.id.notify_sound_list, "field 'notifySoundList'", RecyclerView.class);
        target.tvSoundSelectTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_sound_select_title, "field 'tvSoundSelectTitle'", TextView.class);
        target.tvVibrateTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_vibrate_title, "field 'tvVibrateTitle'", TextView.class);
        target.switchShock = Utils.findRequiredViewAsType(source, R.id.switch_shock, "field 'switchShock'", SwitchCompat.class);
        target.switchSound = Utils.findRequiredViewAsType(source, R.id.switch_sound, "field 'switchSound'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifySettingActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.notifySoundList = null;
        target.tvSoundSelectTitle = null;
        target.tvVibrateTitle = null;
        target.switchShock = null;
        target.switchSound = null;
    }
}
