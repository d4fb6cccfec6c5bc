package com.nordevan.lgd.quan.bean;

/**
 * Whether the signed-in user follows a user (status 1), and whether the follow is mutual.
 */
public class HasFollow extends Status {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private Integer mutual_follow;

        public int getStatus() {
            return status;
        }

        public Integer getMutual_follow() {
            return mutual_follow;
        }
    }
}
