package com.nordevan.lgd.biz.vip.bean;

import java.io.Serializable;

/** The answer to an exchange code: its status and message, and the coupon it gave. */
public class CouponsExchangeBean implements Serializable {

    private int status;
    private String message;
    private CouponsBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public CouponsBean getData() {
        return data;
    }
}
