/*
 * Adds the SearchData payload to the inherited Status fields.
 */
package com.nordevan.lgd.biz.search.bean;

import com.nordevan.lgd.biz.bean.Status;

/**
 * Answer of a search.
 */
public class SearchList extends Status {
    private SearchData data;

    public SearchData getData() {
        return data;
    }
}
