package com.nordevan.lgd.biz.quan.bean;

/**
 * A friend apply the signed-in user received: who sent it, the message, and its status (0 waiting, 1
 * accepted, -1 rejected).
 */
public class ChatApply {
    private Integer id;
    private int uid;
    private String nick;
    private String avatar;
    private String content;
    private int status;

    public Integer getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
