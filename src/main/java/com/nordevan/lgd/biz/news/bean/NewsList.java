package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;

/**
 * Answer of the news list calls: the status head and one page of news (NewsData).
 */
public class NewsList extends Status {
    private NewsData data;

    public NewsData getData() {
        return data;
    }

    public void setData(NewsData data) {
        this.data = data;
    }
}
