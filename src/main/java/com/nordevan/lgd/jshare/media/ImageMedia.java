package com.nordevan.lgd.jshare.media;

/** An image file to share. */
public class ImageMedia extends BaseMedia {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
