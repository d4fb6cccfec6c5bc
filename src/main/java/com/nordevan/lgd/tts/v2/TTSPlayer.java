/*
 * Wraps one MediaPlayer for speech playback, tracks a prepared flag, and turns MediaPlayer
 * callbacks and exceptions into the three PlayerEventListener events. The expected order is
 * setDataSource, prepare, then start once onPrepared arrives; stop or completion clears the flag,
 * and release ends the player. Each method that touches the MediaPlayer catches exceptions and
 * reports them through onError, so callers handle failures in the listener rather than at the call
 * site.
 */
package com.nordevan.lgd.tts.v2;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.util.Log;

public class TTSPlayer {
    private final String tag = "TTSUtils-" + getClass().getSimpleName();
    public interface PlayerEventListener {
        void onPrepared(TTSPlayer ttsPlayer);
        void onCompletion(TTSPlayer ttsPlayer);
        void onError(TTSPlayer ttsPlayer);
    }
    /**
     * Every callback and catch block calls this listener without a null check, so
     * setOnEventListener must be called before prepare or any other call that can fail.
     */
    private PlayerEventListener listener;
    private MediaPlayer player;
    /**
     * This becomes true as soon as prepareAsync is accepted, before onPrepared fires, so it means
     * preparation has started or finished, not that start will succeed.
     */
    private boolean prepared;

    public TTSPlayer() {
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                Log.i(tag, "onPrepared: " + prepared);
                listener.onPrepared(TTSPlayer.this);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion clears the flag, so isPrepared reads false once a clip has ended.
                prepared = false;
                Log.i(tag, "onCompletion: " + prepared);
                listener.onCompletion(TTSPlayer.this);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i(tag, "onError: " + prepared);
                listener.onError(TTSPlayer.this);
                // Returning false makes MediaPlayer also call the completion listener, so onError
                // is normally followed by onCompletion.
                return false;
            }
        });
    }

    /**
     * After release, any call on this player throws and is reported through onError.
     */
    public void release() {
        try {
            player.release();
            prepared = false;
            Log.i(tag, "release: " + prepared);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(this);
        }
    }

    /**
     * Must follow setDataSource. A call in the wrong state goes to onError instead of throwing.
     */
    public void prepare() {
        try {
            player.prepareAsync();
            prepared = true;
            Log.i(tag, "prepareAsync: " + prepared);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(this);
        }
    }

    public void start() {
        try {
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(this);
        }
    }

    public void pause() {
        try {
            player.pause();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(this);
        }
    }

    /**
     * Returns false both when nothing is playing and when the query itself fails.
     */
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(this);
            return false;
        }
    }

    public void stop() {
        try {
            player.stop();
            // After stop, the MediaPlayer has to be prepared again before start can play.
            prepared = false;
            Log.i(tag, "stop: " + prepared);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(this);
        }
    }

    public void setDataSource(String file) {
        try {
            player.setDataSource(file);
            prepared = false;
            Log.i(tag, "setDataSource: " + prepared);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(this);
        }
    }

    public void setSpeed(float speed) {
        try {
            // PlaybackParams needs API 23; on older versions the requested speed is ignored
            // without any error event.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(speed);
                player.setPlaybackParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(this);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }


    public void setOnEventListener(PlayerEventListener listener) {
        this.listener = listener;
    }
}
