/*
 * Callback contract through which IjkPlayerWrapper reports player events.
 */
package com.nordevan.lgd.fmplayer;

public interface PlayerListener {

    void onPrepared();

    void onInfo(int arg1, int arg2);

    void onCompletion();

    void onError();
}
