package com.nordevan.lgd.biz.chat.bean;

/**
 * A friend apply between two users: who applied (uid) to whom (to_uid).
 */
public class ApplyStatus {
    private int id;
    private int uid;
    private int to_uid;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getTo_uid() {
        return to_uid;
    }
}
