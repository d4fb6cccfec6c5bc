package com.nordevan.lgd.fmtvlive.bean.tv;

import java.util.Date;

/**
 * One programme of a channel: its stream url, its replay url and its start date. Equal ids mean
 * the same programme.
 */
public class TvData {
    private int id;
    private String title;
    private String type;
    private String url;
    private String repeat_url;
    private Date date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getRepeat_url() {
        return repeat_url;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TvData && ((TvData) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
