package com.nordevan.lgd.biz.device.bean;

/**
 * A tag of a flash item as the tag service gives it (id and title), with whether this device gets
 * pushes for it (1) or not (0), filled in from the device's tag list.
 */
public class ShortTag {
    private int id;
    private String title;
    private Integer push;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPush() {
        return push;
    }

    public void setPush(Integer push) {
        this.push = push;
    }
}
