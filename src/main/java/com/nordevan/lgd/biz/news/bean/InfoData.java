/*
 * Wraps the category/info answer as Status plus data.categories. Each entry holds one category's
 * id, name, texts, images, play type, hit count and subscription ids. Every member is a getter
 * over a private field, so the structure is read-only once built.
 */
package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;

/**
 * Answer of category/info: the channel head shown above a video channel.
 */
public class InfoData extends Status {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CategoriesBean> categories;

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public static class CategoriesBean {
            private String id;
            private String name;
            private String introduction;
            private String intro_url;
            private String bg_img;
            private String icon_img;
            /**
             * A plain int code, 0 when absent.
             */
            private int play_type;
            /**
             * A long, so large view counts do not overflow an int.
             */
            private long hits;
            /**
             * Boxed Integers, so an entry may be null, and unboxing such an entry throws
             * NullPointerException.
             */
            private List<Integer> subscription_ids;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getIntro_url() {
                return intro_url;
            }

            public String getBg_img() {
                return bg_img;
            }

            public String getIcon_img() {
                return icon_img;
            }

            public int getPlay_type() {
                return play_type;
            }

            public long getHits() {
                return hits;
            }

            public List<Integer> getSubscription_ids() {
                return subscription_ids;
            }
        }
    }
}
