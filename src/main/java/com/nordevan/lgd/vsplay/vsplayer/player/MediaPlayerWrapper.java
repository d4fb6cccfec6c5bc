/*
 * Wraps one IjkMediaPlayer and forwards its error, completion, info, prepared and video-size
 * callbacks to a single PlayerEventListener, while buffering updates are only stored for polling.
 * initPlayer must run first, since the other methods dereference the player it creates. The
 * listener must be set before any callback or failure, because the callbacks and failure paths
 * call it without a null check. A typical sequence is initPlayer, setDataSource, prepare, then
 * start once onPrepared arrives. Looping and speed are also cached here so they survive a reset or
 * a zero speed reading.
 */
package com.nordevan.lgd.vsplay.vsplayer.player;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.nordevan.lgd.vsplay.vsplayer.listener.PlayerEventListener;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayerWrapper {
    private static final String TAG = "b";

    /**
     * Created by initPlayer and null before it; protected so subclasses can reach the player
     * directly.
     */
    protected IjkMediaPlayer mediaPlayer;

    /**
     * Last percentage reported by the buffering callback; stays 0 until the first update.
     */
    private int bufferPercent;

    /**
     * Kept so resetPlayer can reapply looping after a reset.
     */
    private boolean looping;

    private Context context;
    /**
     * Last value passed to setSpeed, returned by getSpeed when the player reports 0.
     */
    private float speed = 1f;

    protected PlayerEventListener listener;

    public MediaPlayerWrapper(Context context) {
        this.context = context;
    }

    /**
     * Registers the callback fields below, which already hold their listeners because field
     * initializers run when the wrapper is constructed.
     */
    public void initPlayer() {
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
        mediaPlayer.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int what, Bundle args) {
                return true;
            }
        });
        IjkMediaPlayer.native_setLogLevel(5);
    }

    /**
     * Any exception from parsing or from the player is reported through listener.onError instead
     * of being thrown, so callers see no exception here.
     */
    public void setDataSource(String path, Map<String, String> headers) {
        try {
            final Uri contentUri = Uri.parse(path);
            // android.resource URIs are not handed to the player
            if (!ContentResolver.SCHEME_ANDROID_RESOURCE.equals(contentUri.getScheme())) {
                mediaPlayer.setDataSource(context,contentUri,headers);
            }
        } catch (Exception e) {
            listener.onError();
        }
    }

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            listener.onError();
            return true;
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            listener.onCompletion();
        }
    };

    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            listener.onInfo(what, extra);
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercent = percent;
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            listener.onPrepared();
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Reads the size back from the player instead of using the callback arguments, and
            // drops reports where either side is 0, so the listener only sees usable dimensions.
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                listener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    };

    /**
     * Like pause, setVolume, prepare and seekTo, this prints the exception and reports it through
     * listener.onError instead of propagating it.
     */
    public void start() {
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();

            listener.onError();
        }
    }

    public void pause() {
        try {
            mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    public void setVolume(float v) {
        try {
            // The same gain goes to the left and right channels.
            mediaPlayer.setVolume(v, v);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    /**
     * Options are set before prepareAsync because they configure the coming preparation; the
     * result arrives later through onPrepared, not on return.
     */
    public void prepare() {
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    /**
     * Clears the player for a new source, then reattaches the video-size listener and the cached
     * looping flag so they hold for the next item.
     */
    public void resetPlayer() {
        mediaPlayer.reset();
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
        mediaPlayer.setLooping(looping);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void seekTo(long time) {
        try {
            mediaPlayer.seekTo(time);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void release() {
        mediaPlayer.release();
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    /**
     * Stores the flag as well as applying it, so resetPlayer can restore it.
     */
    public void setLooping(boolean isLooping) {
        looping = isLooping;
        mediaPlayer.setLooping(isLooping);
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        mediaPlayer.setSpeed(speed);
    }

    /**
     * Example: if the player reports 0 after setSpeed(1.5f), 1.5 is returned; before any setSpeed
     * call the fallback is 1.
     */
    public float getSpeed(){
        return mediaPlayer.getSpeed(1f) == 0 ? speed :mediaPlayer.getSpeed(1f) ;
    }
}
