/*
 * An ApiResponse carrying a list of entries that the caller builds and passes to the constructor,
 * rather than one filled from a data field. The whole list can be swapped later through
 * setDataBeans.
 */
package com.nordevan.lgd.login.bean;

import com.nordevan.lgd.login.response.ApiResponse;

import java.util.List;

/**
 * The common-functions list from the app configs: an icon, a title and a link per entry.
 */
public class CommFunBean extends ApiResponse {

    private List<DataBean> dataBeans;

    public CommFunBean(List<DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    public List<DataBean> getDataBeans() {
        return dataBeans;
    }

    public void setDataBeans(List<DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    /**
     * Each entry is immutable: its three strings are set once, in the constructor's order of
     * image, title and link.
     */
    public static class DataBean {

        private final String img;
        private final String title;
        private final String link;

        public DataBean(String img, String title, String link) {
            this.img = img;
            this.title = title;
            this.link = link;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
