package com.nordevan.lgd.biz.news.bean;

/**
 * Body of a like: the id of the comment liked.
 */
public class SendLike {
    private long id;

    public SendLike(long id) {
        this.id = id;
    }
}
