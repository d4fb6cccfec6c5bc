package com.nordevan.lgd.biz.device.subscribe.bean;

import com.nordevan.lgd.bean.Tag;

import java.util.List;

/**
 * A video column (topic) one can subscribe to: p_id 0 marks a top-level column; status is 1 when
 * subscribed; tags are the push tags it stands for.
 */
public class VideoTopicCategory {
    private int id;
    private int p_id;
    private String name;
    private String title;
    private String introduction;
    private String icon_img;
    private String mobile_thumb;
    private int play_type;
    private String type;
    private int status;
    private List<Tag> tags;

    public int getId() {
        return id;
    }

    public int getP_id() {
        return p_id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIcon_img() {
        return icon_img;
    }

    public String getMobile_thumb() {
        return mobile_thumb;
    }

    public int getPlay_type() {
        return play_type;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
