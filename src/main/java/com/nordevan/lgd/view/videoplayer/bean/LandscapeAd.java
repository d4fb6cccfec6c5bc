/*
 * Mutable holder for a landscape ad's image URL, jump URL, integer show and end times and a
 * display flag. There is no equals override, so instances compare by identity.
 */
package com.nordevan.lgd.view.videoplayer.bean;

public class LandscapeAd {
    private String imgUrl;
    private String jumpUrl;
    private int showTime;
    private int endTime;
    /**
     * The flag starts true, so isShowLandScapeAd returns true until setShowLandScapeAd(false) is
     * called.
     */
    private boolean showLandScapeAd = true;


    public boolean isShowLandScapeAd() {
        return showLandScapeAd;
    }

    public void setShowLandScapeAd(boolean showLandScapeAd) {
        this.showLandScapeAd = showLandScapeAd;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
