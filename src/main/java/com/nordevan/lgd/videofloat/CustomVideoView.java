/*
 * Plays a video on a SurfaceView through a MediaPlayer, and implements MediaPlayerControl so that
 * a MediaController can drive it. A player is opened only once both a URI and a live surface
 * exist: setVideoUriWithHeaders and surfaceCreated each call openVideo, which releases any
 * previous player, wires the listeners and starts asynchronous preparation. currentState records
 * what the player has reached and targetState what callers asked for, so start, pause and seekTo
 * made too early are kept and applied in onPrepared or surfaceChanged. Losing the surface releases
 * the player, and onMeasure sizes the view to the video's aspect ratio.
 */
package com.nordevan.lgd.videofloat;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.MediaController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Vector;

public class CustomVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    private String TAG = "VideoView";
    private Uri videoUri;
    private Map<String, String> videoHeaders;
    private int audioSessionId;
    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Values set here: 0 after init or release, 1 while preparing, 2 once prepared, 3 after start,
     * 4 after pause, 5 on completion and -1 on error; targetState uses the same numbers for the
     * state requested.
     */
    private int currentState = 0;
    private int targetState = 0;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; openVideo does nothing while it
     * is null.
     */
    private SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;
    private MediaController mediaController;
    private MediaPlayer.OnCompletionListener completionCallback;
    private MediaPlayer.OnPreparedListener preparedCallback;
    private MediaPlayer.OnErrorListener errorCallback;
    private MediaPlayer.OnInfoListener infoCallback;
    /**
     * Last percentage from the buffering callback; it is reset to 0 each time a player is opened.
     */
    private int bufferPercentage;
    /**
     * Seek position in milliseconds held while the player cannot seek yet; it is cleared when
     * applied or when a new URI is set.
     */
    private int seekWhenPrepared;
    /**
     * These three flags stay false until the first onPrepared sets them to true; release does not
     * reset them.
     */
    private boolean canPauseFlag;
    private boolean canSeekBackwardFlag;
    private boolean canSeekForwardFlag;
    private Vector<Pair<InputStream, MediaFormat>> pendingStreams;
    /**
     * A width or height of 0 means the size is not known, so the surface is resized only for real
     * dimensions; requestLayout then lets onMeasure apply the new ratio.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                requestLayout();
            }
        }
    };

    /**
     * Runs when prepareAsync finishes. The state is set to 2 before anything else, so the seekTo
     * and start calls below reach the player instead of only being recorded.
     */
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = 2;
            canPauseFlag = canSeekBackwardFlag = canSeekForwardFlag = true;
            if (preparedCallback != null) {
                preparedCallback.onPrepared(mediaPlayer);
            }
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            int seekToPosition =  seekWhenPrepared;
            if (seekToPosition != 0) {  //移动到某个播放位置
                seekTo(seekToPosition);
            }

            // For video with a size, playback starts here only if the surface already matches;
            // otherwise setFixedSize triggers surfaceChanged, which starts it once the sizes
            // agree. Content reporting size 0 starts at once if start was requested.
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                    if (targetState == 3) {
                        start();
                        if (mediaController != null) {
                            mediaController.show();
                        }
                    }

                    else if (!isPlaying() && (seekToPosition != 0 || getCurrentPosition() > 0) && mediaController != null) {
                        mediaController.show(0);
                    }
                }
            } else if (targetState == 3) {
                start();
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Setting targetState to 5 as well stops a later surfaceChanged from restarting
            // playback.
            currentState = 5;
            targetState = 5;
            if (mediaController != null) {
                mediaController.hide();
            }

            if (completionCallback != null) {
                completionCallback.onCompletion(mediaPlayer);
            }

        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
            if (infoCallback != null) {
                infoCallback.onInfo(mp, arg1, arg2);
            }
            return true;
        }
    };

    /**
     * Both states become -1, so isInPlaybackState is false and start or seekTo only record intent.
     * Returning true tells MediaPlayer the error was handled, which keeps it from calling
     * onCompletion afterwards, whatever the user callback returned.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            Log.d(TAG, "Error: " + framework_err + "," + impl_err);
            currentState = -1;
            targetState = -1;

            if (mediaController != null) {
                mediaController.hide();
            }

            if (errorCallback != null && errorCallback.onError(mediaPlayer, framework_err, impl_err)) {
                return true;
            }

            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            surfaceWidth = w;
            surfaceHeight = h;
            boolean isValidState = targetState == 3;
            boolean hasValidSize = videoWidth == w && videoHeight == h;
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }

                start();
            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Opens the video if a URI was set before the surface existed.
            surfaceHolder = holder;
            openVideo();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Without a surface the player is released and targetState cleared; the current
            // position is not stored.
            surfaceHolder = null;
            if (mediaController != null) {
                mediaController.hide();
            }

            release(true);
        }
    };

    public CustomVideoView( Context context) {
        super(context);
        initVideoView();
    }

    public CustomVideoView( Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CustomVideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CustomVideoView.class.getName());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // Width is fixed, so height follows the ratio, but under AT_MOST it is kept only
                // if it fits the available height.
                int scaledHeight = width * videoHeight / videoWidth;
                // AT_MOST 时不超过可用高度
                if (heightSpecMode != MeasureSpec.AT_MOST || scaledHeight <= height) {
                    height = scaledHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                int scaledWidth = height * videoWidth / videoHeight;
                // AT_MOST 时不超过可用宽度
                if (widthSpecMode != MeasureSpec.AT_MOST || scaledWidth <= width) {
                    width = scaledWidth;
                }
            } else {
                // With neither side exact, sizing starts from the native video size and is scaled
                // down to fit any AT_MOST limits, height first and then width.
                int w = videoWidth;
                int h = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height) {
                    h = height;
                    w = videoWidth * height / videoHeight;
                }

                if (widthSpecMode == MeasureSpec.AT_MOST && w > width) {
                    h = videoHeight * width / videoWidth;
                    w = width;
                }

                width = w;
                height = h;
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Registers the surface callback that drives opening and release, and takes focus so key
     * events reach onKeyDown.
     */
    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;

        getHolder().addCallback(surfaceCallback);
        getHolder().setType(3);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        pendingStreams = new Vector();
        currentState = 0;
        targetState = 0;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoUriWithHeaders(uri, null);
    }

    /**
     * Clears any pending seek. If no surface exists yet, openVideo returns at once and
     * surfaceCreated opens the video later.
     */
    public void setVideoUriWithHeaders( Uri uri,  Map<String, String> headers) {
        videoUri = uri;
        videoHeaders = headers;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (videoUri != null && surfaceHolder != null) {
            // false keeps targetState, so a start requested before reopening still takes effect
            // once prepared.
            release(false);

            try {
                mediaPlayer = new MediaPlayer();
                getContext();
                // Keeps one audio session across reopenings: the first player's id is saved, and
                // later players are given it.
                if (audioSessionId != 0) {
                    mediaPlayer.setAudioSessionId(audioSessionId);
                } else {
                    audioSessionId = mediaPlayer.getAudioSessionId();
                }

                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                bufferPercentage = 0;
                mediaPlayer.setDataSource(getContext(), videoUri, videoHeaders);
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setAudioStreamType(3);
                mediaPlayer.setScreenOnWhilePlaying(true);
                // prepareAsync returns at once; state 1 keeps playback calls from reaching the
                // player until onPrepared sets 2.
                mediaPlayer.prepareAsync();
                currentState = 1;
                attachMediaController();
            } catch (IOException e) {
                Log.w(TAG, "Unable to open content: " + videoUri, e);
                currentState = -1;
                targetState = -1;
                errorListener.onError(mediaPlayer, 1, 0);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Unable to open content: " + videoUri, e);
                currentState = -1;
                targetState = -1;
                errorListener.onError(mediaPlayer, 1, 0);
            } finally {
                pendingStreams.clear();
            }

        }
    }

    /**
     * The old controller is hidden before being replaced, so it does not stay on screen detached.
     */
    public void setMediaController( MediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }

        mediaController = controller;
        attachMediaController();
    }

    /**
     * Anchors to the parent view when there is one, else to this view; the controller stays
     * disabled until a player reaches a playback state.
     */
    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            android.view.View anchorView = getParent() instanceof View ? (View)getParent() : this;
            mediaController.setAnchorView(anchorView);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedCallback = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionCallback = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorCallback = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoCallback = l;
    }

    /**
     * reset comes before release; targetState survives when cleartargetstate is false, which
     * openVideo relies on.
     */
    private void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            pendingStreams.clear();
            currentState = 0;
            if (cleartargetstate) {
                targetState = 0;
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            toggleMediaController();
        }

        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            toggleMediaController();
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys are left to the system. Play/pause keys act on the
        // player and consume the event, while any other key toggles the controller and still
        // passes to super.
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (isInPlaybackState() && isKeyCodeSupported && mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }

                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!mediaPlayer.isPlaying()) {
                    start();
                    mediaController.hide();
                }

                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                }

                return true;
            }

            toggleMediaController();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void toggleMediaController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }

    }

    /**
     * targetState is always set to 3, so a call before preparation makes onPrepared or
     * surfaceChanged start later.
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }

        targetState = 3;
    }

    @Override
    public void pause() {
        // targetState 4 is recorded even when nothing is playing, which stops a pending automatic
        // start.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }

        targetState = 4;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        // Outside a playback state, the position is stored and applied by onPrepared or
        // surfaceChanged.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }

    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    private boolean isInPlaybackState() {
        // True for states 2, 3, 4 and 5 while a player exists.
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    @Override
    public boolean canPause() {
        return canPauseFlag;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackwardFlag;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForwardFlag;
    }

    @Override
    public int getAudioSessionId() {
        // Before any player has been opened, a temporary player is created only to obtain a
        // session id; openVideo then assigns that id to its player.
        if (audioSessionId == 0) {
            MediaPlayer foo = new MediaPlayer();
            audioSessionId = foo.getAudioSessionId();
            foo.release();
        }

        return audioSessionId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Returns null between release and the next open.
     */
    public MediaPlayer getmMediaPlayer(){
        if(mediaPlayer != null){
            return mediaPlayer;
        }
        return  null;
    }

    @Override
    public void draw(Canvas canvas) { //绘制SurfaceView video播放
        super.draw(canvas);
    }
}
