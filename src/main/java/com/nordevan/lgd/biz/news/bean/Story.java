/*
 * Groups three lists of NewsItem (frsl, list and vrsl), a list of SubNavBar entries and a
 * vrsl_total count, with getters and setters only.
 */
package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.bean.SubNavBar;

import java.util.List;

public class Story {

    private List<NewsItem> frsl;
    private List<NewsItem> list;
    private List<SubNavBar> sub_nav_bar;
    private List<NewsItem> vrsl;
    /**
     * Stored separately from vrsl, so it need not equal vrsl.size().
     */
    private int vrsl_total;

    public int getVrsl_total() {
        return vrsl_total;
    }

    public void setVrsl_total(int vrsl_total) {
        this.vrsl_total = vrsl_total;
    }

    public List<NewsItem> getVrsl() {
        return vrsl;
    }

    public void setVrsl(List<NewsItem> vrsl) {
        this.vrsl = vrsl;
    }

    public List<NewsItem> getFrsl() {
        return frsl;
    }

    public void setFrsl(List<NewsItem> frsl) {
        this.frsl = frsl;
    }

    public List<NewsItem> getList() {
        return list;
    }

    public void setList(List<NewsItem> list) {
        this.list = list;
    }

    public List<SubNavBar> getSub_nav_bar() {
        return sub_nav_bar;
    }

    public void setSub_nav_bar(List<SubNavBar> sub_nav_bar) {
        this.sub_nav_bar = sub_nav_bar;
    }
}
