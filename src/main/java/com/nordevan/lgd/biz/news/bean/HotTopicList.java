package com.nordevan.lgd.biz.news.bean;

import java.util.List;

/**
 * One page of hot topics and their total, in a news page and in the hot topics answer.
 */
public class HotTopicList {
    private List<TopicItem> list;
    private long total;

    public List<TopicItem> getList() {
        return list;
    }

    public long getTotal() {
        return total;
    }
}
