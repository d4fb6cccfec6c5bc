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

    public static class DataBean {
        private int id;
        private int old_id;
        private String title;
        private String type;
        private String introduction;
        private String display_datetime;
        private int vip;
        private int elite_vip;
        private long hits;
        private int play_type;
        private String video_url;
        private boolean more;
        private int total;
        private List<String> mobile_thumbs;
        private List<String> web_thumbs;
        private List<String> category_ids;
        private List<String> subscription_ids;
        private String subscription_name;
        private String subscription_icon;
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

        public boolean isMore() {
            return more;
        }

        public int getTotal() {
            return total;
        }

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
    }
}
