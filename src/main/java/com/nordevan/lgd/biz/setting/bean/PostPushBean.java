package com.nordevan.lgd.biz.setting.bean;

import java.util.Map;

/**
 * Body of set_config: each push type with its new on/off state.
 */
public class PostPushBean {
    private Map<String, Boolean> config;

    public void setConfig(Map<String, Boolean> config) {
        this.config = config;
    }
}
