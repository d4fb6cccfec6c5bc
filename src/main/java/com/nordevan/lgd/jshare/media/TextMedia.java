package com.nordevan.lgd.jshare.media;

/** A text to share, with the link it comes from when it has one. */
public class TextMedia extends BaseMedia {

    private String text;
    private String link;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
