package com.nordevan.lgd.biz.search.bean;

import com.nordevan.lgd.biz.keyword.bean.KeywordContent;

/**
 * A knowledge keyword found by the search, with its card content.
 */
public class SearchKeyword {
    private long id;
    private String keyword;
    private int source_type;
    private KeywordContent content;

    public long getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getSource_type() {
        return source_type;
    }

    public KeywordContent getContent() {
        return content;
    }
}
