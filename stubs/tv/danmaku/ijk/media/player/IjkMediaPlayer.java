/*
 * Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer of ijkplayer (not served; its native FFmpeg
 * player can't be had here): the same calls over android.media.MediaPlayer, whose events reach the
 * IMediaPlayer listeners (an error as ijkplayer's own, -10000). Of the FFmpeg options only "start-on-prepared"
 * (on by default, as in ijkplayer) has a meaning here: the player starts itself once prepared. There are no
 * native libraries to load.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Every player call is forwarded to one android.media.MediaPlayer, whose listeners are wrapped so
 * that callbacks carry this object. prepareAsync clears the prepared flag and the prepared
 * callback sets it again, so getDuration gives 0 until preparation ends. The same callback applies
 * any speed stored earlier and starts playback when start-on-prepared is on.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private String mDataSource;
    private boolean mStartOnPrepared = true;
    private boolean mPrepared;
    private float mSpeed = 1f;

    /**
     * Loads nothing here, while ijkplayer loads its native libraries, through the given loader
     * when one is passed.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && "start-on-prepared".equals(name)) mStartOnPrepared = value != 0;
    }

    /**
     * String options are ignored here, while ijkplayer hands them on to FFmpeg.
     */
    public void setOption(int category, String name, String value) {
    }

    /**
     * The listener is dropped here, so it is never called, unlike in ijkplayer.
     */
    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mPlayer.setDataSource(withoutHook(path));
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mDataSource = uri.toString();
        mPlayer.setDataSource(context, Uri.parse(withoutHook(mDataSource)), headers);
    }

    /** "ijkhttphook:" is ijkplayer's own protocol, http with FFmpeg's event hook: the URL after it plays. */
    private static String withoutHook(String path) {
        return path.startsWith("ijkhttphook:") ? path.substring("ijkhttphook:".length()) : path;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        mPrepared = false;
        mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void reset() {
        mPrepared = false;
        mDataSource = null;
        mPlayer.reset();
    }

    @Override
    public void release() {
        mPrepared = false;
        mPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        mPlayer.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        applySpeed();
    }

    public float getSpeed(float defaultSpeed) {
        return mSpeed;
    }

    /** The speed can be set on MediaPlayer (API 23+) once it is prepared; it is set again then. */
    private void applySpeed() {
        if (!mPrepared || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        boolean playing = mPlayer.isPlaying();
        PlaybackParams params = new PlaybackParams().setSpeed(mSpeed);
        mPlayer.setPlaybackParams(params);
        if (!playing) mPlayer.pause();
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mSpeed != 1f) applySpeed();
                if (mStartOnPrepared) mPlayer.start();
                if (listener != null) listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The sample aspect ratio is always reported as 1:1 here, while ijkplayer reports
                // the stream's own.
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // ijkplayer reports any failure of its player as MEDIA_ERROR_IJK_PLAYER (-10000)
                return listener.onError(IjkMediaPlayer.this, -10000, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }
}
