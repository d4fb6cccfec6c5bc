/*
 * Holds the batch_count answer as the usual Status fields plus a list of records, each pairing an
 * item id with its comment total.
 */
package com.nordevan.lgd.biz.news.investment.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;

/**
 * Answer of batch_count: a comment count per item id.
 */
public class CommentListBean extends Status {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is a long here, while CommentGetBean sends the ids as Integer values.
         */
        private long item_id;
        private int total;

        public long getItem_id() {
            return item_id;
        }

        public int getTotal() {
            return total;
        }
    }
}
