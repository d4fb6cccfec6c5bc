package com.nordevan.lgd.bean;

/** The result of a VIP payment, posted to the drawer. */
public class PayVip {

    private final boolean success;

    public PayVip(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
