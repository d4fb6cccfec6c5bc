/*
 * Plain holder for a shared web page, filled through setters and read back through getters; the id
 * and source type come from BaseMedia.
 */
package com.nordevan.lgd.jshare.media;

import android.graphics.Bitmap;

/** A web page to share: link, title, description, a thumbnail (bitmap or url), and for videos its kind. */
public class WebMedia extends BaseMedia {

    /**
     * Every field stays null or 0 until its setter is called.
     */
    private String link;
    private String title;
    private String description;
    /**
     * text is kept apart from description, and setting one never fills the other.
     */
    private String text;
    /**
     * thumb and thumbUrl are independent: setting one leaves the other unchanged.
     */
    private Bitmap thumb;
    private String thumbUrl;
    private int isVip;
    private int videoType;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
