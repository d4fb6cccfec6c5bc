/*
 * Contract a video player uses to drive its control overlay: binding the media player, attaching
 * the overlay to a parent view, showing and hiding the controls, handling a landscape ad and VIP
 * state, and forwarding playback commands. In VideoControlPanel, play and pause log the action and
 * track the user's paused flag, while resume and pausePlayback only drive the player.
 */
package com.nordevan.lgd.view.videoplayer;

import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.view.videoplayer.bean.LandscapeAd;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface VideoControl {
    public void setMediaPlayer(final IMediaPlayer player);

    public void setTitle(String title);

    public void showControls();

    public void hideControls();

    public boolean isControlsVisible();

    void showLandscapeAd(LandscapeAd landscapeAd);

    public void hideLandscapeAd();

    void setLandscapeAdState(boolean state);

    void attachTo(ViewGroup parent);

    void setFullScreenIcon(boolean isFullScreen);

    void setProgressLocked(boolean locked);

    void setCompactMode(boolean compact);

    /**
     * 设置vip权限发生更改
     */
    void onVipChanged();

    void resume();

    void pausePlayback();

    public void play();

    public void pause();

    void setPaused(boolean paused);

    void setExtraPath(String extraPath);

    public TextView getTitleView();
}
