/*
 * Shows one VIP column as a pull-to-refresh list. An optional row of subcolumns sits above paged
 * news items, and the news is fetched through HybirdPresenter by the column's category ids and
 * type. Results come back through the NewsView callbacks: showNews creates the news adapter once
 * and replaces its items, and appendNews and the load-more callbacks act on that same adapter. The
 * adapters outlive the view, and once data has been shown the visible-load flag is turned off.
 * Later view creations then re-attach the adapters to a fresh wrapper instead of starting from the
 * loading state.
 */
package com.nordevan.lgd.biz.news.vip.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.click.DebouncedClickListener;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.adapter.VipColumnTopListAdapter;
import com.nordevan.lgd.biz.news.bean.ContentModules;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.TopicItem;
import com.nordevan.lgd.biz.news.hybird.HybirdContract;
import com.nordevan.lgd.biz.news.hybird.HybirdPresenter;
import com.nordevan.lgd.biz.util.CategoryUtils;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.net.socket.SessionModule;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.List;

public class VipColumnFragment extends PagerFragment implements HybirdContract.NewsView {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvHybird;
    @BindView(R.id.layout_loading)
    LoadingLayout loadingLayout;
    private NewsAdapter newsAdapter;
    private VipColumnTopListAdapter topListAdapter;
    private HybirdPresenter presenter;
    private ContentModules.ExtraBean.ColumnsBean column;
    private AdapterWrapper adapterWrapper;
    private String referer = "";

    /**
     * The column goes under "data" and the referer under the referer key, and onViewCreated reads
     * both back. The statistic path is stored under "JStatisticPath", which this class never reads
     * itself.
     */
    public static VipColumnFragment newInstance(ContentModules.ExtraBean.ColumnsBean column, String referer, String statisticPath) {
        VipColumnFragment fragment = new VipColumnFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", column);
        bundle.putString(ReferTrack.REFERER_KEY, referer);
        bundle.putString("JStatisticPath", statisticPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_for_news;
    }

    @Override
    public String getStatisticSuffix() {
        // Before onViewCreated has read the arguments, column is null and the suffix is "".
        if(column != null){
            return column.getTitle();
        }
        return "";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new HybirdPresenter(this);
        // The "data" argument must be present, because column is dereferenced right after,
        // starting with the log line.
        column = (ContentModules.ExtraBean.ColumnsBean) getArguments().getSerializable("data");
        referer = getArguments().getString(ReferTrack.REFERER_KEY);
        Logger.d("第一次加载：onViewCreated" + column.getTitle() + "  firstload:" + isVisibleLoadEnabled());
        VirtualLayoutManager dvm = new VirtualLayoutManager(activity);
        rvHybird.setLayoutManager(dvm);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Caps cached views of type 0 at 10 in a pool private to this list.
        viewPool.setMaxRecycledViews(0, 10);
        rvHybird.setRecycledViewPool(viewPool);
        // A new wrapper is built on every view creation, so adapters kept from an earlier view
        // have to be added to it again.
        adapterWrapper = new AdapterWrapper(dvm);
        rvHybird.setAdapter(adapterWrapper);
        if (column.getSubcolumns() != null && column.getSubcolumns().size() > 0) {
            // The top-list adapter is created and added only once per fragment instance; later
            // passes just refresh its items.
            if (topListAdapter == null) {
                topListAdapter = new VipColumnTopListAdapter(column.getTitle(), referer, getStatisticPath(),getPageTitle());
                adapterWrapper.addAdapter(topListAdapter);
            }
            topListAdapter.setItems(column.getSubcolumns());
        }
        // View recreated after data was already loaded: re-attach the existing adapters
        if (!isVisibleLoadEnabled()) {
            if (topListAdapter != null) {
                adapterWrapper.addAdapter(topListAdapter);
            }
            if(newsAdapter != null){
                adapterWrapper.addAdapter((DelegateAdapter.Adapter) newsAdapter);
            }
            // Reports empty only when the re-attached adapters hold no items at all.
            if(adapterWrapper.getItemTotal() == 0){
                loadingLayout.showEmpty();
            }else{
                loadingLayout.showContent();
            }
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull-to-refresh requests the first page again, and the answer comes back
                // through showNews, which replaces the list.
                presenter.loadNewsByCid(CategoryUtils.joinIds(column.getCategory_ids()), column.getType());
                SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList(column.getTitle()));
            }
        });
        loadingLayout.setRetryListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick() {
                // A retry goes through the refresh layout, so it reuses the refresh listener
                // above.
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        // Presenter subscriptions are cleared before the view is torn down.
        presenter.clearDisposables();
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        // Shows the loading state first; showNews or onNetworkStateChanged later moves the layout
        // out of it.
        loadingLayout.showLoading();
        presenter.loadNewsByCid(CategoryUtils.joinIds(column.getCategory_ids()), column.getType());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showNews(NewsData data) {
        // Turning off visible loading makes the next onViewCreated take the re-attach branch.
        disableVisibleLoad();
        // A null or empty list shows the empty state and leaves any items already in the adapter
        // untouched.
        if (data.getList() != null && data.getList().size() > 0) {
            if(newsAdapter == null){
                newsAdapter = new NewsAdapter(column.getTitle(), 0, getStatisticPath(), getPageTitle());
                newsAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Paging continues from the last loaded item's offset. With 20 items, the
                        // offset of the item at index 19 is sent.
                        if (newsAdapter.getItems() != null && newsAdapter.getItems().size() > 0) {
                            presenter.loadMoreNewsByCid(CategoryUtils.joinIds(column.getCategory_ids()), column.getType(), newsAdapter.getItems().get(newsAdapter.getItems().size() - 1).getOffset());
                        }
                    }
                });
                // The news adapter is added to the wrapper only when it is first created; later
                // refreshes only replace its items.
                adapterWrapper.addAdapter((DelegateAdapter.Adapter) newsAdapter);
            }
            newsAdapter.replaceItems(data.getList());
        } else {
            loadingLayout.showEmpty();
        }
    }

    @Override
    public void appendNews(NewsData data) {
        // Requires that showNews has already created newsAdapter; otherwise this throws
        // NullPointerException.
        newsAdapter.appendItems(data.getList());
    }

    @Override
    public void showTopics(List<TopicItem> topics) {
    }

    @Override
    public void showLoadMoreFail() {
        // Like the other load-more callbacks below, this assumes the news adapter already exists.
        newsAdapter.showLoadFailed();
    }

    @Override
    public void showNoMoreData() {
        newsAdapter.showNoMore();
    }

    @Override
    public void enableLoadMore(boolean enable) {
        newsAdapter.showLoading();
    }

    @Override
    public void finishLoadMore() {
        newsAdapter.resetLoadMoreRequested();
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        // The refresh indicator always stops, with success equal to the connection state. The
        // content is shown only when connected; otherwise the loading layout keeps its current
        // state.
        refreshLayout.finishRefresh(isConnected);

        if (isConnected) {
            loadingLayout.showContent();
        }
    }
}
