package com.nordevan.lgd.biz.search.bean;

import java.util.List;

/**
 * One header section of the search results.
 */
public class SearchItem<T> {
    private int total;
    private List<T> list;

    public int getTotal() {
        return total;
    }

    public List<T> getList() {
        return list;
    }
}
