/*
 * Keeps a pull-to-refresh layout and a paging list adapter on back-navigable list screens in step
 * with request results. A subclass calls bindRefreshAdapter once with its layout and adapter.
 * After that, the refresh, load-more and empty-state callbacks forward to those two objects. Until
 * they are bound, each callback does nothing, or only logs in the refresh case. Subclasses can
 * override the picture and text of the empty state.
 */
package com.nordevan.lgd.biz.framework.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.framework.view.LoadingView;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 自动处理 大部分用list展示页面的下拉刷新、加载更多、加载等情况
 *
 */
public abstract class AbsRefreshLoadBackActivity extends BaseBackActivity implements LoadingView {
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter adapter;

    public void bindRefreshAdapter(SmartRefreshLayout layout, BaseQuickAdapter adapter) {
        this.refreshLayout = layout;
        this.adapter = adapter;
        // Binding also installs the custom footer that the adapter shows while further pages load.
        adapter.setLoadMoreView(new CustomLoadMoreView());
    }

    /**
     * Left empty because this screen has no separate first-load indicator to dismiss.
     */
    @Override
    public void hideLoading() {

    }


    /**
     * 将请求结果同步给RefreshLayout
     */
    @Override
    public void onNetworkStateChanged(boolean connected) {
        super.onNetworkStateChanged(connected);
        if (refreshLayout != null) {
            // The flag becomes the refresh success flag, so a failed request ends the
            // pull-to-refresh animation as failed.
            refreshLayout.finishRefresh(connected);
        } else {
            // With no bound layout, the result is only logged and the refresh animation is not
            // finished here.
            Logger.e("忘记设置refresh layout 无法自动调用哦");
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
            // Lets the user tap the footer once the end state has been reached.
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
            // 后续不需要自动加载
            adapter.loadMoreEnd();
        }
    }

    /**
     * 用Adapter实现
     */
    public void showEmpty() {
        if (adapter != null) {
            // Uses the shared empty layout. The lookups below are not null-checked, so that layout
            // must contain iv_pic and tv_content.
            adapter.setEmptyView(R.layout.comm_empty_data);

            View emptyView = adapter.getEmptyView();
            ImageView emptyImage = emptyView.findViewById(R.id.iv_pic);
            emptyImage.setImageResource(getEmptyImageRes());
            TextView emptyText = emptyView.findViewById(R.id.tv_content);
            emptyText.setText(getEmptyText());
        }
    }

    protected int getEmptyImageRes() {
        return R.drawable.ic_common_no_data;
    }

    protected String getEmptyText() {
        return "暂无数据";
    }
}
