package com.nordevan.lgd.biz.vip.bean;

import java.util.List;

/** One page of the user's coupons as the trade service answers it. */
public class CouponsData {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CouponsBean> list;

        public List<CouponsBean> getList() {
            return list;
        }
    }
}
