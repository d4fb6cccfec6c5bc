package com.nordevan.lgd.biz.news.bean;

import java.util.List;

/**
 * A row of portrait videos in a news page: its title, the ids and type it opens, and the videos.
 */
public class PortraitVideoList {
    private String title;
    private String type;
    private List<String> ids;
    private int show_vip_flag;
    private List<String> subscription_ids;
    private List<NewsItem> list;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<String> getIds() {
        return ids;
    }

    public int getShow_vip_flag() {
        return show_vip_flag;
    }

    public List<String> getSubscription_ids() {
        return subscription_ids;
    }

    public List<NewsItem> getList() {
        return list;
    }
}
