/*
 * Shows a video channel's items in a two-column grid, loads them page by page through a presenter,
 * and opens a tapped item either in the TikTokLauncher player or on a detail screen. The channel
 * arrives as a parcel under "data" in the arguments. onViewCreated reads it, builds the adapter,
 * grid and listeners, and requests the first page. The presenter answers through showVideoData for
 * a refresh and appendVideoData for a further page, and both store the page number that playVideo
 * later passes to the player. Pull-to-refresh, load-more and loadData all call the same presenter
 * with the channel id, and onDestroyView clears the presenter's disposables.
 */
package com.nordevan.lgd.biz.news.portvideo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.news.adapter.VideoChannelAdapter;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.VideoData;
import com.nordevan.lgd.biz.news.video.VideoListContract;
import com.nordevan.lgd.biz.news.video.VideoListPresenterImpl;
import com.nordevan.lgd.biz.view.GridSpaceItemDecoration;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.vsplay.TikTokLauncher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 视频频道列表，以两列网格展示
 */
public class PortVideoFragment extends PagerFragment implements VideoListContract.VideoListView {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvVideo;
    @BindView(R.id.layout_loading)
    LoadingLayout loadingLayout;

    private VideoChannelAdapter videoAdapter;
    private VideoListContract.VideoListPresenter presenter;
    private NavBar navBar;
    /**
     * Last page number reported by either presenter callback, passed to TikTokLauncher.start
     * together with the loaded items.
     */
    private int page;

    /**
     * Puts the channel under "data" and the statistics path under "JStatisticPath"; onViewCreated
     * reads "data" back, so a fragment created without this factory has no arguments to read.
     */
    public static Fragment newInstance(NavBar navBar, String statisticPath) {
        PortVideoFragment fragment = new PortVideoFragment();
        Bundle args = new Bundle();

        args.putParcelable("data", navBar);
        args.putString("JStatisticPath", statisticPath);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_for_news;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // navBar must be non-null from here on, because every presenter request dereferences
        // navBar.getId().
        navBar = getArguments().getParcelable("data");

        videoAdapter = new VideoChannelAdapter(1);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsItem item = (NewsItem) adapter.getItem(position);
                // Play type 1 opens the player with the whole loaded list and the tapped position;
                // any other value opens the detail route with the item id converted to a string.
                if (item.getPlay_type() == 1) {
                    playVideo(adapter.getData(), item, position);
                } else {
                    ARouter.getInstance().build("/app/VideoDetailActivity")
                            .withString("id", String.valueOf(item.getId()))
                            .navigation();
                }
            }
        });
        rvVideo.setLayoutManager(new GridLayoutManager(activity, 2));
        rvVideo.addItemDecoration(new GridSpaceItemDecoration(14.0F, 0.0F, 20.0F, 0.0F, 20.0F, 0.0F));
        rvVideo.setAdapter(videoAdapter);
        rvVideo.setBackgroundResource(R.color.base_white);
        bindRefreshAdapter(refreshLayout, videoAdapter);

        // The presenter is given this fragment as its view, so its callbacks land in showVideoData
        // and appendVideoData below.
        presenter = new VideoListPresenterImpl(this);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.refreshChannelList(navBar.getId());
            }
        });
        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreChannelList(navBar.getId());
            }
        }, rvVideo);
        // The loading state stays up until showVideoData switches the layout to content.
        loadingLayout.showLoading();
        presenter.refreshChannelList(navBar.getId());
    }

    /**
     * Repeats the initial request: shows the loading state and reloads the first page of the same
     * channel.
     */
    @Override
    protected void loadData() {
        loadingLayout.showLoading();
        presenter.refreshChannelList(navBar.getId());
    }

    private void playVideo(List<NewsItem> items, NewsItem item, int position) {
        // The count given to the player is never below 20; for example, 12 loaded items give 20,
        // while 35 give 35.
        int total = items.size() > 20 ? items.size() : 20;
        TikTokLauncher.start(getActivity(), item.toSmallVideos(items), position,
                String.valueOf(navBar.getId()), page, total);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the presenter's pending work once the views its callbacks would update are gone.
        presenter.clearDisposables();
    }

    @Override
    public void showVideoData(VideoData data, int page) {
        // A refresh replaces the whole list and turns off the base class's visible-load trigger.
        this.page = page;
        disableVisibleLoad();
        loadingLayout.showContent();
        videoAdapter.setNewData(data.getList());
    }

    @Override
    public void appendVideoData(VideoData data, int page) {
        // A further page is added after the items already shown, leaving earlier rows in place.
        this.page = page;
        videoAdapter.addData(data.getList());
    }
}
