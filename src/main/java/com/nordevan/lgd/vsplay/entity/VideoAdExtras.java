/*
 * Carries the ad image URLs and timing settings for one video ad. getAdImageUrl picks which single
 * image to show, preferring vs_image, then out_image, and hs_image is never returned by it.
 */
package com.nordevan.lgd.vsplay.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * description: 视频广告展示位置
 */
public class VideoAdExtras implements Serializable {

    //横屏切竖屏广告
    private String hs_image;

    //竖屏广告
    private String vs_image;

    //退出广告
    private String out_image;

    //播放几秒后展示广告
    private int show_after;

    //广告持续展示的时间
    private Integer dismiss_after;

    public String getHs_image() {
        return hs_image;
    }

    public void setHs_image(String hs_image) {
        this.hs_image = hs_image;
    }

    public String getVs_image() {
        return vs_image;
    }

    public void setVs_image(String vs_image) {
        this.vs_image = vs_image;
    }

    public String getOut_image() {
        return out_image;
    }

    public void setOut_image(String out_image) {
        this.out_image = out_image;
    }

    public int getShow_after() {
        return show_after;
    }

    public void setShow_after(int show_after) {
        this.show_after = show_after;
    }

    /**
     * Boxed, so it reads null until set. The setter takes an int, so once a value is set it cannot
     * return to null through this class.
     */
    public Integer getDismiss_after() {
        return dismiss_after;
    }

    public void setDismiss_after(int dismiss_after) {
        this.dismiss_after = dismiss_after;
    }

    /**
     * 取当前视频可用的的广告图片
     */
    public String getAdImageUrl() {

        // TextUtils.isEmpty treats null and "" alike, so an empty vs_image falls through to
        // out_image, and if both are empty the method returns "".
        if (!TextUtils.isEmpty(vs_image)) {
            return vs_image;
        }

        if (!TextUtils.isEmpty(out_image)) {
            return out_image;
        }

        return "";
    }

}
