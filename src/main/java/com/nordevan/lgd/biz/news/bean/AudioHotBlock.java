/*
 * Describes one block of a news tab through read-only getters for its texts, images, category,
 * display type and items. No field has a setter, so values come only from whatever fills the
 * private fields directly. Any String or list the source omits stays null.
 */
package com.nordevan.lgd.biz.news.bean;

import java.util.List;

/**
 * A content block of a news tab ("card" blocks show the first items of their list).
 */
public class AudioHotBlock {
    private String name;
    private String desc;
    private String img_url;
    private String bg_img_url;
    private String outside_bg_img;
    private String dark_outside_bg_img;
    /**
     * Primitive int, so it is 0 when absent and cannot be told apart from a real id of 0.
     */
    private int category_id;
    private String introduction;
    private String type;
    private String intro_url;
    private String display_type;
    /**
     * The block's items. This is null when the answer omits it, so check it before reading the
     * first entries.
     */
    private List<NewsItem> list;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getBg_img_url() {
        return bg_img_url;
    }

    public String getOutside_bg_img() {
        return outside_bg_img;
    }

    public String getDark_outside_bg_img() {
        return dark_outside_bg_img;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getType() {
        return type;
    }

    public String getIntro_url() {
        return intro_url;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public List<NewsItem> getList() {
        return list;
    }
}
