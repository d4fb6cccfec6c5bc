package com.nordevan.lgd.biz.vip.message.bean;

import java.io.Serializable;

/** A channel of the VIP message screen: its id (the history query's channel) and its name. */
public class VIPMessageChannel implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
