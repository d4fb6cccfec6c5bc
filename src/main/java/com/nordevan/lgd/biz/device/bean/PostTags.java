package com.nordevan.lgd.biz.device.bean;

import com.nordevan.lgd.bean.Tag;

import java.util.List;

/**
 * Body of the tags post: the device's tags with their subscribe and push states.
 */
public class PostTags {
    private List<Tag> tags;

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}
