package com.nordevan.lgd.biz.device.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

/**
 * Answer of getTagsDataById: the tags asked for by id.
 */
public class ShortTagList extends Status {
    private List<ShortTag> data;

    public List<ShortTag> getData() {
        return data;
    }
}
