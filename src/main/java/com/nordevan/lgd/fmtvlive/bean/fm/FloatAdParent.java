package com.nordevan.lgd.fmtvlive.bean.fm;

import com.nordevan.lgd.view.videoplayer.bean.FloatAd;

/**
 * One entry of the ad list, or a system message of the chat room: its type and the floating ad it holds.
 */
public class FloatAdParent {
    private String type;
    private FloatAd data;

    public String getType() {
        return type;
    }

    public FloatAd getData() {
        return data;
    }
}
