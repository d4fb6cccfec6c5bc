/*
 * Implements each RefreshLoadView call by handing it to one ListPresenter built over this
 * fragment, which reads the refresh layout and adapter back from the subclass on every call and
 * does nothing where either is null.
 */
package com.nordevan.lgd.common.fragment;

import com.nordevan.lgd.common.list.ListPresenter;
import com.nordevan.lgd.common.list.RefreshLoadView;

import java.util.List;

/**
 * A list page with pull-to-refresh and load-more: the fragment counterpart of
 * BaseRefreshAndLoadBackActivity. Subclasses give the refresh layout and the adapter.
 */
public abstract class BaseRefreshAndLoadFragment<D> extends BaseImmerseFragment implements RefreshLoadView<D> {

    /**
     * Created with this before subclass fields are set, which works because the presenter only
     * asks for the adapter and layout when a call comes.
     */
    protected ListPresenter<D> presenter = new ListPresenter<>(this);

    @Override
    public void setData(List<D> data) {
        presenter.setData(data);
    }

    @Override
    public void appendData(List<D> data) {
        presenter.appendData(data);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        presenter.setRefreshEnabled(enabled);
    }

    @Override
    public void finishLoadMore() {
        presenter.finishLoadMore();
    }

    @Override
    public void showNoMoreData() {
        presenter.showNoMoreData();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        presenter.setLoadMoreEnabled(enabled);
    }

    @Override
    public void loadMoreFailed() {
        presenter.showLoadMoreFailed();
    }

    @Override
    public void showErrorView() {
        presenter.showErrorView();
    }

    @Override
    public void showEmptyView() {
        presenter.showEmptyView();
        // Must follow showEmptyView, which installs the empty layout; without it the empty view is
        // null and the picture and text are skipped.
        presenter.setEmptyImageAndText(getEmptyImageRes(), getEmptyText());
    }

    protected int getEmptyImageRes() {
        // 0 keeps the empty layout's own picture.
        return 0;
    }

    protected String getEmptyText() {
        return "暂无数据";
    }
}
