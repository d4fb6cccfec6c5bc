package com.nordevan.lgd.biz.news.bean;

/**
 * An analyst of the strategy channel: name, title, avatar, introduction and the category of their videos.
 */
public class AnalystBean {
    private String name;
    private String title;
    private String avatar;
    private String introduction;
    private int category_id;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getCategory_id() {
        return category_id;
    }
}
