/*
 * Holds one like message: the liker's uid, nick and avatar, the time, and the liked post as a
 * Feed.DataBean. Being an object field, feed is null when it was never filled.
 */
package com.nordevan.lgd.quan.message.bean;

import com.nordevan.lgd.quan.bean.Feed;

/**
 * A message: someone liked one of the user's posts.
 */
public class LikeMsg {
    private String id;
    private String from_uid;
    private String from_nick;
    private String from_avatar;
    private Long created_at;
    private Feed.DataBean feed;

    public String getId() {
        return id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getFrom_nick() {
        return from_nick;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public Feed.DataBean getFeed() {
        return feed;
    }
}
