/*
 * Holds one system notice: its id, sender avatar, text and creation time. Unlike the other
 * messages, it has no sender uid or nick.
 */
package com.nordevan.lgd.quan.message.bean;

/**
 * A system notice to the user.
 */
public class NoticeMsg {
    private String id;
    private String from_avatar;
    private String content;
    private Long created_at;

    public String getId() {
        return id;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getContent() {
        return content;
    }

    public Long getCreated_at() {
        return created_at;
    }
}
