/*
 * Shows one news tab as a single RecyclerView whose vlayout AdapterWrapper stacks sections: a
 * slide carousel, a '免费体验' list with a header, a topic block, and a '最近更新' list with a header. The
 * StoryPresenter fetches data on first load, pull-to-refresh or retry, and its result arrives in
 * showStory. showStory creates each section adapter once, appends it in that order, and after that
 * only replaces its items. The section adapters live in fields, so when the view is rebuilt,
 * onViewCreated re-adds them to a fresh wrapper instead of reloading. Play buttons toggle audio
 * through the presenter and FmPlayerManager, and a player state listener is registered for the
 * life of the view.
 */
package com.nordevan.lgd.biz.news.story;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.nordevan.lgd.bean.SubNavBar;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.click.DebouncedClickListener;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.adapter.SegmentHeaderAdapter;
import com.nordevan.lgd.biz.news.adapter.StorySlideAdapter;
import com.nordevan.lgd.biz.news.adapter.TopicAudioAdapter;
import com.nordevan.lgd.biz.news.audio.FreeBooksActivity;
import com.nordevan.lgd.biz.news.audio.LatestAudioActivity;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.Story;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.net.socket.SessionModule;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.List;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

public class StoryFragment extends PagerFragment implements StoryContract.StoryView {

    /**
     * These views are set by StoryFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list) RecyclerView rvHybird;
    @BindView(R.id.layout_loading) LoadingLayout loadingLayout;

    /**
     * This is the class's simple name, so a subclass would log under its own name.
     */
    private final String logTag = getClass().getSimpleName();

    private StoryContract.StoryPresenter presenter;
    /**
     * Holds the id of the first sub nav entry from the last story that had one; FreeBooksActivity
     * and the topic reload both use it.
     */
    private String subNavBarId;
    /**
     * Holds the full sub nav list from that same story; it is passed to LatestAudioActivity.
     */
    private List<SubNavBar> subNavBars;
    /**
     * Read from the arguments in onViewCreated; its name labels every section and log event, and
     * its id is what loadStory fetches.
     */
    private NavBar navBar;
    /**
     * The section adapters outlive view recreation because they live in fields; a null means the
     * section has not been built since showStory last reset it.
     */
    private StorySlideAdapter slideAdapter;
    private NewsAdapter freeAdapter;
    private NewsAdapter latestAdapter;
    private TopicAudioAdapter topicAdapter;
    private AdapterWrapper adapterWrapper;
    /**
     * Holds the path given to newInstance; it is also used as the tab name and page type of the
     * section adapters.
     */
    private String statisticPath = null;
    /**
     * Builds the statistics content-block label: '内容块|' plus the tab name when the page has no
     * title, otherwise null, which the click handlers replace with plain '内容块'.
     */
    public String getContentBlockTag() {
        if (StringUtils.isEmpty(getPageTitle()))
            return "内容块|" + navBar.getName();
        else {
            return null;
        }
    }


    /**
     * Uses the same title rule: returns the tab name when the page is untitled and null otherwise.
     */
    @Override
    public String getStatisticSuffix() {
        if (StringUtils.isEmpty(getPageTitle()))
            return navBar.getName();
        else {
            return null;
        }
    }

