package com.nordevan.lgd.login.bean;

import com.nordevan.lgd.login.response.ApiResponse;

/**
 * Reply of the feedback host's unread count: the number of replies not read yet.
 */
public class FeedBackCount extends ApiResponse {

    private int data;

    public int getData() {
        return data;
    }
}
