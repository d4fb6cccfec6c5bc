package com.nordevan.lgd.fmtvlive.bean.fm;

/**
 * The sender of a chat message.
 */
public class ChatUser {
    private int uid;
    private String nick;
    private String avatar;
    private int admin;
    private int is_vip;
    private int is_elite;

    public int getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAdmin() {
        return admin;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getIs_elite() {
        return is_elite;
    }
}
