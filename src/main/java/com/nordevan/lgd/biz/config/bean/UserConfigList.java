package com.nordevan.lgd.biz.config.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

/**
 * The user's saved settings.
 */
public class UserConfigList extends Status {
    private List<UserConfig> data;

    public List<UserConfig> getData() {
        return data;
    }

    public void setData(List<UserConfig> data) {
        this.data = data;
    }
}
