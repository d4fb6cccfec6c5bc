/*
 * Holds one topic's values as plain private fields, each with a getter and a setter and no logic
 * or validation. Field names use snake case and the accessors repeat them, so getShow_vip_flag
 * returns show_vip_flag. @Keep keeps the class and its members from being removed or renamed by
 * code shrinking. Unset numbers read as 0 and unset references read as null.
 */
package com.nordevan.lgd.biz.news.topic;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class TopicBean {
    /**
     * id is an int here; nothing checks it for being positive or unique.
     */
    private int id;
    private String type;
    private String title;
    private String introduction;
    private int nav_bar_id;
    private String web_thumb;
    private String mobile_thumb;
    /**
     * is_big and is_hot are plain ints rather than booleans, and nothing here limits them to 0 or
     * 1.
     */
    private int is_big;
    private int is_hot;
    private String web_subscription_thumb;
    private String mobile_subscription_thumb;
    /**
     * This field and the other Object fields accept a value of any type, so code reading them has
     * to check the type before casting.
     */
    private Object web_bg_img;
    private Object mobile_bg_img;
    private String web_nav_bg_img;
    private String mobile_nav_bg_img;
    /**
     * Another int flag; the setter stores any value as given.
     */
    private int show_vip_flag;
    private int is_video;
    /**
     * sort and category_sort are stored as given; the class does no ordering itself.
     */
    private int sort;
    private int category_sort;
    private Object latest_source_display_datetime;
    private Object web_redirect_url;
    private String category_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public String getWeb_subscription_thumb() {
        return web_subscription_thumb;
    }

    public void setWeb_subscription_thumb(String web_subscription_thumb) {
        this.web_subscription_thumb = web_subscription_thumb;
    }

    public String getMobile_subscription_thumb() {
        return mobile_subscription_thumb;
    }

    public void setMobile_subscription_thumb(String mobile_subscription_thumb) {
        this.mobile_subscription_thumb = mobile_subscription_thumb;
    }

    public Object getWeb_bg_img() {
        return web_bg_img;
    }

    public void setWeb_bg_img(Object web_bg_img) {
        this.web_bg_img = web_bg_img;
    }

    public Object getMobile_bg_img() {
        return mobile_bg_img;
    }

    public void setMobile_bg_img(Object mobile_bg_img) {
        this.mobile_bg_img = mobile_bg_img;
    }

    public String getWeb_nav_bg_img() {
        return web_nav_bg_img;
    }

    public void setWeb_nav_bg_img(String web_nav_bg_img) {
        this.web_nav_bg_img = web_nav_bg_img;
    }

    public String getMobile_nav_bg_img() {
        return mobile_nav_bg_img;
    }

    public void setMobile_nav_bg_img(String mobile_nav_bg_img) {
        this.mobile_nav_bg_img = mobile_nav_bg_img;
    }

    public int getShow_vip_flag() {
        return show_vip_flag;
    }

    public void setShow_vip_flag(int show_vip_flag) {
        this.show_vip_flag = show_vip_flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getWeb_redirect_url() {
        return web_redirect_url;
    }

    /**
     * Stores any object, including null, with no conversion.
     */
    public void setWeb_redirect_url(Object web_redirect_url) {
        this.web_redirect_url = web_redirect_url;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getCategory_sort() {
        return category_sort;
    }

    public void setCategory_sort(int category_sort) {
        this.category_sort = category_sort;
    }

    public Object getLatest_source_display_datetime() {
        return latest_source_display_datetime;
    }

    public void setLatest_source_display_datetime(Object latest_source_display_datetime) {
        this.latest_source_display_datetime = latest_source_display_datetime;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /**
     * tags is null until setTags runs. setTags stores the caller's list itself, so later changes
     * to that list show through getTags.
     */
    private List<TopicTag> tags;

    public List<TopicTag> getTags() {
        return tags;
    }

    public void setTags(List<TopicTag> tags) {
        this.tags = tags;
    }
}
