package com.nordevan.lgd.biz.news.bean;

/**
 * Body of a posted comment: the text, the item it belongs to and, for a reply, the comment it answers.
 */
public class SendComment {
    private String text;
    private long item_id;
    private long object_id;
    private Long reply_id;
    private String type;

    public void setText(String text) {
        this.text = text;
    }

    public long getItem_id() {
        return item_id;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public void setObject_id(long object_id) {
        this.object_id = object_id;
    }

    public void setReply_id(Long reply_id) {
        this.reply_id = reply_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
