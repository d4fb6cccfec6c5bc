package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * A user's counters (follows, fans, friends) and the signed-in user's relation to them.
 */
public class UserCounter extends Status {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private int follows;
        private int fans;
        private int is_friend;
        private List<String> friendsData;
        private UserSettings user_setting;

        public String getUid() {
            return uid;
        }

        public int getFollows() {
            return follows;
        }

        public int getFans() {
            return fans;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public List<String> getFriendsData() {
            return friendsData;
        }

        public UserSettings getUser_setting() {
            return user_setting;
        }
    }
}
