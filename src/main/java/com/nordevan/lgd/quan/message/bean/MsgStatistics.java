package com.nordevan.lgd.quan.message.bean;

/**
 * The unread counts: follows, comments, likes, notices and new posts of followed users (timeline).
 */
public class MsgStatistics {
    private int follow;
    private int comment;
    private int like;
    private int notice;
    private int timeline;

    public int getFollow() {
        return follow;
    }

    public int getComment() {
        return comment;
    }

    public int getLike() {
        return like;
    }

    public int getNotice() {
        return notice;
    }

    public int getTimeline() {
        return timeline;
    }
}
