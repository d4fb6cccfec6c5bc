package com.nordevan.lgd.fmtvlive.bean.tv;

/**
 * A replay video of a TV channel.
 */
public class TvVideo {
    private long id;
    private String title;
    private String mobile_thumb;
    private String display_datetime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMobileThumb() {
        return mobile_thumb;
    }

    public String getDisplay_datetime() {
        return display_datetime;
    }
}
