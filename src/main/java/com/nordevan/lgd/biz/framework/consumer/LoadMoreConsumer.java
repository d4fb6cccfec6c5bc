/*
 * Handles a page fetched by a later load-more request. The subclass stores the data first, and
 * then the item count decides whether the footer shows the end of the list or just finishes
 * loading.
 */
package com.nordevan.lgd.biz.framework.consumer;

import com.nordevan.lgd.biz.framework.view.PageView;

import io.reactivex.functions.Consumer;

/**
 * 分页结束之后回调
 *
 */
public abstract class LoadMoreConsumer<T> implements Consumer<T> {
    private PageView view;

    public LoadMoreConsumer(PageView view) {
        this.view = view;
    }

    @Override
    public void accept(T o) throws Exception {
        int size = countItems(o);
        handleData(o);
        // A short page is treated as the last one. With a page size of 10, 7 items ends paging,
        // while exactly 10 keeps it open.
        if (size < getPageSize()) {
            view.showNoMoreData();
        } else {
            view.finishLoadMore();
        }
    }

    // 返回本次加载的数据条数
    protected abstract int countItems(T o);


    protected abstract int getPageSize();

    protected abstract void handleData(T o);

}
