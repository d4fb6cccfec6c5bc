/*
 * Plain holder for one topic's fields, read and written only through getters and setters. It does
 * not override equals or hashCode, so two instances compare by identity even when every field
 * matches, unlike TopicCategory, which compares by id. The one derived accessor,
 * getSubscription_idsOne, picks the first subscription id and needs a non-empty list.
 */
package com.nordevan.lgd.biz.news.bean;

import java.util.List;

public class TopicItem {
    private String id;
    private String title;
    /**
     * Defaults to 0 until setPush is called.
     */
    private int push ;

    private List<String> subscription_ids;
    /**
     * Defaults to false; it is read with isSub and written with setSub.
     */
    private boolean isSub;
    private int show_vip_flag;
    private String mobile_nav_bg_img;
    private String introduction;
    private int nav_bar_id;
    private String mobile_thumb;
    private String web_thumb;
    private int is_big;
    private int is_hot;
    private int is_video;
    private String web_bg_img;
    private String mobile_bg_img;
    private String type;

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public List<String> getSubscription_ids() {
        return subscription_ids;
    }

    /**
     * Returns element 0 of subscription_ids. It throws NullPointerException if the list was never
     * set and IndexOutOfBoundsException if the list is empty, so callers must ensure at least one
     * id is present.
     */
    public String getSubscription_idsOne() {
        return subscription_ids.get(0);
    }

    public void setSubscription_ids(List<String> subscription_ids) {
        this.subscription_ids = subscription_ids;
    }

    public boolean isSub() {
        return isSub;
    }

    public void setSub(boolean sub) {
        isSub = sub;
    }

    public int getShow_vip_flag() {
        return show_vip_flag;
    }

    public void setShow_vip_flag(int show_vip_flag) {
        this.show_vip_flag = show_vip_flag;
    }

    public String getMobile_nav_bg_img() {
        return mobile_nav_bg_img;
    }

    public void setMobile_nav_bg_img(String mobile_nav_bg_img) {
        this.mobile_nav_bg_img = mobile_nav_bg_img;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getNav_bar_id() {
        return nav_bar_id;
    }

    public void setNav_bar_id(int nav_bar_id) {
        this.nav_bar_id = nav_bar_id;
    }

    public String getWeb_thumb() {
        return web_thumb;
    }

    public void setWeb_thumb(String web_thumb) {
        this.web_thumb = web_thumb;
    }

    public String getMobile_thumb() {
        return mobile_thumb;
    }

    public void setMobile_thumb(String mobile_thumb) {
        this.mobile_thumb = mobile_thumb;
    }

    public int getIs_big() {
        return is_big;
    }

    public void setIs_big(int is_big) {
        this.is_big = is_big;
    }

    public String getWeb_bg_img() {
        return web_bg_img;
    }

    public void setWeb_bg_img(String web_bg_img) {
        this.web_bg_img = web_bg_img;
    }

    public String getMobile_bg_img() {
        return mobile_bg_img;
    }

    public void setMobile_bg_img(String mobile_bg_img) {
        this.mobile_bg_img = mobile_bg_img;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
