package com.nordevan.lgd.biz.live.bean;

/**
 * One live TV programme: its channel type, title and cover.
 */
public class TvLive {
    private String type;
    private String title;
    private String thumb;
    /** 1 while the programme is on air. */
    private int is_live;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public int getIs_live() {
        return is_live;
    }
}
