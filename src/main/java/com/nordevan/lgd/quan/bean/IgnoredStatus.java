package com.nordevan.lgd.quan.bean;

/**
 * Whether a user's posts are ignored (status 1) by the signed-in user.
 */
public class IgnoredStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
