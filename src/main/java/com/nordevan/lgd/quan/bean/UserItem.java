package com.nordevan.lgd.quan.bean;

/**
 * One user from the user centre: nick, avatar and VIP state.
 */
public class UserItem {
    private String uid;
    private String nick;
    private String avatar;
    private VipInfo vip_info;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public VipInfo getVip_info() {
        return vip_info;
    }

    public static class VipInfo {
        private Vip ucenter_vip;
        private Vip ucenter_elite;

        public Vip getUcenter_vip() {
            return ucenter_vip;
        }

        public Vip getUcenter_elite() {
            return ucenter_elite;
        }
    }

    public static class Vip {
        private int is_vip;

        public int getIs_vip() {
            return is_vip;
        }
    }
}
