package com.nordevan.lgd.biz.news.bean;

/**
 * A tag of an investment item, parsed from a category value.
 */
public class InvestmentBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
