package com.nordevan.lgd.login.bean;

import com.nordevan.lgd.login.response.ApiResponse;

/**
 * The number of unread messages of the signed-in user.
 */
public class MsgUnreadCount extends ApiResponse {

    private int data;

    public int getData() {
        return data;
    }
}
