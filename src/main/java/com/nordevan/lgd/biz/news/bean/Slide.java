/*
 * Holds one slide's data as plain fields with getters and setters and no logic. The data covers an
 * id, a source id and source type, a title, a tag, a cover image, mobile and web redirect URLs, a
 * nav bar id, and int flags named is_video, source_play_type and show_vip_flag.
 */
package com.nordevan.lgd.biz.news.bean;

public class Slide {

    private int is_video;
    private String mobile_redirect_url;
    private String web_redirect_url;
    private int nav_bar_id;
    private String cover_img;
    private String source_type;
    private String tag;
    /**
     * id is a long while source_id is a String, so the two cannot be compared or swapped without
     * conversion.
     */
    private long id;
    private String source_id;
    private String title;
    private int source_play_type;
    /**
     * show_vip_flag, is_video and source_play_type are plain ints, not booleans. Any value stored
     * is returned unchanged.
     */
    private int show_vip_flag;

    public int getSource_play_type() {
        return source_play_type;
    }

    public void setSource_play_type(int source_play_type) {
        this.source_play_type = source_play_type;
    }

    public int getShow_vip_flag() {
        return show_vip_flag;
    }

    public void setShow_vip_flag(int show_vip_flag) {
        this.show_vip_flag = show_vip_flag;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public String getMobile_redirect_url() {
        return mobile_redirect_url;
    }

    public void setMobile_redirect_url(String mobile_redirect_url) {
        this.mobile_redirect_url = mobile_redirect_url;
    }


    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNav_bar_id() {
        return nav_bar_id;
    }

    public void setNav_bar_id(int nav_bar_id) {
        this.nav_bar_id = nav_bar_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }


    public String getWeb_redirect_url() {
        return web_redirect_url;
    }

    public void setWeb_redirect_url(String web_redirect_url) {
        this.web_redirect_url = web_redirect_url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
