/*
 * Carries this device's push registration ids, one per push service, as plain get/set pairs.
 */
package com.nordevan.lgd.biz.bean;

/**
 * 设备相关信息
 */
public class DeviceInfo {

    /**
     * Unlike the other two ids it has no default, so getJ_push_id returns null until setJ_push_id
     * is called.
     */
    private String j_push_id;
    private String ios_push_id = "";//ios推送注册id
    private String ali_push_id = "";//阿里推送id

    public String getJ_push_id() {
        return j_push_id;
    }

    public void setJ_push_id(String j_push_id) {
        this.j_push_id = j_push_id;
    }

    public String getIos_push_id() {
        return ios_push_id;
    }

    public void setIos_push_id(String ios_push_id) {
        this.ios_push_id = ios_push_id;
    }

    public String getAli_push_id() {
        return ali_push_id;
    }

    public void setAli_push_id(String ali_push_id) {
        this.ali_push_id = ali_push_id;
    }
}
