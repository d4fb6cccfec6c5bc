/*
 * Sizes a VideoPlayer for a small window and can start it at a given position. Width and height
 * are kept in fields, and each setter copies both onto the view's layout params, except while the
 * player is full screen.
 */
package com.nordevan.lgd.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * VideoPlayer shown in a small floating window: the window sets its size, and playback starts at a
 * given position.
 */
public class VideoPlayerSmall extends VideoPlayer {

    /**
     * Both sides start as MATCH_PARENT, so setting only one leaves the other filling the parent.
     */
    private int smallScreenWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int smallScreenHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public VideoPlayerSmall(Context context) {
        super(context);
    }

    public VideoPlayerSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSmallScreenWidth(int width) {
        this.smallScreenWidth = width;
        applySmallSize();
    }

    public void setSmallScreenHeight(int height) {
        this.smallScreenHeight = height;
        applySmallSize();
    }

    /** Plays the video from position (ms). */
    public void setVideoPathWithPosition(String url, long position) {
        setVideoPath(url);
        setCurrentPosition(position);
    }

    /**
     * In full screen the call returns early; the new size stays in the fields and is applied by
     * the next setter call made outside full screen.
     */
    private void applySmallSize() {
        if (isFullScreen()) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // With no layout params yet, plain ViewGroup.LayoutParams are created from the two fields.
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(smallScreenWidth, smallScreenHeight));
        } else {
            lp.width = smallScreenWidth;
            lp.height = smallScreenHeight;
            // Params are handed back through setLayoutParams because changing width and height on
            // the object alone doesn't make the view lay itself out again.
            setLayoutParams(lp);
        }
    }
}
