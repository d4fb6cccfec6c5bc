/*
 * Wires TvLiveActivity's twelve view fields to views found in a root view. Clicks on the playback
 * group, the subscribe text and the unsubscribe text are routed to target.onClick. This class also
 * holds those three clickable views, so unbind can remove their listeners after clearing the
 * fields. Each lookup throws if its id is missing or the view has the wrong type, so the layout
 * must contain all of them.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;

public class TvLiveActivity_ViewBinding implements Unbinder {
    private TvLiveActivity target;

    /**
     * These three View fields keep the clickable views, because unbind nulls the matching target
     * fields before it detaches the listeners.
     */
    private View unsubscribeView;

    private View playbackView;

    private View subscribeView;

    @UiThread
    public TvLiveActivity_ViewBinding(final TvLiveActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener.
        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTitleBarCenter = Utils.findRequiredViewAsType(source, R.id.title_bar_center, "field 'mTitleBarCenter'", ViewGroup.class);
        target.mIvTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'mIvTitleIcon'", ImageView.class);
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", VideoPlayer.class);
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
        // Found as a plain View first so the listener can be attached to it; castView then checks
        // the type for the field.
        view = Utils.findRequiredView(source, R.id.vg_playback, "field 'mVgPlayback' and method 'onClick'");
        target.mVgPlayback = Utils.castView(view, R.id.vg_playback, "field 'mVgPlayback'", ViewGroup.class);
        playbackView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onClick once. All three listeners share onClick, which receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The subscribe group gets no listener here; clicks are handled by the two text views.
        target.mVgSubscribe = Utils.findRequiredViewAsType(source, R.id.vg_subscribe, "field 'mVgSubscribe'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_subscribe, "field 'mTvSubscribe' and method 'onClick'");
        target.mTvSubscribe = Utils.castView(view, R.id.tv_subscribe, "field 'mTvSubscribe'", TextView.class);
        subscribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_unsubscribe, "field 'mTvUnSubscribe' and method 'onClick'");
        target.mTvUnSubscribe = Utils.castView(view, R.id.tv_unsubscribe, "field 'mTvUnSubscribe'", TextView.class);
        unsubscribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TvLiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of repeating the work.
        this.target = null;

        target.mTitleBar = null;
        target.mTvTitle = null;
        target.mTitleBarCenter = null;
        target.mIvTitleIcon = null;
        target.mVideoPlayer = null;
        target.mIvCover = null;
        target.mVgPlayback = null;
        target.mVgSubscribe = null;
        target.mTvSubscribe = null;
        target.mTvUnSubscribe = null;
        target.mRadioGroup = null;
        target.mViewPager = null;

        // Detaching the listeners stops these views from calling into the activity after unbind.
        playbackView.setOnClickListener(null);
        playbackView = null;
        subscribeView.setOnClickListener(null);
        subscribeView = null;
        unsubscribeView.setOnClickListener(null);
        unsubscribeView = null;
    }
}
