package com.nordevan.lgd.biz.vip.bean;

/**
 * Answer of ad2/has_ad: whether the page has an ad to show (data) and the server's status.
 */
public class HasAd {
    private int status;
    private String message;
    private boolean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isData() {
        return data;
    }
}
