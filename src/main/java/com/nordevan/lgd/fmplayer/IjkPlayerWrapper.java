/*
 * Wraps an IjkMediaPlayer so a player service can drive playback through plain calls and receive
 * results through one PlayerListener. init must run first, because every other method uses the
 * player it creates. The usual order is setListener, setDataSource, then prepare. prepare applies
 * options chosen from the stored address and starts asynchronous preparation. The player's
 * prepared, completion, error and info events are forwarded to the listener. The dataSource string
 * and dataSourceFailed flag carry state from setDataSource into prepare and setOptions.
 */
package com.nordevan.lgd.fmplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerWrapper {

    private IjkMediaPlayer player;

    private Context context;

    private String dataSource;

    /**
     * Records whether the last setDataSource threw, so prepare can report the failure instead of
     * preparing.
     */
    private boolean dataSourceFailed;

    /**
     * Tag used by the native-invoke and error log lines.
     */
    private final String TAG = "FmPlayerService";

    /**
     * Every forwarding callback and the failed-source path in prepare call this directly, so it
     * has to be set before prepare.
     */
    private PlayerListener listener;

    public IjkPlayerWrapper(Context context) {
        this.context = context;
    }

    public void init() {
        player = new IjkMediaPlayer();
        // Sends output to the music stream, so playback follows the media volume.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);

        player.setOnInfoListener(infoListener);

        // Logs each native invoke with its thread and bundle; returning true tells the player the
        // invoke was handled here.
        player.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int i, Bundle bundle) {
                Log.i(TAG, "onNativeInvoke: " + i + ", " + Thread.currentThread() + ", " + bundle);
                return true;
            }
        });
    }

    /**
     * Only prepare calls this, after setDataSource, because it reads the stored dataSource string.
     */
    private void setOptions(boolean isStartOnPrepared) {
        // low-latency options for rtmp streams
        if (dataSource.startsWith("rtmp")) {
            // startsWith is case-sensitive, so an address written as "RTMP..." skips these
            // settings.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
        }
        // With 1 the player starts itself once prepared; with 0 it waits for an explicit start()
        // after onPrepared.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", isStartOnPrepared ? 1L : 0L);
        // Reconnect is enabled for every source, not only rtmp.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L);
    }

    /**
     * The raw string is kept for setOptions. A failure from the player is printed and remembered,
     * so the caller gets no exception here; prepare then reports it through onError.
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;

        Uri uri = Uri.parse(dataSource);
        // SetDataSource
        try {
            // No extra headers are sent with the request.
            player.setDataSource(context, uri, null);
            dataSourceFailed = false;
        } catch (Exception e) {
            dataSourceFailed = true;
            e.printStackTrace();
        }
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    /**
     * Options must be set before prepareAsync. The outcome arrives through onPrepared or
     * onError.
     */
    public void prepare(boolean isStartOnPrepared) {
        // A failed data source goes straight to onError, so the player is never asked to prepare a
        // source it rejected.
        if (dataSourceFailed) {
            listener.onError();
            return;
        }
        setOptions(isStartOnPrepared);
        // Returns at once; the result arrives later through preparedListener or errorListener.
        player.prepareAsync();
    }

    public void reset() {
        player.reset();
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void release() {
        player.release();
    }

    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    public void setVolume(float volume) {
        // Uses the same level for the left and right channels.
        player.setVolume(volume, volume);
    }


    /**
     * These four listener fields are assigned in field-initialiser order, before the constructor
     * body runs, so init can register them.
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            listener.onCompletion();
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            listener.onPrepared();
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            // Logs the error codes. Returning true marks the error as handled, so the player does
            // not follow it with a completion callback.
            Log.i(TAG, "onError: " + i + ", " + i1);
            listener.onError();
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            // Passes the info codes through unchanged and reports them as handled.
            listener.onInfo(i, i1);
            return true;
        }
    };

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }
}
