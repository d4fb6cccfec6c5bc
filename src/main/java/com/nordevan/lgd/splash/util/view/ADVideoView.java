package com.nordevan.lgd.splash.util.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The advert screen's video view: it keeps the player it prepared, so the screen can mute it, and
 * fills the space it is given.
 */
public class ADVideoView extends VideoView {

    private MediaPlayer mMediaPlayer;

    public ADVideoView(Context context) {
        super(context);
    }

    public ADVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The player of the current video, once it is prepared; null before. */
    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    /** Stops the video and lets its player go. */
    public void release() {
        stopPlayback();
        mMediaPlayer = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
