/*
 * No-argument callbacks for entering fullscreen, leaving fullscreen and retrying.
 */
package com.nordevan.lgd.view.videoplayer.listener;

public interface ControlListener {

    void onFullscreen();

    void onExitFullscreen();

    void onRetry();
}
