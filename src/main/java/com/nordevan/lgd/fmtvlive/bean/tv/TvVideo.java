/*
 * Holds one replay video's id, title, list of mobile thumbnails and display time text.
 */
package com.nordevan.lgd.fmtvlive.bean.tv;

import java.util.List;

/**
 * A replay video of a TV channel.
 */
public class TvVideo {
    private long id;
    private String title;
    private List<String> mobile_thumbs;
    private String display_datetime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Gives the first thumbnail, or null when the list is missing or empty, so callers need only a
     * null check.
     */
    public String getMobileThumb() {
        return mobile_thumbs == null || mobile_thumbs.isEmpty() ? null : mobile_thumbs.get(0);
    }

    public String getDisplay_datetime() {
        return display_datetime;
    }
}
