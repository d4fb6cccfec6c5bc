/*
 * Image button that shows a play or a pause icon, keeping its state in the view tag as the string
 * "play" or "pause". Both icon ids come from the PlayerButton styled attributes, with -1 when an
 * attribute is absent, and the setters can replace them. Every change of state, id or skin goes
 * through updateIcon. updateIcon passes the id through SkinUtils.getResId before setting it.
 */
package com.nordevan.lgd.audio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.nordevan.lgd.audio.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatSupportable;

public class PlayerButton extends AppCompatImageButton implements SkinCompatSupportable {

    private int playResId;    //播放图标
    private int pauseResId;   //暂停图标

    public PlayerButton(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public PlayerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public PlayerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The TypedArray is recycled as soon as both ids are read, as the platform requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayerButton);
        playResId = a.getResourceId(R.styleable.PlayerButton_pbv_play_icon, -1);
        pauseResId = a.getResourceId(R.styleable.PlayerButton_pbv_pause_icon, -1);
        a.recycle();
        // Starts in the "pause" state, so the play icon shows first. applySkin then draws that
        // icon during construction.
        setTag("pause");    //初始化未播放
        setBackgroundColor(Color.TRANSPARENT);
        applySkin();
    }

    private void updateIcon() {
        // The tag names the state and the icon names the action. "pause" shows the play icon, and
        // any other tag shows the pause icon. The mapped id is written back into its field, so
        // later calls start from the mapped value.
        if ("pause".equals(getTag())) {
            playResId = SkinUtils.getResId(playResId);
            setImageResource(playResId);
        } else {
            pauseResId = SkinUtils.getResId(pauseResId);
            setImageResource(pauseResId);
        }
    }

    /**
     * 切换为播放状态，显示暂停图标
     */
    public void showPlay() {
        setTag("play");
        updateIcon();
    }

    /**
     * 切换为暂停状态，显示播放图标
     */
    public void showPause() {
        setTag("pause");
        updateIcon();
    }

    public boolean isPlaying() {
        // True only for the "play" tag; any other tag set on this view reads as not playing.
        return "play".equals(getTag());
    }

    @Override
    public void applySkin() {
        updateIcon();
    }

    public void setPlayResId(int playResId) {
        this.playResId = playResId;
        updateIcon();
    }

    public void setPauseResId(int pauseResId) {
        this.pauseResId = pauseResId;
        updateIcon();
    }
}
