package com.nordevan.lgd.biz.chat.bean;

/**
 * The signed-in user's unread private chat messages and friend applies.
 */
public class UnreadCount {
    private int unread;
    private int apply;

    public int getUnread() {
        return unread;
    }

    public int getApply() {
        return apply;
    }
}
