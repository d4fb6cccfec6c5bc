package com.nordevan.lgd.biz.news.investment.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;

/**
 * Answer of exists_mult: a favourite state per item id (nonzero is favourited).
 */
public class FavBean extends Status {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String item_id;
        private int status;

        public String getItem_id() {
            return item_id;
        }

        public int getStatus() {
            return status;
        }
    }
}
