package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;

/**
 * Answer of the video channel call: categories, items and slides of one page.
 */
public class VideoList extends Status {
    private VideoData data;

    public VideoData getData() {
        return data;
    }
}
