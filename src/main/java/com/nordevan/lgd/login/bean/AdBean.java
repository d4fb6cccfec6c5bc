/*
 * An ApiResponse whose payload is a list of link and image pairs, handed to the constructor rather
 * than read from a data field of the reply. The list can be replaced later with setDataBeans.
 */
package com.nordevan.lgd.login.bean;

import com.nordevan.lgd.login.response.ApiResponse;

import java.util.List;

/**
 * The exclusive-ads board, parsed from the board script: one link and image per ad.
 */
public class AdBean extends ApiResponse {

    private List<DataBean> dataBeans;

    public AdBean(List<DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    public List<DataBean> getDataBeans() {
        return dataBeans;
    }

    public void setDataBeans(List<DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    /**
     * Immutable: the link and the image are fixed at construction and have no setters.
     */
    public static class DataBean {

        private final String link;
        private final String image;

        public DataBean(String link, String image) {
            this.link = link;
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public String getImage() {
            return image;
        }
    }
}
