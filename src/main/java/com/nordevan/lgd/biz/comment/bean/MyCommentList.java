package com.nordevan.lgd.biz.comment.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

/**
 * A page of the user's own comments.
 */
public class MyCommentList extends Status {
    private List<MyComment> data;

    public List<MyComment> getData() {
        return data;
    }
}
