package com.nordevan.lgd.quan.bean;

/**
 * One medal of the medal wall: its code, name and image address (which may hold a {value} slot).
 */
public class MedalWallItem {
    private String code;
    private String name;
    private String img;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
