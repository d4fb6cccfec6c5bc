package com.nordevan.lgd.quan.bean;

/**
 * A recommended user.
 */
public class UserCommend {
    private String id;
    private String nick;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
