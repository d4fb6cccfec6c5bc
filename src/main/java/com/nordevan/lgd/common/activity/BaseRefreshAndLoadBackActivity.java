/*
 * Activity base that fulfils the RefreshLoadView callbacks by forwarding each one to a
 * ListPresenter built around this activity. Subscribers and error handlers therefore drive the
 * list only through the view interface, and the helper does the list work. Subclasses can override
 * getEmptyIcon and getEmptyText to change what the empty state shows.
 */
package com.nordevan.lgd.common.activity;

import com.nordevan.lgd.common.list.ListPresenter;
import com.nordevan.lgd.common.list.RefreshLoadView;

import java.util.List;

public abstract class BaseRefreshAndLoadBackActivity<D> extends BaseBackActivity implements RefreshLoadView<D> {
    /**
     * Created during field initialization, before any subclass constructor body runs, with this
     * activity passed as its view.
     */
    protected ListPresenter<D> refreshHelper = new ListPresenter<>(this);

    @Override
    public void setData(List<D> data) {
        refreshHelper.setData(data);
    }

    @Override
    public void appendData(List<D> data) {
        refreshHelper.appendData(data);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshHelper.setRefreshEnabled(enabled);
    }

    @Override
    public void finishLoadMore() {
        refreshHelper.finishLoadMore();
    }

    @Override
    public void showNoMoreData() {
        refreshHelper.showNoMoreData();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshHelper.setLoadMoreEnabled(enabled);
    }

    @Override
    public void loadMoreFailed() {
        // The interface name differs from the helper's: loadMoreFailed maps to showLoadMoreFailed.
        refreshHelper.showLoadMoreFailed();
    }

    /**
     * Public helper outside RefreshLoadView that delegates to addFirstItem instead of appendData.
     */
    public void addItem(D data) {
        refreshHelper.addFirstItem(data);
    }

    @Override
    public void showErrorView() {
        refreshHelper.showErrorView();
    }

    @Override
    public void showEmptyView() {
        refreshHelper.showEmptyView();
        // Applied after showEmptyView, so the subclass icon and text are set once the empty view
        // is requested.
        refreshHelper.setEmptyImageAndText(getEmptyIcon(), getEmptyText());
    }

    protected int getEmptyIcon() {
        // Zero is the default icon resource for subclasses that do not override this.
        return 0;
    }

    protected String getEmptyText() {
        return "暂无数据";
    }
}
