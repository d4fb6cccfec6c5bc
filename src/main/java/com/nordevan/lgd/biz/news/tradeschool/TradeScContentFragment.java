/*
 * Shows a paged, pull-to-refresh list of trade-school video items for one group code, and opens a
 * video detail screen when an item is tapped. The presenter is built in onViewCreated. The lazy
 * first load and later refresh or load-more gestures all ask it for pages keyed by groupCode(). It
 * answers through the view callbacks at the bottom: a first page replaces the adapter data, later
 * pages are appended, and the load-more footer is completed, failed or ended. Pending presenter
 * work is cleared when the view is destroyed.
 */
package com.nordevan.lgd.biz.news.tradeschool;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.news.adapter.TradeSchoolAdapter;
import com.nordevan.lgd.biz.news.bean.TradeSchoolData;
import com.nordevan.lgd.biz.news.bean.TradeSchoolItem;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:交易学堂 视频列表
 */

public class TradeScContentFragment extends PagerFragment implements TradeSchoolContract.TradeSchoolView {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_loading)
    LoadingLayout layoutLoading;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;

    /**
     * Backing list handed to the adapter at construction; it starts empty, and pages reach the
     * adapter through replaceData and addData.
     */
    private List<TradeSchoolItem> items = new ArrayList<>();

    private TradeSchoolAdapter adapter;


    private TradeSchoolPresenterImpl presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_for_trade_school;
    }

    /**
     * Stores the group code under "id"; groupCode() reads it back, so a fragment created without
     * this factory falls back to "video".
     */
    public static Fragment newInstance(String groupCode) {
        Fragment fragment = new TradeScContentFragment();
        Bundle args = new Bundle();
        args.putString("id", groupCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty; the first request is made from onLazyInitView instead.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initList, whose refresh and load-more listeners call the presenter.
        presenter = new TradeSchoolPresenterImpl(this);
        initViews();
        initList();
    }

    private void initViews() {
    }

    private void initList() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        rvList.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 detached views of view type 1 for reuse.
        viewPool.setMaxRecycledViews(1, 10);
        rvList.setRecycledViewPool(viewPool);
        adapter = new TradeSchoolAdapter(items);
        rvList.setAdapter(adapter);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.openLoadAnimation(3);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.loadFirstPage(groupCode());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadNextPage(groupCode());
            }
        }, rvList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from this fragment's adapter field rather than the callback
                // parameter. Passes its id as a string, with a fixed group value, to the routed
                // detail screen.
                ARouter.getInstance().build("/app/VideoDetailActivity").withString("id", "" + ((TradeSchoolItem) TradeScContentFragment.this.adapter.getData().get(position)).getId()).withString("group","cex").navigation();
            }
        });
        // When visible-triggered loading is off, the loading overlay is hidden at once instead of
        // waiting for data.
        if (!isVisibleLoadEnabled()) {
            layoutLoading.showContent();
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Relies on the presenter created in onViewCreated; the overlay stays up until
        // onNetworkStateChanged calls showContent.
        layoutLoading.showLoading();
        presenter.loadFirstPage(groupCode());
    }

    private String groupCode() {
        Bundle args = getArguments();
        // Returns "video" when there are no arguments or no "id" entry.
        return args == null ? "video" : args.getString("id", "video");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearDisposables();
    }


    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        // Ends the pull-to-refresh animation, reporting success only when connected, and drops the
        // loading overlay either way.
        refreshLayout.finishRefresh(isConnected);
        layoutLoading.showContent();
    }

    @Override
    public void showTradeSchoolData(TradeSchoolData tradeSchoolData) {
        // A first page, whether from the lazy load or a refresh, discards all rows shown before.
        adapter.replaceData(tradeSchoolData.getData().getList());
    }

    @Override
    public void appendTradeSchoolData(TradeSchoolData tradeSchoolData) {
        adapter.addData(tradeSchoolData.getData().getList());
    }

    @Override
    public void finishLoadMore() {
        super.finishLoadMore();
        // Lets the adapter accept the next load-more request once the current one has finished.
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void showNoMoreData() {
        // Shows the end-of-list footer so no further pages are requested.
        adapter.loadMoreEnd();
    }
}
