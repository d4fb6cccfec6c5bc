/*
 * Shows an author's page: a header built from the routed extras, with a news list below it that
 * refreshes and pages through AuthorPresenter. onCreate injects the extras, sets up a
 * VirtualLayoutManager list holding the header adapter, and starts a refresh. The presenter then
 * calls back into showNews, appendNews and the load-more methods. The news adapter is created on
 * the first showNews call and added after the header.
 */
package com.nordevan.lgd.biz.news.author;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.framework.activity.AbsRefreshLoadBackActivity;
import com.nordevan.lgd.biz.news.adapter.AuthorHeaderAdapter;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

@Route(path = "/app/AuthorActivity")
public class AuthorActivity extends AbsRefreshLoadBackActivity
        implements AuthorContract.View2 {
    private AdapterWrapper adapterWrapper;

    private AuthorHeaderAdapter headerAdapter;
    private NewsAdapter newsAdapter;
    private AuthorContract.Presenter presenter;

    @BindView(R.id.rv_list)
    RecyclerView rvNews;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Autowired
    long authorId;

    @Autowired
    String avatarUrl;

    @Autowired
    String nickName;

    @Autowired
    String intro;

    private int refreshCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_author;
    }

    @Override
    protected boolean isStatusBarDark() {
        // In the night theme, the base class's status-bar darkness is inverted.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    private String referer;

    @Override
    protected String getReferer() {
        // For example, a referer of 首页 gives 首页/作者列表, and a null or blank referer gives just 作者列表.
        return TextCheckUtils.isNotBlank(referer) ? referer + "/作者列表" : "作者列表";
    }

    @Override
    public String getPageName() {
        return "作者列表页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so authorId, avatarUrl, nickName and intro already
        // hold the extras when anything reads them. The bound views are used only after
        // super.onCreate.
        ARouter.getInstance().inject(this);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);

        super.onCreate(savedInstanceState);

        presenter = new AuthorPresenter(this);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        rvNews.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool =new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled views of view type 0 in a pool owned by this list.
        viewPool.setMaxRecycledViews(0, 10);
        rvNews.setRecycledViewPool(viewPool);

        adapterWrapper = new AdapterWrapper(virtualLayoutManager);

        headerAdapter = new AuthorHeaderAdapter();
        headerAdapter.updateHeader(nickName, avatarUrl, intro);
        adapterWrapper.addAdapter(headerAdapter);

        rvNews.setAdapter(adapterWrapper);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadNews(authorId);
                // Only refreshes after the first one are logged
                if(refreshCount > 0) {
                    SessionModule.instance().sendLogSelectFunc("下拉刷新");
                }
                // The first call comes from autoRefresh with refreshCount 0, so it is not logged.
                // A later pull-to-refresh sees a count of 1 or more and logs one event.
                refreshCount++;
            }
        });

        StatisticsReporter.reportAuthorEvent(getStatisticPath(), getPageName(), "", nickName);
        // Triggers the first load through the refresh listener instead of calling the presenter
        // directly.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearDisposables();
    }

    public void showLoading() {
    }

    /**
     * newsAdapter stays null until the first showNews call, so this method and the other load-more
     * callbacks depend on showNews having run first.
     */
    @Override
    public void enableLoadMore(boolean enable) {
        if (enable) {
            newsAdapter.showLoading();
        }
    }

    @Override
    public void finishLoadMore() {
        newsAdapter.resetLoadMoreRequested();
    }

    @Override
    public void onNetworkStateChanged(boolean on) {
        // Ends the refresh animation, passing on as the success flag.
        refreshLayout.finishRefresh(on);
    }

    @Override
    public void showLoadMoreFail() {
        newsAdapter.showLoadFailed();
    }

    @Override
    public void showNoMoreData() {
        newsAdapter.showNoMore();
    }

    @Override
    public void showNews(List<NewsItem> newsItems, long totalNew) {
        // The adapter is created on the first result and added after the header; later calls reuse
        // it and only replace its items.
        if(newsAdapter == null) {
            newsAdapter = new NewsAdapter("", 0, getStatisticPath(), getPageName(), nickName);
            newsAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadMoreNews(authorId);
                }
            });
            adapterWrapper.addAdapter((DelegateAdapter.Adapter) newsAdapter);
        }
        headerAdapter.setTotalCount(totalNew);

        // Drop type-5 items that have no title
        if (newsItems != null && newsItems.size() > 0) {
            // Walks backward so that removing index i does not shift items not yet checked. For
            // example, in a list of three where index 1 is removed, index 0 is still visited next.
            // This changes the caller's list in place.
            for (int i = newsItems.size() - 1; i >= 0; i--) {
                if (newsItems.get(i).getItemType() == 5 && TextUtils.isEmpty(newsItems.get(i).getTitle())) {
                    newsItems.remove(i);
                }
            }
        }
        newsAdapter.replaceItems(newsItems);
    }

    @Override
    public void appendNews(List<NewsItem> newsItems) {
        // Drop type-5 items that have no title
        if (newsItems != null && newsItems.size() > 0) {
            for (int i = newsItems.size() - 1; i >= 0; i--) {
                if (newsItems.get(i).getItemType() == 5 && TextUtils.isEmpty(newsItems.get(i).getTitle())) {
                    newsItems.remove(i);
                }
            }
        }
        // Applies the same filter as showNews, then adds the remaining items after the current
        // ones instead of replacing them.
        newsAdapter.appendItems(newsItems);
    }
}
