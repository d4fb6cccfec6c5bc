/*
 * Groups five SearchItem sections, each typed to its own entry class: market, rili, datacenter,
 * keyword and topic. The plain getters and setters do no checks, and any section never set stays
 * null.
 */
package com.nordevan.lgd.biz.search.bean;

public class SearchHeader {

    private SearchItem<SearchMarket> market;

    private SearchItem<SearchCalendar> rili;

    private SearchItem<SearchDataCenter> datacenter;

    private SearchItem<SearchKeyword> keyword;

    /**
     * Holds SearchTopic entries, the type that SearchTopicAdapter renders as rows.
     */
    private SearchItem<SearchTopic> topic;

    public SearchItem<SearchMarket> getMarket() {
        return market;
    }

    public void setMarket(SearchItem<SearchMarket> market) {
        this.market = market;
    }

    public SearchItem<SearchCalendar> getRili() {
        return rili;
    }

    public void setRili(SearchItem<SearchCalendar> rili) {
        this.rili = rili;
    }

    public SearchItem<SearchDataCenter> getDatacenter() {
        return datacenter;
    }

    public void setDatacenter(SearchItem<SearchDataCenter> datacenter) {
        this.datacenter = datacenter;
    }

    public SearchItem<SearchKeyword> getKeyword() {
        return keyword;
    }

    public void setKeyword(SearchItem<SearchKeyword> keyword) {
        this.keyword = keyword;
    }

    public SearchItem<SearchTopic> getTopic() {
        return topic;
    }

    public void setTopic(SearchItem<SearchTopic> topic) {
        this.topic = topic;
    }
}
