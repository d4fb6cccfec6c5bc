/*
 * Builds the trade-school home feed as a stack of section adapters inside one AdapterWrapper. The
 * sections are a random banner, slides, a hot header with report blocks, a latest header, news
 * split into top, middle and bottom lists, hot topics and portrait videos. The hybrid presenter
 * loads the page for the nav bar id. showNews creates each section adapter on first need and
 * appends it, so section order is fixed by creation order. Section adapters live in fields and are
 * re-added in that same order when the view is rebuilt. Audio rows start or pause the shared FM
 * player, and a player listener rebinds the audio rows on each state change.
 */
package com.nordevan.lgd.biz.news.tradeschool;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.presenter.UserVipPresenter;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.news.NewsContract;
import com.nordevan.lgd.biz.news.adapter.AudioBlockAdapter;
import com.nordevan.lgd.biz.news.adapter.ImgHeaderAdapter;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.adapter.PortraitVideoAdapter;
import com.nordevan.lgd.biz.news.adapter.ReportBlockAdapter;
import com.nordevan.lgd.biz.news.adapter.SlideAdapter;
import com.nordevan.lgd.biz.news.adapter.TopicAdapter;
import com.nordevan.lgd.biz.news.audio.AudioContract;
import com.nordevan.lgd.biz.news.audio.AudioPresenter;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.NavBarAdBean;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.TopicItem;
import com.nordevan.lgd.biz.news.hybird.HybirdContract;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

