/*
 * Two no-argument callbacks, one for play and one for pause.
 */
package com.nordevan.lgd.view.videoplayer.listener;

public interface PlaybackListener {
    void onPlay();

    void onPause();
}
