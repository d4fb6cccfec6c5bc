package com.nordevan.lgd.biz.news.investment.bean;

/**
 * Event: the favourite state of an item changed (status 1 is favourited).
 */
public class EvenBusFav {
    private String id;
    private int status;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public EvenBusFav(String id, int status) {
        this.id = id;
        this.status = status;
    }
}
