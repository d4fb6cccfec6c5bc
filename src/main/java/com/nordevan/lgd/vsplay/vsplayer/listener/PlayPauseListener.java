/*
 * Notified when a controller tap starts playback (onPlay) or pauses it (onPause).
 */
package com.nordevan.lgd.vsplay.vsplayer.listener;

public interface PlayPauseListener {
    void onPlay();
    void onPause();
}