public class TradeSchoolFragment  extends PagerFragment implements  NewsContract.NewsView,
        AudioContract.AudioCollectionView, HybirdContract.NewsView {

    private final String tag = getClass().getSimpleName();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvHybird;
    @BindView(R.id.layout_loading)
    LoadingLayout loadingLayout;

    private ImgHeaderAdapter imgHeaderAdapter;
    private SlideAdapter slideAdapter;
    private TradeSchoolHeaderAdapter hotHeaderAdapter;
    private TradeSchoolHeaderAdapter latestHeaderAdapter;
    private NewsAdapter topNewsAdapter;
    private NewsAdapter midNewsAdapter;
    private NewsAdapter bottomNewsAdapter;
    private TopicAdapter topicAdapter;
    private PortraitVideoAdapter portraitVideoAdapter;
    private ReportBlockAdapter reportBlockAdapter;

    private HybirdContract.NewsPresenter hybirdPresenter;

    private UserVipPresenter vipStatus = new UserVipPresenter();

    private NavBar navBar;
    private String statisticPath;
    private AudioPresenter audioPresenter;
    private AudioBlockAdapter audioBlockAdapter;
    private AdapterWrapper adapterWrapper;
    /**
     * Set from the top list's item count whenever an audio control in the top or bottom list is
     * tapped.
     */
    private int playingPosition = -1;
    /**
     * Each playing or paused event rebinds the audio block and the audio rows of the bottom list.
     * Both are guarded because either section may not exist yet.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            if(audioBlockAdapter != null) {
                adapterWrapper.notifyAdapterChanged(audioBlockAdapter);
            }
            if(bottomNewsAdapter != null) {
                adapterWrapper.notifyAudioItemsChanged(bottomNewsAdapter);
            }
        }
        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            if(audioBlockAdapter != null) {
                adapterWrapper.notifyAdapterChanged(audioBlockAdapter);
            }
            if(bottomNewsAdapter != null) {
                adapterWrapper.notifyAudioItemsChanged(bottomNewsAdapter);
            }
        }
    };

    public static Fragment newInstance(NavBar navBar, String statisticPath) {
        TradeSchoolFragment fragment = new TradeSchoolFragment();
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

    private boolean firstLoad = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FmPlayerManager.getInstance().addPlayStateListener(playerListener);
        hybirdPresenter = new com.nordevan.lgd.biz.news.hybird.HybirdPresenter(this);
        audioPresenter = new AudioPresenter(this);
        // Arguments are required here: newInstance stores the nav bar under "data", and a missing
        // bundle or nav bar throws on these lines.
        navBar = getArguments().getParcelable("data");
        statisticPath = getArguments().getString("JStatisticPath");
        Logger.d("第一次加载：onViewCreated" + navBar.getName());
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        rvHybird.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 detached views of view type 0 for reuse across sections.
        viewPool.setMaxRecycledViews(0, 10);
        rvHybird.setRecycledViewPool(viewPool);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvHybird.getItemAnimator();
        // Turns off the change cross-fade so the frequent player-state notifications rebind rows
        // in place.
        itemAnimator.setSupportsChangeAnimations(false);

        adapterWrapper = new AdapterWrapper(layoutManager);
        rvHybird.setAdapter(adapterWrapper);
        // When visible-triggered loading is off, adapters kept from an earlier view are
        // re-attached in the order showNews first creates them, banner first. The overlay is
        // hidden because data is already bound.
        if (!isVisibleLoadEnabled()) {
            if (imgHeaderAdapter != null) {
                adapterWrapper.addAdapter(imgHeaderAdapter);
            }

            if (slideAdapter != null) {
                adapterWrapper.addAdapter(slideAdapter);
            }

            if (hotHeaderAdapter != null) {
                adapterWrapper.addAdapter(hotHeaderAdapter);
            }

            if (reportBlockAdapter != null) {
                adapterWrapper.addAdapter(reportBlockAdapter);
            }

            if (latestHeaderAdapter != null) {
                adapterWrapper.addAdapter(latestHeaderAdapter);
            }

            if (topNewsAdapter != null) {
                adapterWrapper.addAdapter((DelegateAdapter.Adapter) topNewsAdapter);
            }

            if (topicAdapter != null) {
                adapterWrapper.addAdapter(topicAdapter);
            }


            if (midNewsAdapter != null) {
                adapterWrapper.addAdapter((DelegateAdapter.Adapter) midNewsAdapter);
            }

            if (portraitVideoAdapter != null) {
                adapterWrapper.addAdapter(portraitVideoAdapter);
            }

            if (bottomNewsAdapter != null) {
                adapterWrapper.addAdapter((DelegateAdapter.Adapter) bottomNewsAdapter);
            }
            loadingLayout.showContent();
        } else {
            try {
                // On restore, loads at once if the saved state marks the fragment as invisible
                // when it was left; any failure is printed and ignored.
                if (savedInstanceState != null && Boolean.valueOf(savedInstanceState.getBoolean("fragmentation_invisible_when_leave"))) {
                    loadData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the whole page for this nav bar and logs the action with
                // the tab name.
                hybirdPresenter.loadPage(navBar.getId());
                SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList(navBar.getName()));
            }
        });

        rvHybird.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed only when the fragment itself is destroyed, not with each view,
        // which is why its callbacks check for null adapters.
        FmPlayerManager.getInstance().removePlayStateListener(playerListener);
    }

    @Override
    public void onDestroyView() {
        // Pending requests of both presenters are dropped before the views go away.
        hybirdPresenter.clearDisposables();
        audioPresenter.clearDisposables();
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        Logger.d("第一次加载：" + navBar.getName());
        // Shows the loading overlay, which onNetworkStateChanged hides again.
        loadingLayout.showLoading();
        hybirdPresenter.loadPage(navBar.getId());

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            VisibleDelegate visibleDelegate = getSupportDelegate().getVisibleDelegate();
            if (visibleDelegate != null) {
                // Writes false into the visible delegate's private first-visible flag by
                // reflection before super.onResume runs. The step is skipped when there is no
                // delegate, and any reflection error is printed and ignored.
                ReflectUtils.reflect(visibleDelegate).field("mIsFirstVisible", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void showAudioDetail(AudioDetail detail) {

    }

    @Override
    public void onNavBarsLoaded(List<NavBar> navBars) {

    }

    @Override
    public void showNews(NewsData newsData) {


        // Called before any section is bound; onViewCreated re-attaches kept adapters only when
        // isVisibleLoadEnabled() is false.
        disableVisibleLoad();
        bindBanner(newsData);

        // Sections whose data is missing or empty are skipped, and an adapter created on an
        // earlier load then keeps its previous content.
        if (newsData.getSlides() != null && newsData.getSlides().size() != 0) {
            if (slideAdapter == null) {
                slideAdapter = new SlideAdapter(navBar.getName());
                adapterWrapper.addAdapter(slideAdapter);
            }
            slideAdapter.setSlides(newsData.getSlides());
        }
        // The hot header and the report block are created together the first time reports arrive,
        // so the header sits directly above the blocks.
        if (newsData.getExclusive_report() != null && newsData.getExclusive_report().size() != 0) {

            if (hotHeaderAdapter == null) {
                hotHeaderAdapter = new TradeSchoolHeaderAdapter("热门栏目");
                adapterWrapper.addAdapter(hotHeaderAdapter);
            }
            if (reportBlockAdapter == null) {
                reportBlockAdapter = new ReportBlockAdapter(navBar.getName());
                adapterWrapper.addAdapter(reportBlockAdapter);
            }
            reportBlockAdapter.setReports(newsData.getExclusive_report());
        }

        // The latest header is added on every first bind, even when the news list is null or
        // empty.
        if (latestHeaderAdapter == null) {
            latestHeaderAdapter = new TradeSchoolHeaderAdapter("最新小课");
            adapterWrapper.addAdapter(latestHeaderAdapter);
        }
        // The news list is split three ways: top takes up to two items, middle the next up to two
        // but only when portrait videos exist, and bottom the rest. With 7 items and videos, top
        // gets 0–1, middle 2–3 and bottom 4–6; without videos, bottom gets 2–6.
        int listSize = newsData.getList() == null ? 0 : newsData.getList().size();
        int counter = 0;
        if (newsData.getList() != null) {
            counter = Math.min(2, listSize);
            if (counter != 0) {
                if (topNewsAdapter == null) {
                    topNewsAdapter = new NewsAdapter(navBar.getName(), 0);
                    topNewsAdapter.setTabName(statisticPath);
                    // The top list never triggers paging; only the bottom list does.
                    topNewsAdapter.disableLoadMore();
                    topNewsAdapter.setOnItemChildClickListener(new NewsAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(View view, NewsItem newsItem) {
                            // Both the play icon and the fm view toggle playback of the tapped
                            // item.
                            if( view.getId()==R.id.iv_play){
                                playingPosition = topNewsAdapter.getItemCount();
                                togglePlay(view, newsItem);
                            } else if( view.getId()==R.id.fm){
                                playingPosition = topNewsAdapter.getItemCount();
                                togglePlay(view, newsItem);
                            }
                        }
                    });
                    adapterWrapper.addAdapter((DelegateAdapter.Adapter) topNewsAdapter);
                }
                topNewsAdapter.replaceItems(newsData.getList().subList(0, counter));
            }
        }

        // Topics are shown only when the reported total is non-zero.
        if (newsData.getHot_topics() != null&& newsData.getHot_topics().getTotal() != 0L) {
            if (topicAdapter == null) {
                topicAdapter = new TopicAdapter(navBar.getName());
                adapterWrapper.addAdapter(topicAdapter);

                topicAdapter.setOnItemChildClickListener(new SingleViewAdapter.OnItemChildClickListener() {
                    @Override
                    public void onChildClick(View view) {
                        SessionModule.instance().sendLogSelectFunc("点击换一批", Arrays.asList(new String[]{SessionUtil.getTabStr()}));
                        // The topic button logs the click with the current tab string and asks the
                        // presenter for a new set, which arrives through showTopics.
                        hybirdPresenter.refresh();
                    }
                });
            }
            topicAdapter.setTopics(newsData.getHot_topics().getList());
        }

        if (newsData.getPortrait_videos() != null) {

            if (newsData.getList() != null) {

                // counter is still at most 2 here, so videoCounter equals the number of items the
                // top list used; when that covers the whole list, no middle list is made. With 3
                // items, the middle list gets item 2 only, and counter becomes 3.
                int videoCounter = Math.min(counter, listSize);
                if(videoCounter!=listSize){
                    if (midNewsAdapter == null) {
                        midNewsAdapter = new NewsAdapter(navBar.getName(), 0);
                        midNewsAdapter.setTabName(statisticPath);
                        midNewsAdapter.disableLoadMore();
                        adapterWrapper.addAdapter((DelegateAdapter.Adapter) midNewsAdapter);
                    }
                    // at most two items go above the videos; the rest follow below them
                    counter = Math.min(videoCounter + 2, listSize);
                    midNewsAdapter.replaceItems(newsData.getList().subList(videoCounter, counter));
                }
            }
            if (portraitVideoAdapter == null) {
                portraitVideoAdapter = new PortraitVideoAdapter();
                adapterWrapper.addAdapter(portraitVideoAdapter);
            }

            // Videos are shown whenever the video list is non-null, even if it is empty.
            portraitVideoAdapter.setVideoList(newsData.getPortrait_videos());
        }

        if (newsData.getList() != null) {
            // counter now marks the first unplaced item; with 2 items and no videos it equals
            // listSize, so no bottom list is created.
            counter = Math.min(counter, listSize);
            if(counter!=listSize) {
                if (bottomNewsAdapter == null) {
                    bottomNewsAdapter = new NewsAdapter(navBar.getName(), 0);
                    bottomNewsAdapter.setTabName(statisticPath);
                    bottomNewsAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Reaching the end of the bottom list asks the presenter for more via
                            // setTabIndex with the nav bar id. Results return through appendNews,
                            // showLoadMoreFail, showNoMoreData or finishLoadMore.
                            hybirdPresenter.setTabIndex(navBar.getId());
                        }
                    });

                    bottomNewsAdapter.setOnItemChildClickListener(new NewsAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(View view, NewsItem newsItem) {
                            if( view.getId()==R.id.iv_play){
                                playingPosition = topNewsAdapter.getItemCount();
                                togglePlay(view, newsItem);
                            } else if( view.getId()==R.id.fm){
                                playingPosition = topNewsAdapter.getItemCount();
                                togglePlay(view, newsItem);
                            }
                        }
                    });
                    adapterWrapper.addAdapter((DelegateAdapter.Adapter) bottomNewsAdapter);
                }

                // Takes everything from counter to the end, so each item lands in exactly one of
                // the three lists.
                bottomNewsAdapter.replaceItems(newsData.getList().subList(counter, newsData.getList().size()));
            }
        }
        // Returns the feed to the top after each full bind.
        rvHybird.scrollTo(0, 0);
    }

    private void togglePlay(View view, NewsItem newsItem) {
        // The tag holds the control's state: "pause" means stopped, so a tap starts playback and
        // marks the control "play". Any other tag, including none, is treated as playing and
        // pauses, so an untagged control's first tap pauses.
        if ("pause".equals(view.getTag())) {
            SessionUtil.setTabStr(navBar.getName());
            view.setTag("play");
            audioPresenter.playAudio(newsItem, true,navBar.getName());

            SessionModule.instance().sendLogSelectFuncId("点击音频播放", newsItem.getId(), newsItem.getType(), Collections.singletonList(navBar.getName()));
        } else {

            SessionUtil.setTabStr(navBar.getName());
            view.setTag("pause");
            FmPlayerManager.getInstance().pause();
            // The floating player window is told playback stopped only when both the window and
            // its listener exist.
            if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }
            SessionModule.instance().sendLogSelectFuncId("暂停播放", newsItem.getId(), newsItem.getType(), Collections.singletonList(navBar.getName()));
        }
    }

    @Override
    public void showNewsPage(List<NewsItem> newsItems, int lastId) {

    }

    @Override
    public void appendNews(NewsData newsData) {
        // Appends a loaded page to the bottom list; this and the other load-more callbacks below
        // expect showNews to have created that list.
        bottomNewsAdapter.appendItems(newsData.getList());
    }

    @Override
    public void appendNews(List<NewsItem> newsItems) {

    }

    @Override
    public void showNews(List<NewsItem> newsItems) {

    }

    @Override
    public void showLoadMoreFail() {
        bottomNewsAdapter.showLoadFailed();
    }

    @Override
    public void showNoMoreData() {
        bottomNewsAdapter.showNoMore();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void enableLoadMore(boolean enabled) {
        if (enabled) {
            // Enabled shows the loading footer; disabled shows the no-more footer.
            bottomNewsAdapter.showLoading();
        } else {
            bottomNewsAdapter.showNoMore();
        }
    }

    @Override
    public void finishLoadMore() {
        // Re-arms the bottom list so the next scroll to its end can request another page.
        bottomNewsAdapter.resetLoadMoreRequested();
    }

    @Override
    public void showTopics(List<TopicItem> topics) {
        // Expects the topic section that showNews created.
        topicAdapter.setTopics(topics);
    }

    @Override
    public void showPlayState(String id, NewsItem item) {

    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        // Ends the refresh animation with the connection state as its success flag, and hides the
        // loading overlay either way.
        refreshLayout.finishRefresh(isConnected);
        loadingLayout.showContent();
    }

    private void bindBanner(NewsData newsData) {
        // 先绑定屏幕上的banner，由于banner是随机的，这里先要获得一个随机的banner。
        NavBarAdBean navBarAdBean = pickBanner(newsData);
        if (navBarAdBean != null) {
            updateHeaderAd(navBarAdBean.getImg(), navBarAdBean.getRedirect_url());
        } else {
            updateHeaderAd((String) null, null);
        }
    }

    @Nullable
    private NavBarAdBean pickBanner(NewsData newsData) {
        // With no banners, or none matching the user's VIP state, the result is null, and the
        // header section is removed.
        if (newsData.getBanners() == null || newsData.getBanners().size() == 0) {
            return null;
        }
        List<NavBarAdBean> bannerList = new ArrayList<>();
        for (NavBarAdBean bannerBean : newsData.getBanners()) {
            // VIP users see only banners whose vip value is 1, other users only those whose value
            // is 0; banners with any other value are never picked.
            if (vipStatus.isVip()) {
                if (1 == bannerBean.getVip()) {
                    bannerList.add(bannerBean);
                }
            } else {
                if (bannerBean.getVip() == 0) {
                    bannerList.add(bannerBean);
                }
            }
        }
        if (bannerList.size() == 0) {
            return null;
        }
        // The index stays in 0..size-1. With 3 banners, random()*3 truncates to 0, 1 or 2.
        return bannerList.get((int) (Math.random() * bannerList.size()));
    }

    private void updateHeaderAd(String img, String url) {
        // A null or empty image removes the header section; setting the wrapper on the
        // RecyclerView again makes it rebuild with the new section list.
        if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) img)) {
            if (imgHeaderAdapter != null) {
                adapterWrapper.removeAdapter(imgHeaderAdapter);
                imgHeaderAdapter = null;
                rvHybird.setAdapter(adapterWrapper);
            }
        } else {
            if ( imgHeaderAdapter == null) {
                imgHeaderAdapter = new ImgHeaderAdapter(navBar.getName());
                // Inserted at position 0 so the banner heads the feed, ahead of any sections added
                // earlier.
                adapterWrapper.addAdapter(0, imgHeaderAdapter);
                rvHybird.setAdapter(adapterWrapper);
            }
            imgHeaderAdapter.setHeaderData(img, url);
        }
    }
}
