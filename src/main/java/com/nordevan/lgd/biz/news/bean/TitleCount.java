package com.nordevan.lgd.biz.news.bean;

/**
 * Header of a comment list: its title and the number of comments.
 */
public class TitleCount {
    private String title;
    private long count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
