package com.nordevan.lgd.vsplay.entity;

/**
 * Body of a new comment: the item it is on, its type, the text and, for a reply, the comment replied to.
 */
public class SendCommentReq {
    private int item_id;
    private int object_id;
    private String type;
    private String text;
    private Integer reply_id;

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }
}
