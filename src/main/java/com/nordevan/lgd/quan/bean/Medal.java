package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * The medals a user holds: each medal's code and its value (a level or count).
 */
public class Medal extends Status {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private int value;

        public String getCode() {
            return code;
        }

        public int getValue() {
            return value;
        }
    }
}
