/*
 * Callbacks a paged list offers to request handlers for driving its load-more footer, on top of
 * message display.
 */
package com.nordevan.lgd.biz.framework.view;

import com.nordevan.lgd.common.lifecycle.MessageView;

public interface LoadMoreView extends MessageView {
    /**
     * 加载更多失败
     */
    void showLoadMoreFail();


    /**
     * 没有更多数据
     */
    void showNoMoreData();

    /**
     * 设置加载更多状态
     */
    void enableLoadMore(boolean enable);

    /**
     * 完成加载更多
     */
    void finishLoadMore();
}
