/*
 * Holds one topic category, filled either field by field through setters or from one row of a
 * local table. MAPPER reads the columns topic_id, sub_id, title, push and status from a Cursor and
 * passes them to the five-argument constructor. Builder writes those same five column names into
 * ContentValues, so the two must keep matching names for a row to round-trip. Only id, one
 * subscription id, title, push and status come back from a row; every other field stays at its
 * default. Equality and hashing depend on id alone.
 */
package com.nordevan.lgd.biz.news.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.db.CursorUtils;

import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every instance field, including the tags and subscription_ids lists,
 * so the list objects and elements stored there must themselves be serializable at run time. The
 * static MAPPER is not part of the serialized state.
 */
public class TopicCategory implements Serializable {
    private String id;
    private String title;

    /**
     * Null after the no-argument constructor until setSubscription_ids is called; the
     * five-argument constructor sets it to a one-element list.
     */
    private List<String> subscription_ids;
    private String mobile_subscription_thumb;
    private String mobile_nav_bg_img;
    private String introduction;
    private int nav_bar_id;
    private String web_thumb;
    private int is_big;
    private int is_hot;
    private String type;
    private int is_video;
    private String mobile_thumb;
    private int sort;

    private String category_name;
    private List<Tag> tags;

    private String display_datetime;
    private String web_redirect_url;
    private String mobile_detail_icon_img;

    /**
     * Both start at 0 for objects made by the no-argument constructor; only the five-argument
     * constructor and the setters change them.
     */
    private int push = 0;
    private int status = 0;

    public TopicCategory() {

    }

    /**
     * Wraps the single subId in a new mutable ArrayList, so a row always yields a one-element
     * list. A null subId gives [null], not an empty list.
     */
    public TopicCategory(String id, String subId, String title, int push, int status) {
        this.id = id;
        this.subscription_ids = new ArrayList<>();
        subscription_ids.add(subId);
        this.title = title;
        this.push = push;
        this.status = status;
    }

    public List<String> getSubscription_ids() {
        return subscription_ids;
    }

    public void setSubscription_ids(List<String> subscription_ids) {
        this.subscription_ids = subscription_ids;
    }

    public String getMobile_subscription_thumb() {
        return mobile_subscription_thumb;
    }

    public void setMobile_subscription_thumb(String mobile_subscription_thumb) {
        this.mobile_subscription_thumb = mobile_subscription_thumb;
    }

    public String getMobile_nav_bg_img() {
        return mobile_nav_bg_img;
    }

    public void setMobile_nav_bg_img(String mobile_nav_bg_img) {
        this.mobile_nav_bg_img = mobile_nav_bg_img;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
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

    public String getWeb_redirect_url() {
        return web_redirect_url;
    }

    public void setWeb_redirect_url(String web_redirect_url) {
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

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getDisplay_datetime() {
        return display_datetime;
    }

    public void setDisplay_datetime(String display_datetime) {
        this.display_datetime = display_datetime;
    }

    public String getMobile_detail_icon_img() {
        return mobile_detail_icon_img;
    }

    public void setMobile_detail_icon_img(String mobile_detail_icon_img) {
        this.mobile_detail_icon_img = mobile_detail_icon_img;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared, so two objects with id "12" are equal even if their titles, push or
        // status differ, and two null ids are equal. List.contains, remove and HashSet lookups
        // therefore match by id alone.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicCategory that = (TopicCategory) o;

        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: objects with equal ids share a hash, and a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    // Maps a database row to a TopicCategory.
    public static Function<Cursor, TopicCategory> MAPPER = new Function<Cursor, TopicCategory>() {
        @Override
        public TopicCategory apply(Cursor cursor) throws Exception {
            // These column names must stay identical to the keys Builder puts, or values written
            // by Builder will not be read back here.
            String topicId = CursorUtils.getString(cursor, "topic_id");
            String subId = CursorUtils.getString(cursor, "sub_id");
            String title = CursorUtils.getString(cursor, "title");
            int push = CursorUtils.getInt(cursor, "push");
            int status = CursorUtils.getInt(cursor, "status");
            return new TopicCategory(topicId, subId, title, push, status);
        }
    };

    // Builds the ContentValues of a database row.
    public static final class Builder {
        /**
         * One ContentValues per Builder; each setter puts one key and returns this so calls chain.
         * Putting the same key twice keeps the last value.
         */
        private final ContentValues values;

        public Builder() {
            values = new ContentValues();
        }

        public Builder topicId(String topicId) {
            values.put("topic_id", topicId);
            return this;
        }

        public Builder subId(String subId) {
            values.put("sub_id", subId);
            return this;
        }

        public Builder title(String title) {
            values.put("title", title);
            return this;
        }

        public Builder push(int push) {
            values.put("push", push);
            return this;
        }

        public Builder status(int status) {
            values.put("status", status);
            return this;
        }

        /**
         * Returns the builder's own ContentValues, not a copy, so setter calls made after build
         * also change the returned values.
         */
        public ContentValues build() {
            return values;
        }
    }
}
