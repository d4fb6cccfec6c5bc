package com.nordevan.lgd.quan.bean;

/**
 * One post, as the feed detail screen loads it.
 */
public class FeedShow extends Status {
    private Feed.DataBean data;

    public Feed.DataBean getData() {
        return data;
    }
}
