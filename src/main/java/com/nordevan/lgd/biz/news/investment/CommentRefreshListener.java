package com.nordevan.lgd.biz.news.investment;

/**
 * Told when a comment list under an investment item is to be reloaded; bean is that item.
 */
public interface CommentRefreshListener {
    void onRefresh(Object bean);
}
