/*
 * Unlike the ApiResponse replies, this class has no status or message of its own, so success is
 * read from getStatus_code. The four counts sit in the nested DataBean, which stays null if no
 * data was filled in.
 */
package com.nordevan.lgd.login.bean;

/**
 * Message counts by kind, from the message host; its status comes as status_code.
 */
public class MsgStatisticsData {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int comment;
        private int follow;
        private int like;
        private int notice;

        public int getComment() {
            return comment;
        }

        public int getFollow() {
            return follow;
        }

        public int getLike() {
            return like;
        }

        public int getNotice() {
            return notice;
        }
    }
}
