/*
 * Shows one strategy news tab as a RecyclerView whose VirtualLayoutManager stacks sub-adapters
 * inside an AdapterWrapper. HybirdPresenter fetches pages through loadPage and calls back showNews
 * for the first page and appendNews for later ones; the load-more status methods act on
 * moreStrategyAdapter. Sub-adapters are created when data first arrives and are kept in fields, so
 * a recreated view can re-attach them without a new request. News after the first item is grouped
 * two per row into wrapper items of type "strategy".
 */
package com.nordevan.lgd.biz.news.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.news.adapter.StrategyAdapter;
import com.nordevan.lgd.biz.news.adapter.StrategyTopListAdapter;
import com.nordevan.lgd.biz.news.adapter.TopicAdapter;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.TopicItem;
import com.nordevan.lgd.biz.news.hybird.HybirdContract;
import com.nordevan.lgd.biz.news.hybird.HybirdPresenter;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.net.socket.SessionModule;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

public class StrategyFragment extends PagerFragment implements HybirdContract.NewsView {

    private StrategyTopListAdapter topListAdapter;
    private StrategyAdapter moreStrategyAdapter;
    private StrategyAdapter strategyAdapter;
    private TopicAdapter topicAdapter;
    private NavBar navBar;  // 导航栏
    private String statisticPath;   // 统计使用
    private AdapterWrapper adapterWrapper;
    private HybirdContract.NewsPresenter presenter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvHybird;
    @BindView(R.id.layout_loading)
    LoadingLayout loadingLayout;

