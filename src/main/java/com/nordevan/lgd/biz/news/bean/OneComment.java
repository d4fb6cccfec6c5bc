package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;

/**
 * Answer of the single comment call.
 */
public class OneComment extends Status {
    private CommentItem data;

    public CommentItem getData() {
        return data;
    }
}
