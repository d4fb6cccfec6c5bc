package com.nordevan.lgd.biz.vip.fxpanel.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A flash item as the search service (and the reading history) hands it on. Its type is the search
 * type ("flash") or, for a stored flash, the flash's own kind as a number (0 news, 1 data); the
 * flash's kind is in flash_type where the search gives it.
 * Row types: 21 a data flash, 22 a VIP news flash, 20 any other flash.
 */
public class NewsFlash implements MultiItemEntity {

    private String id;
    private String time;
    private String display_datetime;
    private String type;
    private Integer flash_type;
    private int important;
    private Data data;
    private List<Integer> channel;
    private List<Integer> tags;
    private List<NewsFlashRemark> remark;
    private int source_type;

    @Override
    public int getItemType() {
        if (getFlashType() == 1) {
            return 21;
        }
        if (isTypeEventVip()) {
            return 22;
        }
        return 20;
    }

    /** The flash's own kind (0 news, 1 data): flash_type, else a numeric type. */
    public int getFlashType() {
        if (flash_type != null) {
            return flash_type;
        }
        if (type != null && type.matches("-?\\d+")) {
            return Integer.parseInt(type);
        }
        return 0;
    }

    /** A news flash with a VIP level: shown as a VIP event. */
    public boolean isTypeEventVip() {
        return getFlashType() == 0 && data != null && data.getVip_level() >= 1;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getDisplay_datetime() {
        return display_datetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getImportant() {
        return important;
    }

    public Data getData() {
        return data;
    }

    /** The flash's title, kept in its data; null for a flash without data. */
    public String getTitle() {
        return data == null ? null : data.getTitle();
    }

    public List<NewsFlashRemark> getRemark() {
        return remark;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    /** The flash's content: text and picture for news, the figures for a data flash. */
    public static class Data {
        private String title;
        private String vip_title;
        private int vip_level;
        private boolean lock;
        private String content;
        private String pic;
        private String link;
        private String country;
        private String time_period;
        private String name;
        private String unit;
        private int star;
        private String previous;
        private String consensus;
        private String actual;
        private int affect;
        private String pub_time;
        private String flagUrl;
        private String showPrev;
        private String showExpect;
        private String showPublish;

        public String getTitle() {
            return title;
        }

        public String getVip_title() {
            return vip_title;
        }

        public int getVip_level() {
            return vip_level;
        }

        public boolean isLock() {
            return lock;
        }

        public String getContent() {
            return content;
        }

        public String getPic() {
            return pic;
        }

        public int getStar() {
            return star;
        }
    }
}
