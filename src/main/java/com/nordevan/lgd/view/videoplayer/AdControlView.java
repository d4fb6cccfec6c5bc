package com.nordevan.lgd.view.videoplayer;

/**
 * A player control that also shows an ad: the player tells it when the ad may show and when it
 * enters or leaves full screen.
 */
public interface AdControlView extends VideoControl {

    void setAdVisible(boolean adVisible);

    void onEnterFullScreen();

    void onExitFullScreen();
}
