/*
 * Holds the banner reply: the request's status and message, and in data one entry per banner that
 * pairs its mobile image with its link.
 */
package com.nordevan.lgd.biz.vip.bean;

import java.util.List;

/** The sales activities shown as banners above the coupon list. */
public class CouponsOrgBean {

    private int status;
    private String message;
    /**
     * Has no initializer, so it stays null until filled.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String banner_mobile;
        private String url;

        public String getBanner_mobile() {
            return banner_mobile;
        }

        public String getUrl() {
            return url;
        }
    }
}
