package com.nordevan.lgd.quan.bean;

/**
 * The answer to a posted comment: the stored comment.
 */
public class PostComment extends Status {
    private Comment.DataBean data;

    public Comment.DataBean getData() {
        return data;
    }
}
