package com.nordevan.lgd.feedback.main;

/**
 * The view of the feedback unread count.
 */
public interface UnreadContract {

    interface View2 {
        void showUnreadCount(int count);
    }
}
