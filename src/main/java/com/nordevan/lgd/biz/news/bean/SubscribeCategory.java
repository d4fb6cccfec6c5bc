package com.nordevan.lgd.biz.news.bean;

/**
 * One top category; its id asks for the topic categories under it.
 */
public class SubscribeCategory {
    private long id;

    public long getId() {
        return id;
    }
}
