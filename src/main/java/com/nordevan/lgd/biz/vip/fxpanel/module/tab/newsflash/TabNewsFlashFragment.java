/*
 * Shows the "快讯" (news flash) tab for one futures item as a paged list filtered by the item's
 * synonym words and tag ids, with no time window passed. As in the reference tab, the page field
 * is the next page to request, onSupportVisible loads page 1 until something arrives, and
 * load-more asks for the current field; the presenter replies through showNews or showError.
 * Unlike NewsFlashDialog, showNews drops any reply whose page is not the one the field expects.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.newsflash;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsFlashAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlash;
import com.nordevan.lgd.biz.vip.fxpanel.module.DingPanBaseFragment;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快讯
 */
public class TabNewsFlashFragment extends DingPanBaseFragment implements NewsFlashContract.NewsFlashView {
    @BindView(R2.id.rv_newsflash)
    RecyclerView mRecyclerView;
    /**
     * Held as BaseQuickAdapter, built on newsFlashList with three item layouts.
     */
    private BaseQuickAdapter adapter;
    private int page = 1;
    private Futures futures;
    private String currentTime;
    private String cateName;
    private NewsFlashContract.NewsFlashPresenter presenter;
    private List<NewsFlash> newsFlashList = new ArrayList<>();

    public static TabNewsFlashFragment newInstance(Futures futures, String cateName) {
        TabNewsFlashFragment fragment = new TabNewsFlashFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("futures", futures);
        bundle.putString("cateName", cateName);
        bundle.putString("title", "快讯");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        futures = (Futures) getArguments().getSerializable("futures");
        cateName = getArguments().getString("cateName");
        adapter = createAdapter();
        presenter = new NewsFlashPresenterImpl(this);
        currentTime = DateUtils.formatTomorrow("yyyy-MM-dd HH:mm:ss");
    }

    private BaseQuickAdapter createAdapter() {
        String contentBlock;
        NewsFlashAdapter newsFlashAdapter = new NewsFlashAdapter(newsFlashList, R.layout.fxpanel_item_list_news_flash,
                R.layout.fxpanel_item_list_news_flash_vip, R.layout.fxpanel_item_list_news_flash_data);
        newsFlashAdapter.setKeyword(cateName + "/快讯");
        // Same split as the reference tab: the text before the first slash of cateName, else the
        // fixed default.
        contentBlock = cateName.contains("/") ? cateName.split("/")[0] : "盯盘神器";
        newsFlashAdapter.setHighlight("会员页");
        newsFlashAdapter.setSource("内容块|" + contentBlock + "|" + futures.getName() + "|快讯");
        return newsFlashAdapter;
    }

    @Override
    public int getType() {
        return R.layout.fxpanel_fragment_tab_news_flash;
    }

    @Override
    public void onSuccess() {
        onComplete();
        page = 1;
        presenter.loadNews(page, 10, futures, null, null, futures.getSyno_words(), presenter.joinTagIds(futures));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Passes null start and end times, and passes the synonym words where the dialog
                // passes null.
                presenter.loadNews(page, 10, futures, null, null, futures.getSyno_words(), presenter.joinTagIds(futures));
            }
        }, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // A 16dp top padding with clipToPadding off gives the first row a gap, while rows still
        // scroll through the padded area.
        mRecyclerView.setPadding(0, DensityUtils.dpToPx(16.0F), 0, 0);
        mRecyclerView.setClipToPadding(false);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Retries page 1 on every visible event until a page arrives.
        if (page == 1) {
            presenter.loadNews(page, 10, futures, null, null, futures.getSyno_words(), presenter.joinTagIds(futures));
        }
    }

    @Override
    public void showNews(int page, List<NewsFlash> news) {
        // Stale replies are dropped: if onSuccess reset the field to 1 while page 3 was loading,
        // the page-3 reply arrives with 3 ≠ 1 and is ignored.
        if (page != this.page) {
            return;
        }
        if (page == 1) {
            newsFlashList.clear();
            adapter.getData().clear();
        }
        newsFlashList.addAll(news);
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.fxpanel_layout_empty, mRecyclerView, false));
        if (news.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // The field moves to the page after the one that arrived.
        this.page = page + 1;
    }

    @Override
    public void showError() {
        // The page stays put, so load-more retries the same page.
        adapter.loadMoreFail();
    }
}
