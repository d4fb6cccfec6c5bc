package com.nordevan.lgd.biz.vip.fxpanel.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A trader's viewpoint from the search service: who wrote it, when, its text and its pictures (data).
 * Row type 0 shows at most one picture, 1 a grid of several.
 */
public class Viewpoint implements MultiItemEntity {

    private long created_at;
    private String display_datetime;
    private String nick;
    private String avatar;
    private String title;
    private List<String> data = new ArrayList<>();

    @Override
    public int getItemType() {
        return data != null && data.size() > 1 ? 1 : 0;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getDisplay_datetime() {
        return display_datetime;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getData() {
        return data;
    }
}
