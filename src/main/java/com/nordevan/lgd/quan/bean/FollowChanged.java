package com.nordevan.lgd.quan.bean;

/**
 * Event: the signed-in user's follow status towards a user changed.
 */
public class FollowChanged {
    private String uid;
    private int status;

    public FollowChanged(String uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }
}
