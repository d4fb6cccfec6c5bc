package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * A page of a user's follows or fans.
 */
public class FollowFans extends Status {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nick;
        private String avatar;
        private int official;
        private int followed;

        public String getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getOfficial() {
            return official;
        }

        public int getFollowed() {
            return followed;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
        }
    }
}
