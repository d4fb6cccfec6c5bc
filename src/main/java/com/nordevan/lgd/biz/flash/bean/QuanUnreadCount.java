/*
 * Status response whose data holds unread counts. allUnread is an int, while unread and friend are
 * kept as strings.
 */
package com.nordevan.lgd.biz.flash.bean;

import com.nordevan.lgd.biz.bean.Status;

public class QuanUnreadCount extends Status{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean can be created on its own without an enclosing QuanUnreadCount
     * instance.
     */
    public static class DataBean {
        private int allUnread;
        private String unread;
        private String friend;

        public int getAllUnread() {
            return allUnread;
        }

        public void setAllUnread(int allUnread) {
            this.allUnread = allUnread;
        }

        public String getUnread() {
            return unread;
        }

        public void setUnread(String unread) {
            this.unread = unread;
        }

        public String getFriend() {
            return friend;
        }

        public void setFriend(String friend) {
            this.friend = friend;
        }
    }
}
