/*
 * Success consumer for a first-page or refresh request. The extracted list replaces the view's
 * data, its size picks the empty, last-page or more-to-load state, and refresh is re-enabled. A
 * result that fails isResponseOk shows the error view, disables refresh and passes the result to
 * onFailure.
 */
package com.nordevan.lgd.common.error;

import io.reactivex.functions.Consumer;

import com.nordevan.lgd.common.list.RefreshLoadView;

import java.util.List;

public abstract class RefreshSubscriber<T, D> implements Consumer<T> {
    private RefreshLoadView view;

    public RefreshSubscriber(RefreshLoadView view) {
        this.view = view;
    }

    @Override
    public void accept(T result) throws Exception {
        if (isResponseOk(result)) {
            List<D> data = extractList(result);
            view.setData(data);
            // With a page size of 20, 0 items shows the empty view, 12 shows no more data, and 20
            // enables load-more and calls onRefreshLoaded.
            if (data.size() == 0) {
                view.showEmptyView();
            } else if (data.size() < getPageSize()) {
                view.showNoMoreData();
            } else {
                view.setLoadMoreEnabled(true);
                onRefreshLoaded();
            }
            // Re-enabled for every ok result, including empty ones.
            view.setRefreshEnabled(true);
        } else {
            view.showErrorView();
            view.setRefreshEnabled(false);
            onFailure(result);
        }
    }

    protected abstract int getPageSize();

    protected abstract List<D> extractList(T result);

    protected void onRefreshLoaded() {

    }

    protected abstract boolean isResponseOk(T result);

    protected void onFailure(T result) {
    }
}
