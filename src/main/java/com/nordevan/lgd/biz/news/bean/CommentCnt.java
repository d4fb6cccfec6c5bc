/*
 * Wraps an item's comment total under data.total, next to the fields inherited from Status.
 */
package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;

/**
 * Answer of the comment count call.
 */
public class CommentCnt extends Status {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A long, 0 when absent.
         */
        private long total;

        public long getTotal() {
            return total;
        }
    }
}
