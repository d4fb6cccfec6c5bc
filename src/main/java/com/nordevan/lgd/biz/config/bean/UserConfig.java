package com.nordevan.lgd.biz.config.bean;

/**
 * One saved user setting: its name and the URL its content is served from.
 */
public class UserConfig {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