    /**
     * The bundle keys written here are the ones onViewCreated reads back, so the two must change
     * together.
     */
    public static Fragment newInstance(NavBar navBar, String path) {
        Fragment fragment = new StrategyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("JStatisticPath", path);
        bundle.putParcelable("data", navBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_for_news;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new HybirdPresenter(this);
        // getArguments() must be non-null, so a fragment not built through newInstance fails here.
        navBar = getArguments().getParcelable("data");
        statisticPath = getArguments().getString("JStatisticPath");

        Logger.d("第一次加载：" + "onViewCreated" + navBar.getName() + "  firstload:" + isVisibleLoadEnabled());


        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        rvHybird.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Caps the shared pool at 10 recycled views for view type 0.
        recycledViewPool.setMaxRecycledViews(0, 10);
        rvHybird.setRecycledViewPool(recycledViewPool);
        adapterWrapper = new AdapterWrapper(layoutManager);
        rvHybird.setAdapter(adapterWrapper);
        // With visible loading off, adapters still held in fields from an earlier view are added
        // to the new wrapper in a fixed order, and content is shown without a request.
        if (!isVisibleLoadEnabled()) {
            if (topListAdapter != null) adapterWrapper.addAdapter(topListAdapter);
            if (strategyAdapter != null) adapterWrapper.addAdapter(strategyAdapter);
            if (topicAdapter != null) adapterWrapper.addAdapter(topicAdapter);
            if (moreStrategyAdapter != null) adapterWrapper.addAdapter(moreStrategyAdapter);
            loadingLayout.showContent();
        } else {
            try {
                // Otherwise data loads here only when the saved state carries the
                // fragmentation_invisible_when_leave flag; any exception is printed and ignored.
                if (savedInstanceState != null && Boolean.valueOf(savedInstanceState.getBoolean("fragmentation_invisible_when_leave"))) {
                    loadData();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }





        // A pull reloads this tab's first page and logs the action with the tab name.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadPage(navBar.getId());
                SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList(navBar.getName()));
            }
        });
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Disposes pending presenter requests before super tears the views down.
        presenter.clearDisposables();
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        loadingLayout.showLoading();
        presenter.loadPage(navBar.getId());
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // Sets the delegate's mIsFirstVisible flag to false by reflection before
            // super.onResume runs. If the delegate lacks the field, the exception is printed and
            // resume continues.
            VisibleDelegate visibleDelegate = getSupportDelegate().getVisibleDelegate();
            if (visibleDelegate != null) {
                ReflectUtils.reflect(visibleDelegate).field("mIsFirstVisible", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void showNews(NewsData data) {
        // Turns visible loading off once data has arrived, which affects the branch onViewCreated
        // takes when the view is next created.
        disableVisibleLoad();
        // The top list is shown only when the analyst list is non-empty, and it is filled from the
        // exclusive reports.
        if (data.getAnalyst() != null && data.getAnalyst().size() != 0) {
            if (topListAdapter == null) {
                topListAdapter = new StrategyTopListAdapter(navBar.getName());
                adapterWrapper.addAdapter(topListAdapter);
            }
            topListAdapter.setReports(data.getExclusive_report());
        }

        int listSize = data.getList() == null ? 0 : data.getList().size();
        //显示前几条新闻
        if (data.getList() != null && Math.min(3, listSize) == 3) {

            // Each adapter is created and added to the wrapper once; later calls only replace its
            // items, which keeps the wrapper order fixed.
            if (strategyAdapter == null) {
                strategyAdapter = new StrategyAdapter(navBar.getName(), 0);
                strategyAdapter.setTag(statisticPath);
                strategyAdapter.disableLoadMore();
                adapterWrapper.addAdapter(strategyAdapter);
            }
            List<NewsItem> firstItems = new ArrayList<>();
            firstItems.add(data.getList().get(0));

            NewsItem topTwoItem = new NewsItem();
            topTwoItem.setType("strategy");
            List<NewsItem> toptwoList = new ArrayList<>();
            toptwoList.add(data.getList().get(1));
            toptwoList.add(data.getList().get(2));
            topTwoItem.setList(toptwoList);
            firstItems.add(topTwoItem);

            strategyAdapter.replaceItems(firstItems);
        }

        //后续的新闻数据处理
        if (data.getList() != null && data.getList().size() > 3) {
            int showCount = Math.min(3, listSize);
            // Items from index 3 onward are paired. For 8 items, realcount is 2, giving pairs
            // (3,4) and (5,6), and needAddCount is 1, which adds item 7 as a single row.
            int realcount = (data.getList().size() - 3) / 2;
            int needAddCount = (data.getList().size() - 3) % 2;
            List<NewsItem> items = new ArrayList<>();

            if (realcount > 0) {
                for (int i = 0; i < realcount; i++) {
                    NewsItem item = new NewsItem();
                    item.setType("strategy");
                    List<NewsItem> list = new ArrayList<>();
                    list.add(data.getList().get(3 + 2 * i));
                    list.add(data.getList().get(4 + 2 * i));
                    item.setList(list);
                    items.add(item);
                }
            }

            if (needAddCount > 0) {
                items.add(data.getList().get(data.getList().size() - 1));
            }
            // Inside this block the list has more than 3 items, so showCount is 3 and this
            // condition is always true.
            if (showCount != listSize) {
                if (moreStrategyAdapter == null) {
                    moreStrategyAdapter = new StrategyAdapter(navBar.getName(), 0);
                    moreStrategyAdapter.setTag(statisticPath);
                    // Reaching the end of this adapter asks the presenter, through setTabIndex,
                    // for the next page of this tab.
                    moreStrategyAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            presenter.setTabIndex(navBar.getId());
                        }
                    });
                    adapterWrapper.addAdapter(moreStrategyAdapter);
                }
                // Marks the first row of the continued list. items is never empty here, since at
                // least one item follows index 2.
                items.get(0).setStrategyTopShow(true);
                moreStrategyAdapter.replaceItems(items);
            }

        }
    }

    @Override
    public void appendNews(NewsData data) { //加载更多数据
        // Returns early for null data or an empty list. Otherwise it relies on showNews having
        // already created moreStrategyAdapter.
        if (data == null || data.getList().size() == 0) {
            return;
        }

        // Same pairing as in showNews but starting at index 0: 5 items give pairs (0,1) and (2,3)
        // plus item 4 alone.
        int realcount = data.getList().size() / 2;
        int needAddCount = data.getList().size() % 2;
        List<NewsItem> items = new ArrayList<>();

        if (realcount > 0) {
            for (int i = 0; i < realcount; i++) {
                NewsItem item = new NewsItem();
                item.setType("strategy");
                List<NewsItem> list = new ArrayList<>();
                list.add(data.getList().get(2 * i));
                list.add(data.getList().get(1 + 2 * i));
                item.setList(list);
                items.add(item);
            }
        }

        if (needAddCount > 0) {
            items.add(data.getList().get(data.getList().size() - 1));
        }

        moreStrategyAdapter.appendItems(items);
    }

    @Override
    public void showLoadMoreFail() {
        // This and the load-more callbacks below need moreStrategyAdapter, which exists only after
        // showNews received more than 3 items.
        moreStrategyAdapter.showLoadFailed();
    }

    @Override
    public void showNoMoreData() {
        moreStrategyAdapter.showNoMore();
    }

    @Override
    public void enableLoadMore(boolean isForce) {
        // isForce is not consulted; the footer always switches to its loading state.
        moreStrategyAdapter.showLoading();
    }

    @Override
    public void finishLoadMore() {
        moreStrategyAdapter.resetLoadMoreRequested();
    }

    @Override
    public void showTopics(List<TopicItem> topics) {
        topicAdapter.setTopics(topics);
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        // Ends the pull-to-refresh using the connection state as its success flag, and leaves the
        // loading view either way.
        refreshLayout.finishRefresh(isConnected);
        loadingLayout.showContent();
    }
}
