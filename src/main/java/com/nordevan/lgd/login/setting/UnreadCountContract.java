package com.nordevan.lgd.login.setting;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;

/**
 * The settings page's badge of feedback replies not read yet.
 */
public class UnreadCountContract {

    public interface UnreadCountView {
        void showUnreadCount(int number);
    }

    public interface Presenter extends DisposableOwner {
        void loadUnreadCount();
    }
}
