/*
 * Success consumer for a next-page request. A result that passes isResponseOk has its list
 * appended to the view, and the list size against the page size decides between the no-more-data
 * state and finishing the load and calling onPageLoaded. A result that fails the check marks the
 * load-more as failed.
 */
package com.nordevan.lgd.common.error;

import io.reactivex.functions.Consumer;

import com.nordevan.lgd.common.list.RefreshLoadView;

import java.util.List;

public abstract class PagedLoadSubscriber<T, D> implements Consumer<T> {
    private RefreshLoadView view;

    public PagedLoadSubscriber(RefreshLoadView view) {
        this.view = view;
    }

    @Override
    public void accept(T result) throws Exception {
        if (isResponseOk(result)) {
            List<D> datas = extractList(result);
            view.appendData(datas);
            // With a page size of 20, a full page of 20 keeps paging open and 7 items ends it.
            // extractList must not return null, since size is called on it.
            if (datas.size() < getPageSize()) {
                view.showNoMoreData();
            } else {
                view.finishLoadMore();
                onPageLoaded();
            }
        } else {
            view.loadMoreFailed();
        }
    }

    protected abstract int getPageSize();

    protected abstract List<D> extractList(T result);

    protected void onPageLoaded() {

    }

    protected abstract boolean isResponseOk(T result);
}
