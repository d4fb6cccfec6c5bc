package com.nordevan.lgd.fmtvlive.bean.fm;

import com.nordevan.lgd.view.videoplayer.bean.FloatAd;

/**
 * One entry of the ad list: the floating ad it holds.
 */
public class FloatAdParent {
    private FloatAd data;

    public FloatAd getData() {
        return data;
    }
}
