/*
 * Lists news for one tag with pull-to-refresh and paging. onCreate injects the tag id and name,
 * sets up a virtual-layout list behind an AdapterWrapper, and starts an auto refresh. Each refresh
 * asks TagPresenter for the first page. The presenter answers through showNews, which adds the
 * news adapter on its first call and replaces its items, and through appendNews and the load-more
 * state callbacks, which all use that same adapter.
 */
package com.nordevan.lgd.biz.news.tag;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindDimen;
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
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

@Route(path = "/app/TagActivity")
public class TagActivity extends AbsRefreshLoadBackActivity implements TagContract.TagContractView {

  @BindView(R.id.rv_list) RecyclerView rvNews;
  @BindDimen(R.dimen.dividing_line_height) int dividingHeight;

  @BindView(R.id.titleBar) TitleBar titleBar;
  @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

  // Params
  @Autowired(name = "id") long tagId;
  @Autowired(name = "name") String tagName;

  private TagContract.TagContractPresenter presenter;

  private AdapterWrapper adapterWrapper;

  private NewsAdapter newsAdapter;

  private int refreshCount;
  private String referer;

  /**
   * In night theme the parent's answer is inverted.
   */
  @Override protected boolean isStatusBarDark() {
    if (isNightTheme()) {
      return !super.isStatusBarDark();
    }
    return super.isStatusBarDark();
  }

  @Override
  protected String getReferer() {
    // Appends this screen's name to the caller's trail, so referer "A" gives "A/标签列表"; a blank or
    // missing referer gives just "标签列表".
    if (TextCheckUtils.isNotBlank(referer)) {
      return referer + "/标签列表";
    } else {
      return "标签列表";
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_tag;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injection and the referer read happen before super.onCreate, so tagId, tagName and referer
    // are already set while the base class initializes.
    ARouter.getInstance().inject(this);
    referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
    super.onCreate(savedInstanceState);
    presenter = new TagPresenter(this);
    titleBar.setCenterTitle(tagName);

    VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
    rvNews.setLayoutManager(layoutManager);
    RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
    // Keeps up to 10 recycled views of view type 0 in a pool owned by this list.
    pool.setMaxRecycledViews( 0, 10 );
    rvNews.setRecycledViewPool(pool);

    adapterWrapper = new AdapterWrapper(layoutManager);
    rvNews.setAdapter(adapterWrapper);

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadNews(tagId);
        // The first refresh, started by autoRefresh below, is not logged: a count of 0 skips the
        // log and becomes 1, and every later pull is logged.
        if (refreshCount > 0) {
          SessionModule.instance().sendLogSelectFunc("下拉刷新");
        }
        refreshCount++;
      }
    });

    refreshLayout.autoRefresh();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    presenter.clearDisposables();
  }

  @Override public void showNews(final List<NewsItem> newsList) {
    // The news adapter is created and added to the wrapper once, on the first result; later
    // refreshes only replace its items. appendNews and the load-more callbacks use it directly, so
    // they expect showNews to have run first.
    if ( newsAdapter == null ) {
      newsAdapter = new NewsAdapter("标签列表", dividingHeight);
      newsAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
        @Override public void onLoadMore() {
          presenter.loadMoreNews(tagId);
        }
      });
      adapterWrapper.addAdapter( (DelegateAdapter.Adapter) newsAdapter );
    }
    newsAdapter.replaceItems(newsList);
  }

  @Override public void appendNews(List<NewsItem> newsList) {
    newsAdapter.appendItems(newsList);
  }

  @Override public void showLoadMoreFail() {
    newsAdapter.showLoadFailed();
  }

  @Override public void showNoMoreData() {
    newsAdapter.showNoMore();
  }

  /**
   * true shows the loading footer; false shows the no-more footer.
   */
  @Override public void enableLoadMore(boolean enable) {
    if (enable) {
      newsAdapter.showLoading();
    } else {
      newsAdapter.showNoMore();
    }
  }

  @Override public void finishLoadMore() {
    newsAdapter.resetLoadMoreRequested();
  }

  @Override public void onNetworkStateChanged(boolean connected) {
    // Ends the refresh, reporting success only when connected.
    refreshLayout.finishRefresh( connected);
  }

}
