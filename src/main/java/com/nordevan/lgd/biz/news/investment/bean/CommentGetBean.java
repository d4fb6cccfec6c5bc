package com.nordevan.lgd.biz.news.investment.bean;

import java.util.List;

/**
 * Body of batch_count: the news ids whose comment counts are asked.
 */
public class CommentGetBean {
    private BatchBean batch;

    public void setBatch(BatchBean batch) {
        this.batch = batch;
    }

    public static class BatchBean {
        private List<Integer> news;

        public void setNews(List<Integer> news) {
            this.news = news;
        }
    }
}
