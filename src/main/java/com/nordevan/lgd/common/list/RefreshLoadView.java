package com.nordevan.lgd.common.list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/** A page with a refreshable, pageable list, as ListPresenter and the list subscribers drive it. */
public interface RefreshLoadView<D> {

    SmartRefreshLayout getRefreshLayout();

    BaseQuickAdapter getAdapter();

    /** Whether two rows show the same thing; a loaded page drops rows the list already holds. */
    default boolean isSameItem(D oldItem, D newItem) {
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }

    void setData(List<D> data);

    void appendData(List<D> data);

    void setRefreshEnabled(boolean enabled);

    void finishLoadMore();

    void showNoMoreData();

    void setLoadMoreEnabled(boolean enabled);

    void loadMoreFailed();

    void showErrorView();

    void showEmptyView();
}
