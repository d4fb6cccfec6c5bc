package com.nordevan.lgd.vsplay.entity;

import java.io.Serializable;

/**
 * An ad shown over a short video: its id, the page it opens and where and when its images show.
 */
public class VideoAd implements Serializable {
    private int id;
    private String url;
    private VideoAdExtras extras;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public VideoAdExtras getExtras() {
        return extras;
    }
}
