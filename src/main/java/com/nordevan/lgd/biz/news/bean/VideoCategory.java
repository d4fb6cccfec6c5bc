/*
 * Holds one category row of a video channel as read-only fields: name, type, id, icon,
 * introduction, play type, VIP flag, subscription ids and its videos.
 */
package com.nordevan.lgd.biz.news.bean;

import java.util.List;

/**
 * A category row of a video channel: its name, kind and videos.
 */
public class VideoCategory {
    private String name;
    private String type;
    /**
     * Kept as a String, unlike the int category_id of AudioHotBlock and AnalystBean.
     */
    private String category_id;
    private String icon_img;
    private String introduction;
    private int play_type;
    /**
     * An int flag, 0 when absent.
     */
    private int show_vip_flag;
    /**
     * Boxed Integers, so a null entry throws NullPointerException when unboxed.
     */
    private List<Integer> subscription_ids;
    private List<NewsItem> list;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getIcon_img() {
        return icon_img;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getPlay_type() {
        return play_type;
    }

    public int getShow_vip_flag() {
        return show_vip_flag;
    }

    public List<Integer> getSubscription_ids() {
        return subscription_ids;
    }

    public List<NewsItem> getList() {
        return list;
    }
}
