package com.nordevan.lgd.vsplay.entity;

/**
 * Body of a favourite request: the item's type, id and title, and the item itself as data.
 */
public class CollectReq {
    private String type;
    private long item_id;
    private String title;
    private Object data;

    public void setType(String type) {
        this.type = type;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
