/*
 * Wraps the detail answer as Status plus one DataBean. DataBean holds the item's ids, texts, VIP
 * flags, counts, play type, video URL, thumbnail lists, category and subscription ids, and its
 * video list. Each field has both a getter and a setter, so callers can also change values such as
 * total after binding. Primitive fields read 0 or false when absent, and String and list fields
 * read null.
 */
package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;

/**
 * Answer of the video and news detail calls: one item and the videos listed under it.
 */
public class VideoDetail extends Status {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    // The detail presenters read the answer with fastjson, which fills the fields through setters.
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Two separate int ids; either is 0 when the answer leaves it out.
         */
        private int id;
        private int old_id;
        private String title;
        private String type;
        private String introduction;
        private String display_datetime;
        /**
         * vip and elite_vip are int flags rather than booleans, and both are 0 when absent.
         */
        private int vip;
        private int elite_vip;
        /**
         * A long, so large hit counts fit.
         */
        private long hits;
        private int play_type;
        private String video_url;
        private boolean more;
        private int total;
        /**
         * Two thumbnail lists, kept apart by name. Either may be null.
         */
        private List<String> mobile_thumbs;
        private List<String> web_thumbs;
        /**
         * category_ids and subscription_ids are String lists here, while VideoCategory and
         * InfoData hold subscription ids as Integers, so comparing across them needs a conversion.
         */
        private List<String> category_ids;
        private List<String> subscription_ids;
        private String subscription_name;
        private String subscription_icon;
        /**
         * Videos listed under this item. This is null when absent, so check it before iterating.
         */
        private List<VideoDetailListBean> video_list;

        public int getId() {
            return id;
        }

        public int getOld_id() {
            return old_id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getDisplay_datetime() {
            return display_datetime;
        }

        public int getVip() {
            return vip;
        }

        public int getElite_vip() {
            return elite_vip;
        }

        public long getHits() {
            return hits;
        }

        public int getPlay_type() {
            return play_type;
        }

        public String getVideo_url() {
            return video_url;
        }

        /**
         * Named isMore rather than getMore, as JavaBean rules name boolean getters. Renaming it
         * can stop a bean-binding library from mapping the "more" property.
         */
        public boolean isMore() {
            return more;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Lets callers overwrite the count after binding, for example to keep it in step with a
         * list they changed.
         */
        public void setTotal(int total) {
            this.total = total;
        }

        public List<String> getMobile_thumbs() {
            return mobile_thumbs;
        }

        public List<String> getWeb_thumbs() {
            return web_thumbs;
        }

        public List<String> getCategory_ids() {
            return category_ids;
        }

        public List<String> getSubscription_ids() {
            return subscription_ids;
        }

        public String getSubscription_name() {
            return subscription_name;
        }

        public String getSubscription_icon() {
            return subscription_icon;
        }

        public List<VideoDetailListBean> getVideo_list() {
            return video_list;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOld_id(int old_id) {
            this.old_id = old_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setDisplay_datetime(String display_datetime) {
            this.display_datetime = display_datetime;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public void setElite_vip(int elite_vip) {
            this.elite_vip = elite_vip;
        }

        public void setHits(long hits) {
            this.hits = hits;
        }

        public void setPlay_type(int play_type) {
            this.play_type = play_type;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public void setMobile_thumbs(List<String> mobile_thumbs) {
            this.mobile_thumbs = mobile_thumbs;
        }

        public void setWeb_thumbs(List<String> web_thumbs) {
            this.web_thumbs = web_thumbs;
        }

        public void setCategory_ids(List<String> category_ids) {
            this.category_ids = category_ids;
        }

        public void setSubscription_ids(List<String> subscription_ids) {
            this.subscription_ids = subscription_ids;
        }

        public void setSubscription_name(String subscription_name) {
            this.subscription_name = subscription_name;
        }

        public void setSubscription_icon(String subscription_icon) {
            this.subscription_icon = subscription_icon;
        }

        public void setVideo_list(List<VideoDetailListBean> video_list) {
            this.video_list = video_list;
        }
    }
}
