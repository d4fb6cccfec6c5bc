/*
 * Read-only holder of one calendar hit. It has getters only, with no setters or constructor, so
 * each field keeps its default (0 or null) unless written directly. actual, consensus, previous
 * and unit stay strings and are shown as given, not parsed.
 */
package com.nordevan.lgd.biz.search.bean;

/**
 * A calendar entry found by the search: an indicator with its values.
 */
public class SearchCalendar {
    private long id;
    private long data_id;
    private String title;
    private String pub_time;
    private String actual;
    private String consensus;
    private String previous;
    private String unit;

    public long getId() {
        return id;
    }

    public long getData_id() {
        return data_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getActual() {
        return actual;
    }

    public String getConsensus() {
        return consensus;
    }

    public String getPrevious() {
        return previous;
    }

    public String getUnit() {
        return unit;
    }
}
