/*
 * Holds one comment message: the sender's uid, nick and avatar, the text, the creation time and
 * the comment it concerns as a Comment.DataBean. The class has no setters, so its fields are
 * filled only by reflection, such as JSON parsing by field name.
 */
package com.nordevan.lgd.quan.message.bean;

import com.nordevan.lgd.quan.bean.Comment;

/**
 * A message: someone commented on one of the user's posts.
 */
public class CommentMsg {
    private String id;
    private String from_uid;
    private String from_nick;
    private String from_avatar;
    private String content;
    private Long created_at;
    private Comment.DataBean comment;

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

    public String getContent() {
        return content;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public Comment.DataBean getComment() {
        return comment;
    }
}
