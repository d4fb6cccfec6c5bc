package com.nordevan.lgd.biz.vip.bean;

/**
 * Answer of vip/elite_deduct: the amount (in yuan) an elite member may deduct when upgrading to VIP.
 */
public class EliteData {
    private int status;
    private String message;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
