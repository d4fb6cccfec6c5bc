/* Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer of ijkplayer (not served): the player calls the app makes; see IjkMediaPlayer. */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Declares the player calls and listener callbacks the app uses, and IjkMediaPlayer implements
 * them; ijkplayer's own interface has more members, such as a seek-complete listener, which this
 * stub leaves out.
 */
public interface IMediaPlayer {
    void setDataSource(String path) throws IOException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    String getDataSource();

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long msec);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder holder);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setAudioStreamType(int streamType);

    void setVolume(float leftVolume, float rightVolume);

    void setLooping(boolean looping);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
