/*
 * Handles the first page of a paged list. After the subclass stores the data, the item count
 * selects one of three states: the empty view, the end-of-data footer, or enabled load-more.
 */
package com.nordevan.lgd.biz.framework.consumer;

import com.nordevan.lgd.biz.framework.view.PageView;

import io.reactivex.functions.Consumer;

/**
 * 分页结束之后回调
 *
 */
public abstract class PageConsumer<T> implements Consumer<T> {
    private PageView view;

    public PageConsumer(PageView view) {
        this.view = view;
    }

    @Override
    public void accept(T o) throws Exception {
        int size = countItems(o);
        handleData(o);
        // With a page size of 10, 0 items shows the empty view, 4 items marks the end of data, and
        // 10 items enables loading the next page.
        if (size ==0) {
            view.showEmpty();
        } else if (size < getPageSize()) {
            view.showNoMoreData();
        } else {
            view.enableLoadMore(true);
        }
    }

    // 检查数据，如果没数据则按状态项处理
    protected abstract int countItems(T o);


    protected abstract int getPageSize();

    protected abstract void handleData(T o);

}
