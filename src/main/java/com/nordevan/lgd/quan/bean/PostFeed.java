package com.nordevan.lgd.quan.bean;

/**
 * The answer to a new post: the stored post.
 */
public class PostFeed extends Status {
    private Feed.DataBean data;

    public Feed.DataBean getData() {
        return data;
    }
}
