package com.nordevan.lgd.biz.news.topic;

/**
 * A tag of a topic column item.
 */
public class TopicTag {
    private int id;

    public int getId() {
        return id;
    }
}
