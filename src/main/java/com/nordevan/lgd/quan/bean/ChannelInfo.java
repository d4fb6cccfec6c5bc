/*
 * Holds one channel in a nested DataBean, read only through getters; data stays null until filled,
 * and views is a plain int.
 */
package com.nordevan.lgd.quan.bean;

/**
 * One channel (topic): its name, owner, logo, header background and today's views.
 */
public class ChannelInfo extends Status {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * This class is also the element type of Channels' list, so a field change here alters both.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String nick;
        private String logo;
        private String bg;
        private int views;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNick() {
            return nick;
        }

        public String getLogo() {
            return logo;
        }

        public String getBg() {
            return bg;
        }

        public int getViews() {
            return views;
        }
    }
}