    /**
     * The keys 'data' and 'JStatisticPath' must match the keys that onViewCreated reads back.
     */
    public static Fragment newInstance(NavBar data, String path) {
        Fragment fragment = new StoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        args.putString("JStatisticPath", path);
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
        // A new presenter is created each time the view is built; onDestroyView clears its
        // disposables.
        presenter = new StoryPresenter(this);
        navBar = getArguments().getParcelable("data");
        statisticPath = getArguments().getString("JStatisticPath");
        // VirtualLayoutManager lets one RecyclerView host several vlayout section adapters through
        // the AdapterWrapper.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        rvHybird.setLayoutManager(layoutManager);

        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // This pool belongs to this list only and keeps up to 10 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 10);
        rvHybird.setRecycledViewPool(viewPool);

        adapterWrapper = new AdapterWrapper(layoutManager);
        // Change animations are turned off just after this, so notifyDataSetChanged from the
        // player listener redraws rows in place without a cross-fade.
        rvHybird.setAdapter(adapterWrapper);

        ((SimpleItemAnimator) rvHybird.getItemAnimator()).setSupportsChangeAnimations(false);

        // When visible loading is off, as after showStory has called disableVisibleLoad, this
        // branch rebuilds the list from the kept adapters without fetching. It keeps showStory's
        // order: slides at index 0, then the free header and list, the topics, and the latest
        // header and list.
        if (!isVisibleLoadEnabled()) {
            if (slideAdapter != null) {
                adapterWrapper.addAdapter(0, slideAdapter);
            }
            if (freeAdapter != null) {
                // This header has index 0 and the title '免费体验'; tapping it logs a content event
                // and opens FreeBooksActivity for subNavBarId.
                SegmentHeaderAdapter headerAdapter = new SegmentHeaderAdapter(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsReporter.reportContentEvent(getContentBlockTag(),null,getStatisticPath(),getStatisticPage(),"免费体验");
                        FreeBooksActivity.start(activity, subNavBarId, navBar.getName());
                    }
                }, 0, "免费体验",getStatisticPath(),getStatisticPage());
                adapterWrapper.addAdapter(headerAdapter);
                adapterWrapper.addAdapter((DelegateAdapter.Adapter) freeAdapter);
            }

            // The topic block has no header adapter of its own.
            if (topicAdapter != null) {
                adapterWrapper.addAdapter(topicAdapter);
            }

