package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;

/**
 * Answer of topic/getHotTopics: one page of hot topics.
 */
public class TopicList extends Status {
    private HotTopicList data;

    public HotTopicList getData() {
        return data;
    }
}
