/*
 * Connects the speech settings screen to its layout: the constructor finds the voice list, the
 * segment bar, the switch and the speed label in the given root and stores them in the activity's
 * fields, and unbind clears them again. No listeners are attached here; the activity wires its
 * own.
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
import com.nordevan.lgd.segmentbar.SegmentBar;

public class TTSSettingsActivity_ViewBinding implements Unbinder {
    private TTSSettingsActivity target;

    @UiThread
    public TTSSettingsActivity_ViewBinding(TTSSettingsActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when its id is absent or the view has another
        // type.
        target.rvVoice = Utils.findRequiredViewAsType(source, R.id.rv_voice, "field 'rvVoice'", RecyclerView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SegmentBar.class);
        target.keepSwitch = Utils.findRequiredViewAsType(source, R.id.keep_switch, "field 'keepSwitch'", SwitchCompat.class);
        target.tvSpeedHint = Utils.findRequiredViewAsType(source, R.id.tv_speed_hint, "field 'tvSpeedHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TTSSettingsActivity target = this.target;
        // A second call throws, because target is already null after the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvVoice = null;
        target.seekBar = null;
        target.keepSwitch = null;
        target.tvSpeedHint = null;
    }
}
