package com.nordevan.lgd.quan.bean;

/**
 * Event: a post's comment count (type 1) or like count and liked state (type 2) changed.
 */
public class CommentLikeChanged {
    private int type;
    private String id;
    private int newCount;
    private int isLiked;

    public CommentLikeChanged(int type, String id, int newCount, int isLiked) {
        this.type = type;
        this.id = id;
        this.newCount = newCount;
        this.isLiked = isLiked;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public int getNewCount() {
        return newCount;
    }

    public int getIsLiked() {
        return isLiked;
    }
}
