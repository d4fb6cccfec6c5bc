package com.nordevan.lgd.biz.news.bean;

import java.util.List;

/**
 * One row of the list under a video: a title row (type 1) or a video.
 */
public class VideoDetailListBean {
    private int itemType;
    private String title;
    private String source;
    private int vip;
    private int elite_vip;
    private String display_datetime;
    private int play_type;
    private List<String> mobile_thumbs;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public int getVip() {
        return vip;
    }

    public int getElite_vip() {
        return elite_vip;
    }

    public String getDisplay_datetime() {
        return display_datetime;
    }

    public int getPlay_type() {
        return play_type;
    }

    public List<String> getMobile_thumbs() {
        return mobile_thumbs;
    }
}
