/*
 * Player events that VSVideoView receives from its MediaPlayerWrapper and turns into play states
 * or resizing.
 */
package com.nordevan.lgd.vsplay.vsplayer.listener;

public interface PlayerEventListener {
    void onError();
    void onInfo(int what, int extra);
    void onCompletion();
    void onVideoSizeChanged(int width, int height);
    void onPrepared();
}
