/*
 * Read-only data-centre hit. is_vip is an int rather than a boolean, so callers compare it to a
 * number themselves.
 */
package com.nordevan.lgd.biz.search.bean;

/**
 * A data-centre page found by the search.
 */
public class SearchDataCenter {
    private long source_id;
    private String source_type;
    private String title;
    private int is_vip;

    public long getSource_id() {
        return source_id;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getTitle() {
        return title;
    }

    public int getIs_vip() {
        return is_vip;
    }
}
