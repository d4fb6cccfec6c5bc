package com.nordevan.lgd.biz.jump.bean;

/**
 * Body of the share request: what kind of item is shared and its details.
 */
public class PostShare {
    private String type;
    private Object meta;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getMeta() {
        return meta;
    }

    public void setMeta(Object meta) {
        this.meta = meta;
    }
}
