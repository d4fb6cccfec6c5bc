/*
 * Holds one topic entry. SearchTopicAdapter reads the title, introduction, mobile_thumb, id and
 * is_video fields to draw a row and choose its route. The other fields are only stored and
 * returned through plain getters and setters.
 */
package com.nordevan.lgd.biz.search.bean;

public class SearchTopic {

    /**
     * Kept as a String and passed unchanged as the "id" extra of both topic routes.
     */
    private String id;
    private String title;
    private String type;
    private long nav_bar_id;

    private int is_big;
    /**
     * Passed to ImageLoader3.loadRounded with placeholder_topic as its placeholder.
     */
    private String mobile_thumb;
    /**
     * Compared with 1 in the adapter's click; the default 0 leads to the news route.
     */
    private int is_video;
    private String web_thumb;
    private String introduction;

    // 专题跳转网址
    private String web_redirect_url;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getWeb_thumb() {
        return web_thumb;
    }

    public void setWeb_thumb(String web_thumb) {
        this.web_thumb = web_thumb;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public int getIs_big() {
        return is_big;
    }

    public void setIs_big(int is_big) {
        this.is_big = is_big;
    }

    public String getMobile_thumb() {
        return mobile_thumb;
    }

    public void setMobile_thumb(String mobile_thumb) {
        this.mobile_thumb = mobile_thumb;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getNav_bar_id() {
        return nav_bar_id;
    }

    public void setNav_bar_id(long nav_bar_id) {
        this.nav_bar_id = nav_bar_id;
    }

    public String getWeb_redirect_url() {
        return web_redirect_url;
    }

    public void setWeb_redirect_url(String web_redirect_url) {
        this.web_redirect_url = web_redirect_url;
    }
}
