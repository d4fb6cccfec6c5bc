package com.nordevan.lgd.biz.search.bean;

/**
 * A result tab of the search: its title and the type it searches.
 */
public class SearchNav {
    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
