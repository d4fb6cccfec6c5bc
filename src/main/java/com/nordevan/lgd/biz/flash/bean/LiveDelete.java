package com.nordevan.lgd.biz.flash.bean;

/**
 * Tells the flash lists that an item was deleted.
 */
public class LiveDelete {

    private String id;

    public LiveDelete(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
