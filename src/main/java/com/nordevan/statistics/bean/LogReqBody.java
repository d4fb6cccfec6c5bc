package com.nordevan.statistics.bean;

/** The body of a statistics upload: the events as JSON text, the platform and the device id. */
public class LogReqBody {

    private String data;
    private String platform;
    private String deviceId;

    public void setData(String data) {
        this.data = data;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
