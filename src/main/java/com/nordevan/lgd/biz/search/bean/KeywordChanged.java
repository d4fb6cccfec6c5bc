package com.nordevan.lgd.biz.search.bean;

/**
 * Posted when the searched word changes, so the result tabs search again.
 */
public class KeywordChanged {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public KeywordChanged(String keyword) {
        this.keyword = keyword;
    }
}
