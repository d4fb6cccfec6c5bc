/*
 * Receives each new play state code, from -1 (error) to 7 (completed), as VSVideoView sets it.
 */
package com.nordevan.lgd.vsplay.vsplayer.listener;

public interface VideoStateListener {
    void onPlayStateChanged(int playState);
}
