/*
 * Base fragment for list pages that keeps a pull-to-refresh layout, a paging adapter and a
 * multi-state loading layout in step with request results. The loading layout is looked up in
 * onViewCreated. The refresh layout and adapter must be passed to bindRefreshAdapter, and until
 * then the list callbacks do nothing. dataLoaded records whether any request has succeeded, so a
 * later failure does not replace content already shown with the error state. Subclasses can
 * override the empty layout, picture and text, and can add extra setup.
 */
package com.nordevan.lgd.biz.framework.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.framework.view.LoadingView;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 支持下拉刷新、加载更多、暂无更多、没有数据、加载错误
 */
@SuppressWarnings("unchecked")
public abstract class AbsRefreshLoadFragment extends BaseFragment implements LoadingView {
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter adapter;
    private LoadingLayout loadingLayout;

    /**
     * Becomes true on the first successful request and is never cleared.
     */
    private boolean dataLoaded = false;

    public void bindRefreshAdapter(SmartRefreshLayout layout, BaseQuickAdapter adapter) {
        this.refreshLayout = layout;
        this.adapter = adapter;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 监听的多状态布局
        loadingLayout = view.findViewById(R.id.layout_loading);
    }

    @Override
    public void hideLoading() {
        // Before any success, a network error shows the error state; once data has loaded, the
        // content stays on screen.
        if (loadingLayout != null && !dataLoaded) {
            loadingLayout.showError();
        }
    }


    /**
     * 将请求结果同步给RefreshLayout，成功后记录已加载过数据
     */
    @Override
    public void onNetworkStateChanged(boolean networkAvailable) {
        super.onNetworkStateChanged(networkAvailable);
        if(networkAvailable){
            dataLoaded=true;
        }
        if (refreshLayout != null) {
            // The availability flag doubles as the refresh success flag.
            refreshLayout.finishRefresh(networkAvailable);
        }
    }

    public void finishLoadMore() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    public void enableLoadMore(boolean enable) {
        if (adapter != null) {
            adapter.setEnableLoadMore(enable);
            // Lets the user tap the footer after the end state.
            adapter.enableLoadMoreEndClick(true);
        }
    }

    public void showLoadMoreFail() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    public void showNoMoreData() {
        if (adapter != null) {
            // Marks the end of paging so the footer stops triggering further loads.
            adapter.loadMoreEnd();
        }
    }

    /**
     * 用Adapter实现
     */
    public void showEmpty() {
        if (adapter != null) {
            // Subclasses may supply another layout, and the lookups below are null-checked, so it
            // may leave out the picture or the text.
            adapter.setEmptyView(getEmptyLayout());

            View emptyView = adapter.getEmptyView();
            // The hook receives the view with id layout_empty, or null if the layout has none.
            onEmptyViewFound(emptyView.findViewById(R.id.layout_empty));
            ImageView emptyImage =emptyView.findViewById(R.id.iv_pic);
            if(emptyImage!=null){
                emptyImage.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(getEmptyImageRes());
            }
            TextView emptyText = emptyView.findViewById(R.id.tv_content);
            if(emptyText!=null){
                emptyText.setText(getEmptyText());
            }

        }
    }


    public int getEmptyLayout() {
        return R.layout.comm_empty_data;
    }


    protected int getEmptyImageRes() {
        return R.drawable.ic_common_no_data;
    }

    protected String getEmptyText() {
        return "暂无数据";
    }

    /**
     * Empty by default; override to adjust the empty layout's container.
     */
    protected void onEmptyViewFound(View emptyView) {

    }

}
