/*
 * Shows one video channel as a pull-to-refresh list made of an optional slide section and a video
 * section, both held in one wrapper adapter over a virtual layout manager. The channel and a
 * statistics path arrive as fragment arguments. A presenter created in onViewCreated fetches data
 * and calls back showVideoData, appendVideoData and the load-more state methods. The section
 * adapters are created only when a response carries slides or categories. They stay on the
 * fragment across view recreation, so they can be reattached without another request. Refresh,
 * retry and visible loading all end in presenter.refreshChannel for the channel id.
 */
package com.nordevan.lgd.biz.news.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.news.adapter.SlideAdapter;
import com.nordevan.lgd.biz.news.adapter.VideoAdapter;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.VideoData;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.net.socket.SessionModule;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

public class VideoFragment extends PagerFragment implements VideoListContract.VideoListView {
    private static final String TAG = "VideoFragment";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv_list)
    RecyclerView rvVideo;

    @BindView(R.id.layout_loading)
    LoadingLayout loadingLayout;

    @BindDimen(R.dimen.news_header_radius)
    int headerRadius;

    @BindDimen(R.dimen.dividing_line_height)
    int dividingHeight;

    private SlideAdapter slideAdapter;

    private VideoAdapter videoAdapter;

    private AdapterWrapper adapterWrapper;

    private VideoListContract.VideoListPresenter presenter;

    private NavBar navBar;
    private String statisticPath;


    /**
     * Stores the channel under "data" and the path under "JStatisticPath"; onViewCreated reads the
     * same keys, so the two must stay in sync.
     */
    public static Fragment newInstance(NavBar navBar, String path) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", navBar);
        bundle.putString("JStatisticPath", path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_for_news;
    }

    @Override
    public void onResume() {
        // Clears the first-visible flag on the support delegate's visibility helper by reflection
        // before the superclass resume runs; any failure is printed and the resume still proceeds.
        try {
            VisibleDelegate visibleDelegate = this.getSupportDelegate().getVisibleDelegate();
            if (visibleDelegate != null) {
                ReflectUtils
                        .reflect(visibleDelegate)
                        .field("mIsFirstVisible", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void loadData() {
        // Needs navBar and presenter, which are only set in onViewCreated, so this must not run
        // before the view exists.
        loadingLayout.showLoading();
        presenter.refreshChannel(navBar.getId());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: " + this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navBar = getArguments().getParcelable("data");
        statisticPath = getArguments().getString("JStatisticPath");

        Logger.d("第一次加载：onViewCreated" + navBar.getName() + "  firstload:" + isVisibleLoadEnabled());
        presenter = new VideoListPresenterImpl(this);
        VirtualLayoutManager manager = new VirtualLayoutManager(activity);
        rvVideo.setLayoutManager(manager);
        // A pool private to this list that keeps up to 10 recycled views of view type 0.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        rvVideo.setRecycledViewPool(pool);
        adapterWrapper = new AdapterWrapper(manager);
        rvVideo.setAdapter(adapterWrapper);
        // When visible loading is off, adapters kept from an earlier view are reattached to the
        // new wrapper and content is shown without a request; either adapter may still be null if
        // its section never had data.
        if (!isVisibleLoadEnabled()) {
            if (slideAdapter != null) {
                adapterWrapper.addAdapter(slideAdapter);
            }
            if (videoAdapter != null) {
                adapterWrapper.addAdapter(videoAdapter);
            }
            //不是懒加载的数据已在前面加载过了
            loadingLayout.showContent();
        } else {
            try {//系统销毁重建
                Log.i(TAG, "onViewCreated savedInstanceState: " + savedInstanceState);

                // Reloads only when restored state says the fragment was left invisible; with no
                // saved state nothing is requested here.
                if (savedInstanceState != null
                        && Boolean.valueOf(savedInstanceState.getBoolean("fragmentation_invisible_when_leave"))) {
                    loadData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refreshChannel(navBar.getId());
                // The pull-to-refresh event is logged only when visible loading is off; the
                // refresh itself happens either way.
                if (!isVisibleLoadEnabled()) {//不是第一次加载列表
                    SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList(navBar.getName()));
                }
            }
        });
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through the refresh layout so the same refresh listener does the
                // reload.
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    @Override
    public void showLoadMoreFail() {
        videoAdapter.showLoadFailed();
    }

    @Override
    public void showNoMoreData() {
        videoAdapter.showNoMore();
    }

    @Override
    public void enableLoadMore(boolean enable) {
        videoAdapter.showLoading();
    }

    @Override
    public void finishLoadMore() {
        videoAdapter.resetLoadMoreRequested();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's subscriptions when the view is destroyed.
        presenter.clearDisposables();
    }

    @Override
    public void showVideoData(VideoData data, int page) {
        // Switches off visible loading once data has arrived; onViewCreated and the refresh
        // listener both branch on isVisibleLoadEnabled.
        disableVisibleLoad();
        // Each section adapter is created and added to the wrapper once, the first time its data
        // is non-empty; an empty or null list leaves that section's current items untouched.
        if (data.getSlides() != null && data.getSlides().size() != 0) {
            if (slideAdapter == null) {
                slideAdapter = new SlideAdapter(navBar.getName(), statisticPath);
                adapterWrapper.addAdapter(slideAdapter);
            }
            slideAdapter.setSlides(data.getSlides());
        }

        if (data.getCategories() != null && data.getCategories().size() != 0) {
            if (videoAdapter == null) {
                videoAdapter = new VideoAdapter(dividingHeight, navBar.getName(), statisticPath);
                adapterWrapper.addAdapter(videoAdapter);
                // Reaching the end of the video section asks the presenter for the next page of
                // this channel.
                videoAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        presenter.loadMoreChannel(navBar.getId());
                    }
                });
            }
            videoAdapter.replaceItems(data.getCategories());
        }
    }


    @Override
    public void appendVideoData(VideoData data, int page) {
        // Adds the next page's categories to the video section; the page argument is not used
        // here.
        videoAdapter.appendItems(data.getCategories());
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        // Passes the result to finish the refresh animation; the loading layout switches to
        // content only on success, so a failure leaves it as it was.
        refreshLayout.finishRefresh(connected);
        if (connected) {
            loadingLayout.showContent();
        }
    }
}
