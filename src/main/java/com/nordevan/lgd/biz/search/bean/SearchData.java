package com.nordevan.lgd.biz.search.bean;

import java.util.List;

/**
 * The search results: the header sections and the list of items.
 */
public class SearchData {
    private SearchHeader headers;
    private List<SearchNews> list;

    public SearchHeader getHeaders() {
        return headers;
    }

    public List<SearchNews> getList() {
        return list;
    }
}
