/*
 * Plain container for ad data parsed from JSON. It holds a BaseAdBean list under the key
 * app-index-001, plus video and flash sections, each of which is a list of maps from string keys
 * to lists of beans. It has only getters and setters, with no logic.
 */
package com.nordevan.lgd.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AllAdBean {

    private List<Map<String, List<AdVideoBean>>> video;
    @SerializedName("app-index-001")
    private List<BaseAdBean> appindex001;
    private List<Map<String, List<FlashBean>>> flash;

    public List<Map<String, List<AdVideoBean>>> getVideo() {
        return video;
    }

    public void setVideo(List<Map<String, List<AdVideoBean>>> video) {
        this.video = video;
    }

    public List<Map<String, List<FlashBean>>> getFlash() {
        return flash;
    }

    public void setFlash(List<Map<String, List<FlashBean>>> flash) {
        this.flash = flash;
    }

    public List<BaseAdBean> getAppindex001() {
        return appindex001;
    }

    public void setAppindex001(List<BaseAdBean> appindex001) {
        this.appindex001 = appindex001;
    }
}
