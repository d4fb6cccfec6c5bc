package com.nordevan.lgd.biz.jump.bean;

import com.nordevan.lgd.biz.bean.Status;

/**
 * Answer of the share service: the link (or QR payload) made for a shared item.
 */
public class JumpData extends Status {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
