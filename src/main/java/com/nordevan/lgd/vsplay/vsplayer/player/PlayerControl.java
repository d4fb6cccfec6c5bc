/*
 * The playback commands a controller calls from its buttons and tap handler; VSVideoView
 * implements them.
 */
package com.nordevan.lgd.vsplay.vsplayer.player;

public interface PlayerControl {
    void restart(boolean stopPlayer);
    void start();
    void pause();
    boolean isPlaying();
}
