/*
 * Extends Status with two payloads, a VideoChannelData and an InfoData.DataBean, each null until
 * its setter is called.
 */
package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;

public class VideoChannelList extends Status {
    private VideoChannelData data;
    private InfoData.DataBean infoData;

    public InfoData.DataBean getInfoData() {
        return infoData;
    }

    public void setInfoData(InfoData.DataBean infoData) {
        this.infoData = infoData;
    }

    public VideoChannelData getData() {
        return data;
    }

    public void setData(VideoChannelData data) {
        this.data = data;
    }
}
