/*
 * Holds one page of blocked users, read only through getters. data and every DataBean field stay
 * at their defaults (null or false) until something fills them, and the two VIP flags are separate
 * booleans.
 */
package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * A page of the users the signed-in user has blocked.
 */
public class BlockList extends Status {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nick;
        private String avatar;
        private boolean vip;
        private boolean vip_lite;

        public String getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isVip() {
            return vip;
        }

        public boolean isVipLite() {
            return vip_lite;
        }
    }
}
