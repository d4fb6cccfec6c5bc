package com.nordevan.lgd.biz.news.topic;

/**
 * The topic a topic screen was opened for: its title, id, background and subscription.
 */
public class Topic {
    private String title;
    private String id;
    private String bg;
    private String subId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getBg() {
        return bg;
    }

    public String getSubId() {
        return subId;
    }
}
