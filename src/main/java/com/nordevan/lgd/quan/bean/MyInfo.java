package com.nordevan.lgd.quan.bean;

/**
 * The signed-in user's own community profile: the user id and whether it is an official account.
 */
public class MyInfo extends Status {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private int official;

        public String getUid() {
            return uid;
        }

        public int getOfficial() {
            return official;
        }
    }
}
