/*
 * Connects NewSettingActivity's view fields and click handler to a layout for ButterKnife. The
 * constructor looks up each view by id, assigns the nine @BindView fields and attaches a click
 * listener to the sixteen clickable rows and switches, each forwarding to the activity's single
 * onClick. It also keeps each clickable view so that unbind can detach its listener and drop the
 * activity's field references. unbind may run only once.
 */
package com.nordevan.lgd.login.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.numview.NumPromptView;

public class NewSettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is null after unbind, which is how a second unbind is detected.
     */
    private NewSettingActivity target;

    /**
     * One field per clickable view, kept only so unbind can remove its listener.
     */
    private View viewTts;
    private View viewNightSwitch;
    private View viewPrivateSettings;
    private View viewKeepLightSwitch;
    private View viewShakeSwitch;
    private View viewGreenRed;
    private View viewPush;
    private View viewRedGreen;
    private View viewRemind;
    private View viewShare;
    private View viewFeedback;
    private View viewGiveUp;
    private View viewFontSettings;
    private View viewAbout;
    private View viewVariety;
    private View viewMarketWarn;

    /**
     * Runs on the UI thread, with source being the view tree searched for each id.
     */
    @UiThread
    public NewSettingActivity_ViewBinding(NewSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, so a layout without any of
        // these rows fails here rather than later in the activity. The message names both the
        // field and the method the view serves, for that error.
        view = Utils.findRequiredView(source, R.id.vg_tts, "field 'mVgTTS' and method 'onClick'");
        // castView checks the found view against the field's type, so a layout that uses a
        // different widget for this id also fails here.
        target.mVgTTS = Utils.castView(view, R.id.vg_tts, "field 'mVgTTS'", ViewGroup.class);
        viewTts = view;
        // The debouncing listener drops repeat clicks that arrive before the previous click has
        // been handled, then passes the clicked view on. The activity's onClick tells rows apart
        // by that view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Switches get click listeners as well. onClick ignores their ids, and their state changes
        // go through the checked-change listeners the activity sets in onResume.
        view = Utils.findRequiredView(source, R.id.night_switch, "field 'mNightSwitch' and method 'onClick'");
        target.mNightSwitch = Utils.castView(view, R.id.night_switch, "field 'mNightSwitch'", SwitchCompat.class);
        viewNightSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shake_switch, "field 'mShakeSwitch' and method 'onClick'");
        target.mShakeSwitch = Utils.castView(view, R.id.shake_switch, "field 'mShakeSwitch'", SwitchCompat.class);
        viewShakeSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.keep_light_switch, "field 'mKeepLightSwitch' and method 'onClick'");
        target.mKeepLightSwitch = Utils.castView(view, R.id.keep_light_switch, "field 'mKeepLightSwitch'", SwitchCompat.class);
        viewKeepLightSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_red_green, "field 'mVgRedGreen' and method 'onClick'");
        target.mVgRedGreen = Utils.castView(view, R.id.vg_red_green, "field 'mVgRedGreen'", ViewGroup.class);
        viewRedGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Text views are looked up and cast in one call, since they take no clicks and need no
        // kept reference.
        target.mTvRedGreen = Utils.findRequiredViewAsType(source, R.id.tv_red_green, "field 'mTvRedGreen'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vg_green_red, "field 'mVgGreenRed' and method 'onClick'");
        target.mVgGreenRed = Utils.castView(view, R.id.vg_green_red, "field 'mVgGreenRed'", ViewGroup.class);
        viewGreenRed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvGreenRed = Utils.findRequiredViewAsType(source, R.id.tv_green_red, "field 'mTvGreenRed'", TextView.class);
        // The unread-count badge is bound only as a field.
        target.msgFeedback = Utils.findRequiredViewAsType(source, R.id.msg_feedback, "field 'msgFeedback'", NumPromptView.class);
        // From here on the rows are click-only: no activity field, just the listener and the kept
        // view.
        view = Utils.findRequiredView(source, R.id.vg_push, "method 'onClick'");
        viewPush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_remind, "method 'onClick'");
        viewRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_font_settings, "method 'onClick'");
        viewFontSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_variety, "method 'onClick'");
        viewVariety = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_private_settings, "method 'onClick'");
        viewPrivateSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_feedback, "method 'onClick'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_about, "method 'onClick'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_share, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_give_up, "method 'onClick'");
        viewGiveUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_market_warn, "method 'onClick'");
        viewMarketWarn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    /**
     * Clears everything the constructor set. Calling it twice throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so even a call that fails part way cannot be
        // repeated.
        this.target = null;

        // Drops the activity's nine view references; the activity's own code must not touch them
        // after this.
        target.mVgTTS = null;
        target.mNightSwitch = null;
        target.mShakeSwitch = null;
        target.mKeepLightSwitch = null;
        target.mVgRedGreen = null;
        target.mTvRedGreen = null;
        target.mVgGreenRed = null;
        target.mTvGreenRed = null;
        target.msgFeedback = null;

        // Each kept view loses its click listener, so a late click cannot reach the unbound
        // activity, and then the reference is released.
        viewTts.setOnClickListener(null);
        viewTts = null;
        viewNightSwitch.setOnClickListener(null);
        viewNightSwitch = null;
        viewShakeSwitch.setOnClickListener(null);
        viewShakeSwitch = null;
        viewKeepLightSwitch.setOnClickListener(null);
        viewKeepLightSwitch = null;
        viewRedGreen.setOnClickListener(null);
        viewRedGreen = null;
        viewGreenRed.setOnClickListener(null);
        viewGreenRed = null;
        viewPush.setOnClickListener(null);
        viewPush = null;
        viewRemind.setOnClickListener(null);
        viewRemind = null;
        viewFontSettings.setOnClickListener(null);
        viewFontSettings = null;
        viewVariety.setOnClickListener(null);
        viewVariety = null;
        viewPrivateSettings.setOnClickListener(null);
        viewPrivateSettings = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewGiveUp.setOnClickListener(null);
        viewGiveUp = null;
        viewMarketWarn.setOnClickListener(null);
        viewMarketWarn = null;
    }
}
