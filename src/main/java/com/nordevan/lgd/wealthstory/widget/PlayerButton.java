/*
 * Image button that switches between a play icon and a pause icon, both read from its styled
 * attributes. Its playing state lives in the view tag: play() and pause() set the tag and redraw
 * the icon, and isPlaying() reads the tag back. Every constructor starts the button paused, with a
 * transparent background.
 */
package com.nordevan.lgd.wealthstory.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.nordevan.lgd.wealthstory.R;

public class PlayerButton extends AppCompatImageButton {
    private Drawable playIcon;     // 暂停或待播放状态的icon
    private Drawable pauseIcon;     // 播放状态的icon

    public PlayerButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public PlayerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PlayerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayerButton);
        playIcon = a.getDrawable(R.styleable.PlayerButton_pbv_play_icon);
        pauseIcon = a.getDrawable(R.styleable.PlayerButton_pbv_pause_icon);
        a.recycle();
        // The tag holds the playing state, so setting another tag on this view elsewhere changes
        // what isPlaying reports.
        setTag("pause");
        setBackgroundColor(Color.TRANSPARENT);
        updateIcon();
    }

    private void updateIcon() {
        // In the paused state the play icon is shown, and while playing the pause icon is shown.
        if ("pause".equals(getTag())) {
            setImageDrawable(playIcon);
        } else {
            setImageDrawable(pauseIcon);
        }
    }

    public void play() {
        setTag("play");
        updateIcon();
    }

    public void pause() {
        setTag("pause");
        updateIcon();
    }

    public boolean isPlaying() {
        // Only the "play" tag counts as playing; a null or any other tag reads as not playing.
        return "play".equals(getTag());
    }
}
