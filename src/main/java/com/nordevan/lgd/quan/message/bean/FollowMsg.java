/*
 * Holds one follow message: who followed (uid, nick, avatar), when, and the message's id.
 * created_at is a Long, so it is null when absent.
 */
package com.nordevan.lgd.quan.message.bean;

/**
 * A message: someone followed the user.
 */
public class FollowMsg {
    private String id;
    private String from_uid;
    private String from_nick;
    private String from_avatar;
    private Long created_at;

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
}
