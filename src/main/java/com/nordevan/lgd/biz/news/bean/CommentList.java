package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;

/**
 * Answer of the comment list call: one page of comments and their total.
 */
public class CommentList extends Status {
    private CommentData data;

    public CommentData getData() {
        return data;
    }
}
