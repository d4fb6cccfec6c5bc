package com.nordevan.lgd.fmtvlive.bean.tv;

/**
 * A channel tab of live TV: its type loads the channel's schedule, room_id its chat room, cate its
 * replays, url the page it shares.
 */
public class TvMenu {
    private String name;
    private String type;
    private int tag_id;
    private String room_id;
    private int cate;
    private String url;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getCate() {
        return cate;
    }

    public String getUrl() {
        return url;
    }
}
