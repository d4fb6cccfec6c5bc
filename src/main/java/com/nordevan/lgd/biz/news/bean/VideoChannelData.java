package com.nordevan.lgd.biz.news.bean;

import java.util.List;

/**
 * One page of a video channel: its items and their total.
 */
public class VideoChannelData {
    private List<NewsItem> list;
    private int total;

    public List<NewsItem> getList() {
        return list;
    }

    public void setList(List<NewsItem> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }
}
