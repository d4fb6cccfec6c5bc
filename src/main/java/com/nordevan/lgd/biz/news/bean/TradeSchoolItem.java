/*
 * Holds one list entry and, as a MultiItemEntity from the BaseRecyclerViewAdapterHelper library,
 * tells a multi-type adapter which layout to use. getItemType derives that layout key from is_big
 * alone; every other field is plain state exposed through getters and setters. A change to is_big
 * therefore changes which view type the adapter picks for the item.
 */
package com.nordevan.lgd.biz.news.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TradeSchoolItem implements MultiItemEntity {
    /**
     * Layout keys returned by getItemType; an adapter registers one layout per key, so each value
     * must stay distinct.
     */
    public static final int TYPE_BIG_VIDEO = 0;
    public static final int TYPE_SMALLVIDEO = 1;

    /**
     * The only field getItemType reads; 1 selects the big layout.
     */
    private int is_big;
    private int original_article;
    /**
     * source and source_url are typed as Object, so callers must check the runtime type before
     * using them.
     */
    private Object source;
    private String title;
    private String type;
    private int comment_status;
    private Object source_url;
    private int play_type;
    private String display_datetime;
    private int old_id;
    private int id;
    private int vip;
    private String introduction;
    /**
     * Element type is unspecified; elements must be cast by the reader.
     */
    private List<?> reveal_tags;
    private List<String> web_thumbs;
    private List<String> mobile_thumbs;

    public int getIs_big() {
        return is_big;
    }

    public void setIs_big(int is_big) {
        this.is_big = is_big;
    }

    public int getOriginal_article() {
        return original_article;
    }

    public void setOriginal_article(int original_article) {
        this.original_article = original_article;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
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

    public int getComment_status() {
        return comment_status;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    public Object getSource_url() {
        return source_url;
    }

    public void setSource_url(Object source_url) {
        this.source_url = source_url;
    }

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public String getDisplay_datetime() {
        return display_datetime;
    }

    public void setDisplay_datetime(String display_datetime) {
        this.display_datetime = display_datetime;
    }

    public int getOld_id() {
        return old_id;
    }

    public void setOld_id(int old_id) {
        this.old_id = old_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<?> getReveal_tags() {
        return reveal_tags;
    }

    public void setReveal_tags(List<?> reveal_tags) {
        this.reveal_tags = reveal_tags;
    }

    public List<String> getWeb_thumbs() {
        return web_thumbs;
    }

    public void setWeb_thumbs(List<String> web_thumbs) {
        this.web_thumbs = web_thumbs;
    }

    public List<String> getMobile_thumbs() {
        return mobile_thumbs;
    }

    public void setMobile_thumbs(List<String> mobile_thumbs) {
        this.mobile_thumbs = mobile_thumbs;
    }

    @Override
    public int getItemType() {
        // Only is_big == 1 maps to TYPE_BIG_VIDEO. Every other value, including 0, 2 or -1, falls
        // to TYPE_SMALLVIDEO. Example: is_big 1 returns 0 and is_big 0 returns 1, so the key
        // number is not the is_big value.
        if (is_big == 1) {
            return TYPE_BIG_VIDEO;
        } else {
            return TYPE_SMALLVIDEO;
        }
    }
}
