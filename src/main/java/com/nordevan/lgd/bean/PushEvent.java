package com.nordevan.lgd.bean;

/** A live-show notice from the news socket: which show (type), whether it is live, its title and picture. */
public class PushEvent {

    private String type;
    private int is_live;
    private String title;
    private String thumb;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_live() {
        return is_live;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
