/*
 * A FrameLayout base for video controllers that can lay a StatusView over its own content and send
 * the user's choice back to the PlayerControl it was given. The overlay appears when playback
 * fails or when mobile data needs confirmation. Subclasses choose a layout by overriding
 * getLayoutId, which initViews inflates from the constructor chain. setMediaPlayer must be called
 * before either status button is tapped, since both click handlers call into mediaPlayer.
 */
package com.nordevan.lgd.vsplay.vsplayer.controller;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nordevan.lgd.vsplay.vsplayer.player.PlayerControl;
import com.nordevan.lgd.vsplay.vsplayer.player.VSVideoView;
import com.nordevan.lgd.vsplay.vsplayer.widget.StatusView;

public class DefaultVideoController extends FrameLayout {

    protected PlayerControl mediaPlayer;
    protected StatusView statusView;
    protected View layoutView;
    protected int playState;

    public DefaultVideoController(@NonNull Context context) {
        this(context, null);
    }

    public DefaultVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs inside this constructor, before any subclass field initializers. A
        // subclass field assigned in an initViews override must therefore have no initializer, or
        // that initializer would overwrite it.
        initViews();
    }

    protected void initViews() {
        // -1 means no layout, so the status overlay is the only child this view can get.
        if (getLayoutId()!= -1){
            layoutView = LayoutInflater.from(getContext()).inflate(getLayoutId(),this);
        }
        statusView = new StatusView(getContext());
    }

    protected @LayoutRes int getLayoutId(){
        return -1;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        // Every state change first removes any shown overlay, so the error panel stays only while
        // the state is -1.
        hideStatusView();
        // -1: playback error
        if (playState == -1) {
            statusView.setMessage("出了点小问题，请稍后重试");
            statusView.setButton("重试", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideStatusView();
                    // With VSVideoView as the player, this rebuilds the render view and
                    // re-prepares the same URL.
                    mediaPlayer.restart(false);
                }
            });
            addView(statusView);
        }
    }


    public void hideStatusView(){
        removeView(statusView);
    }

    public void setMediaPlayer(PlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void showMobileNetworkTip(){
        // Removing first lets a second call re-add the panel instead of adding a view that already
        // has a parent, which addView rejects.
        removeView(statusView);
        statusView.setMessage("您正在使用移动网络，继续播放将消耗流量");
        statusView.setButton("继续播放", new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatusView();
                // The flag is static, so after one confirmation every VSVideoView in the process
                // may play on mobile data.
                VSVideoView.allowMobilePlay = true;
                mediaPlayer.start();
            }
        });
        addView(statusView);
    }

}
