package com.nordevan.lgd.biz.push.his;

import java.io.Serializable;

/**
 * One pushed message of the history lists: title, text, time and the extras that say where it leads.
 * The date fields (day, month, date, hms, header id) are filled in by the list screens from the time.
 */
public class Push implements Serializable {

    private long id;
    private String title;
    private String message;
    private String time;
    private Extras extras;

    private transient boolean open;
    private String day;
    private String month;
    private String date;
    private String hms;
    private long headerId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    /** The picture of the push: the extras' img. */
    public String getImage() {
        return extras == null ? null : extras.getImg();
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHms() {
        return hms;
    }

    public void setHms(String hms) {
        this.hms = hms;
    }

    public long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    /** Where a push leads: a flash, a URL, or its own detail page; push_type "vip" marks a VIP push. */
    public static class Extras implements Serializable {
        private String push_type;
        private String flash_id;
        private String url;
        private String img;

        public String getPush_type() {
            return push_type;
        }

        public void setPush_type(String push_type) {
            this.push_type = push_type;
        }

        public String getFlash_id() {
            return flash_id;
        }

        public void setFlash_id(String flash_id) {
            this.flash_id = flash_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