            if (latestAdapter != null) {
                // This header has index 1 and the title '最近更新'; it opens LatestAudioActivity with
                // the whole sub nav list.
                SegmentHeaderAdapter latestHeader = new SegmentHeaderAdapter(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsReporter.reportContentEvent(getContentBlockTag(),null,getStatisticPath(),getStatisticPage(),"最近更新");
                        LatestAudioActivity.start(activity, subNavBars, navBar.getName());
                    }
                },1 ,"最近更新",getStatisticPath(),getStatisticPage());
                adapterWrapper.addAdapter(latestHeader);
                adapterWrapper.addAdapter((DelegateAdapter.Adapter) latestAdapter);
            }
            // The kept data is shown at once, so the loading state is dismissed without any
            // request.
            loadingLayout.showContent();
        } else {
            try
            {
                // On restore, data is fetched only when the saved
                // 'fragmentation_invisible_when_leave' flag is true; any exception is printed and
                // the view is left as it is.
                if(savedInstanceState!=null)
                {
                  boolean ti = Boolean.valueOf(savedInstanceState.getBoolean("fragmentation_invisible_when_leave"));
                    if (ti)
                        loadData();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Pull-to-refresh reloads the whole story for this tab and logs the action with the tab
        // name; the refresh is ended in onNetworkStateChanged.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                presenter.loadStory(navBar.getId());
                SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList(navBar.getName()));
            }
        });

        // Retry goes through autoRefresh, so it reaches the same refresh listener and the same
        // loadStory call.
        loadingLayout.setRetryListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick() {
                refreshLayout.autoRefresh();
            }
        });

        // The listener is registered here and removed in onDestroyView, so the player does not
        // call back into a view that has been torn down.
        FmPlayerManager.getInstance().addPlayStateListener(playListener);
    }

    @Override
    public void onDestroyView() {
        // Disposing first keeps pending presenter results from being delivered while this view is
        // being destroyed.
        presenter.clearDisposables();
        FmPlayerManager.getInstance().removePlayStateListener(playListener);
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        // Only onNetworkStateChanged(true) and the kept-adapter path in onViewCreated switch the
        // loading layout back to content.
        loadingLayout.showLoading();
        presenter.loadStory(navBar.getId());
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Log.i(logTag, "onLazyInitView: ");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // Clears the private 'mIsFirstVisible' flag of the Fragmentation visibility delegate
            // by reflection before super.onResume runs; a failure is only printed, so resume still
            // goes on.
            VisibleDelegate delegate = getSupportDelegate().getVisibleDelegate();
            if(delegate!=null)
            ReflectUtils.reflect(delegate).field("mIsFirstVisible", false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Gives the statistics page name: '会员页' for an untitled page, otherwise the page title.
     */
    public String getStatisticPage() {
        if (StringUtils.isEmpty(getPageTitle()))
            return "会员页";
        else {
            return getPageTitle();
        }
    }
    private FmPlayerService.Source playingSource = null;

    /**
     * Builds or updates every section from one response. Adapters are created on the first
     * non-empty data and afterwards only receive new items, so a section whose list comes back
     * null or empty keeps its old rows.
     */
    @Override
    public void showStory(NewsData data) {
        // After the first result, the fragment stops loading on visibility, and onViewCreated
        // reuses the adapters instead of fetching.
        disableVisibleLoad();
        // If slides disappear, everything is cleared and every section field is nulled, so the
        // code below rebuilds the sections in order with no carousel. If there was no carousel to
        // begin with, the existing sections are kept.
        if (data.getSlides() == null || data.getSlides().size() == 0) {
            if (slideAdapter != null) {
                adapterWrapper.clear();
                // Setting the same wrapper again makes the RecyclerView drop the views it still
                // holds for the cleared sections.
                rvHybird.setAdapter(adapterWrapper);

                slideAdapter = null;
                freeAdapter = null;
                topicAdapter = null;
                latestAdapter = null;
            }
        } else {
            // If slides arrive where there were none, the wrapper is cleared so the carousel sits
            // at index 0 and every section is rebuilt after it; later responses only swap the
            // slides.
            if (slideAdapter == null) {
                adapterWrapper.clear();
                rvHybird.setAdapter(adapterWrapper);
                freeAdapter = null;
                topicAdapter = null;
                latestAdapter = null;

                slideAdapter = new StorySlideAdapter(navBar.getName());
                adapterWrapper.addAdapter(0, slideAdapter);
            }
            slideAdapter.setSlides(data.getSlides());
        }

        if (data.getStory() != null) {
            // Only the first sub nav entry's id is kept; when there are no entries, the previous
            // id and list stay.
            if (data.getStory().getSub_nav_bar() != null && data.getStory().getSub_nav_bar().size() != 0) {
                subNavBarId = data.getStory().getSub_nav_bar().get(0).getId();
                subNavBars = data.getStory().getSub_nav_bar();
            }

            Story news = data.getStory();
            List<NewsItem> frNewsItems = news.getFrsl();
            // The free list is built once with header index 0 and no paging, and it is appended
            // after whatever adapters already exist.
            if (frNewsItems != null && frNewsItems.size() != 0) {
                if (freeAdapter == null) {
                    freeAdapter = new NewsAdapter(navBar.getName() + "/免费体验", 0, true, 1, getStatisticPath(), getStatisticPage());
                    freeAdapter.setTabName(statisticPath);
                    freeAdapter.markNoMoreData();

                    freeAdapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, NewsItem newsItem) {
                            // The reported position is 1-based: the third row gives 3, and an item
                            // no longer in the list gives indexOf -1, so 0.
                            StatisticsReporter.reportNewsItemDetailClick(freeAdapter.getItems().indexOf(newsItem)+1, getStatisticPath(),
                                    getStatisticPage(), getContentBlockTag() == null ? "内容块" : getContentBlockTag(), newsItem, "",
                                    newsItem.getBookNameAndPeriods(), "内容");
                            SessionModule.instance().sendLogSelectFuncId("点击音频文案", String.valueOf(newsItem.getId()), "audio",
                                    Collections.singletonList(navBar.getName() + "/免费体验"));
                            NewsRouter.openNewsItemWithPath(navBar.getName() + "/免费体验", newsItem, getStatisticPath());
                        }
                    });

                    freeAdapter.setOnItemChildClickListener(new NewsAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(View itemView, NewsItem newsItem) {
                            // Only the play button reacts. While text-to-speech is speaking, a
                            // confirm dialog must be accepted before togglePlay runs, and
                            // cancelling only hides the dialog.
                            if (itemView.getId() == R.id.iv_play) {
                                if (!TextToSpeechHelper.isSpeaking()) {
                                    togglePlay(itemView, newsItem, "免费体验", freeAdapter.getItems().indexOf(newsItem) + 1);
                                } else {
                                    final PromptDialog dialog = new PromptDialog(getActivity());
                                    dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                    dialog.setPositiveText("继续");
                                    dialog.setNegativeText("取消");
                                    dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                        @Override
                                        public void onPositiveClick(View view) {
                                            dialog.hide();
                                            togglePlay(itemView, newsItem, "免费体验", freeAdapter.getItems().indexOf(newsItem) + 1);
                                        }

                                        @Override
                                        public void onNegativeClick(View view) {
                                            dialog.hide();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        }
                    });

                    freeAdapter.disableLoadMore();

                    // The same header is built in onViewCreated for the kept-adapter path, so the
                    // two must stay alike.
                    SegmentHeaderAdapter segmentHeaderAdapter = new SegmentHeaderAdapter(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsReporter.reportContentEvent(getContentBlockTag(),null,getStatisticPath(),getStatisticPage(),"免费体验");
                            FreeBooksActivity.start(activity, subNavBarId, navBar.getName());
                        }
                    }, 0, "免费体验",getStatisticPath(),getStatisticPage());
                    adapterWrapper.addAdapter(segmentHeaderAdapter);
                    adapterWrapper.addAdapter((DelegateAdapter.Adapter) freeAdapter);
                }
                freeAdapter.replaceItems(frNewsItems);
            }

            // The topic list is created once and appended with no header; its '换一批' child click
            // asks the presenter for a new batch for subNavBarId.
            List<NewsItem> vrNewsItems = news.getVrsl();
            if (vrNewsItems != null && vrNewsItems.size() != 0) {
                if (topicAdapter == null) {
                    topicAdapter = new TopicAudioAdapter(navBar.getName() + "/精选好书", getStatisticPage(), getStatisticPath(), "精选好书",getStatisticSuffix()).setPageType(statisticPath);
                    topicAdapter.enableNewBadge();
                    adapterWrapper.addAdapter(topicAdapter);
                    topicAdapter.setOnItemChildClickListener(new SingleViewAdapter.OnItemChildClickListener() {
                        @Override
                        public void onChildClick(View itemView) {
                            StatisticsReporter.reportContentEvent(getContentBlockTag(),null,getStatisticPath(),getStatisticPage(),"换一批");
                            SessionModule.instance().sendLogSelectFunc("点击换一批", Collections.singletonList(navBar.getName()));
                            presenter.loadTopics(subNavBarId);
                        }
                    });
                }
                topicAdapter.setItems(vrNewsItems);
            }

            // The latest list is built once with header index 1, with load-more turned off and
            // marked as having no more data.
            List<NewsItem> newsItems = news.getList();
            if (newsItems != null && newsItems.size() != 0) {
                if (latestAdapter == null) {
                    latestAdapter = new NewsAdapter(navBar.getName() + "/最近更新", 0, false, 1, getStatisticPath(), getStatisticPage());
                    latestAdapter.setTabName(statisticPath);
                    latestAdapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, NewsItem newsItem) {
                            // Unlike the free list, this list reports only the book name rather
                            // than the book name and periods.
                            StatisticsReporter.reportNewsItemDetailClick(latestAdapter.getItems().indexOf(newsItem)+1, getStatisticPath(),
                                    getStatisticPage(), getContentBlockTag() == null ? "内容块" : getContentBlockTag(), newsItem, "",
                                    newsItem.getBook_name(), "内容");
                            SessionModule.instance().sendLogSelectFuncId("点击音频文案", String.valueOf(newsItem.getId()), "audio",
                                    Collections.singletonList(navBar.getName() + "/最近更新"));
                            NewsRouter.openNewsItemWithPath(navBar.getName() + "/最近更新", newsItem, getStatisticPath());
                        }
                    });
                    latestAdapter.markNoMoreData();
                    latestAdapter.disableLoadMore();

                    latestAdapter.setOnItemChildClickListener(new NewsAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(View itemView, NewsItem newsItem) {
                            // This applies the same speaking guard as the free list, with '最近更新'
                            // as the section name.
                            if (itemView.getId() == R.id.iv_play) {
                                if (!TextToSpeechHelper.isSpeaking()) {
                                    togglePlay(itemView, newsItem, "最近更新", latestAdapter.getItems().indexOf(newsItem) + 1);
                                } else {
                                    final PromptDialog dialog = new PromptDialog(getActivity());
                                    dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                    dialog.setPositiveText("继续");
                                    dialog.setNegativeText("取消");
                                    dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                        @Override
                                        public void onPositiveClick(View view) {
                                            dialog.hide();
                                            togglePlay(itemView, newsItem, "最近更新", latestAdapter.getItems().indexOf(newsItem) + 1);
                                        }

                                        @Override
                                        public void onNegativeClick(View view) {
                                            dialog.hide();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        }
                    });

                    SegmentHeaderAdapter latestHeader = new SegmentHeaderAdapter(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsReporter.reportContentEvent(getContentBlockTag(),null,getStatisticPath(),getStatisticPage(),"最近更新");
                            LatestAudioActivity.start(activity, subNavBars, navBar.getName());
                        }
                    }, 1,"最近更新",getStatisticPath(),getStatisticPage());
                    adapterWrapper.addAdapter(latestHeader);
                    adapterWrapper.addAdapter((DelegateAdapter.Adapter) latestAdapter);
                }

                latestAdapter.replaceItems(newsItems);
            }
        }
    }

    /**
     * The play button's tag holds its state. 'pause' means a tap starts playback through
     * presenter.recordPlay and sets the tag to 'play'; any other tag, including none, pauses
     * FmPlayerManager and sets it to 'pause'. For example, a button tagged 'pause' becomes 'play'
     * on the first tap and 'pause' again on the second.
     */
    private void togglePlay(View itemView, NewsItem newsItem, String pageName, int index) {
        String tag = (String) itemView.getTag();
        String tabName = navBar.getName();
        if ("pause".equals(tag)) {
            StatisticsReporter.reportNewsItemDetailClick(index, getStatisticPath(), getStatisticPage(), getContentBlockTag() == null ? "内容块" : getContentBlockTag(),
                    newsItem, "", newsItem.getBook_name(), "播放");
            // The play is recorded under the tab name, not the section name passed in as pageName.
            presenter.recordPlay(newsItem, tabName);
            itemView.setTag("play");
            //点击播放按钮
            SessionModule.instance().sendLogSelectFuncId("点击音频播放按钮或图片", newsItem.getId(), "audio", Collections.singletonList(tabName));
        } else {
            itemView.setTag("pause");

            FmPlayerManager.getInstance().pause();
            // The float window may not exist; its audio listener is told playback stopped only
            // when both the window and the listener are present.
            if(FloatWindow.getInstance()!=null && FloatWindow.getInstance().getAudioStatusListener()!=null)
            {
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }
            //点击播放暂停按钮
            SessionModule.instance().sendLogSelectFuncId("点击音频暂停按钮或图片", newsItem.getId(), "audio", Collections.singletonList(tabName));
        }
    }

    /**
     * All the load-more callbacks act on the latest section's adapter, so showStory must have
     * built it first.
     */
    @Override
    public void showLoadMoreFail() {
        latestAdapter.showLoadFailed();
    }

    @Override
    public void showNoMoreData() {
        latestAdapter.showNoMore();
    }

    @Override
    public void enableLoadMore(boolean enable) {
        latestAdapter.showLoading();
    }

    @Override
    public void finishLoadMore() {
        latestAdapter.resetLoadMoreRequested();
    }

    /**
     * Replaces the topic rows; showStory must have built topicAdapter before this is called.
     */
    @Override
    public void showTopics(List<NewsItem> items) {
        topicAdapter.setItems(items);
    }

    /**
     * Ends any pending pull-to-refresh, using availability as its success flag; the content view
     * comes back only when the network is available.
     */
    @Override
    public void onNetworkStateChanged(boolean available) {
        refreshLayout.finishRefresh(available);
        if (available) loadingLayout.showContent();
    }

    /**
     * Created together with the fragment; on play or pause it redraws the free list's rows.
     */
    private FmPlayerService.PlayerStateListener playListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            if (freeAdapter != null) freeAdapter.notifyDataSetChanged();
            Log.i(logTag, "onPlay: " + source.getDuration() + ", " + source.getSubTitle());
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            if (freeAdapter != null) freeAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Log.i(logTag, "onSupportVisible: ");
    }
}
