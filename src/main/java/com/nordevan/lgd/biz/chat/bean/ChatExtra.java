package com.nordevan.lgd.biz.chat.bean;

/**
 * The extras of a chat message: the address of its image, if it has one.
 */
public class ChatExtra {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
