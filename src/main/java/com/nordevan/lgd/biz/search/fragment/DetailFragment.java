/*
 * Shows one search-result tab inside a pager, hosted by SearchActivity. A pull-to-refresh sends
 * the keyword from the activity, this tab's type, the parent fragment's sort type and the
 * activity's vipType to SearchPresenterImpl. The presenter answers through showSearchResults,
 * which rebuilds one AdapterWrapper in a fixed order: an optional recommendation header, then
 * market, calendar, data, keyword and topic sections, then the body list. Keyword and sort-change
 * events from the activity-scoped EventBus either refresh at once or clear the list until the tab
 * is shown. While the tab is visible, a quote stream updates market rows, and FM player play or
 * pause events redraw the body list.
 */
package com.nordevan.lgd.biz.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.flash.adapter.LiveAdapter;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.flash.remark.ImageTextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.MarketRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;
import com.nordevan.lgd.biz.flash.remark.TextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.VideoRemarkActivityDialog;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.story.StoryContract;
import com.nordevan.lgd.biz.news.story.StoryPresenter;
import com.nordevan.lgd.biz.search.SearchActivity;
import com.nordevan.lgd.biz.search.SearchContract;
import com.nordevan.lgd.biz.search.SearchPresenterImpl;
import com.nordevan.lgd.biz.search.adapter.HeaderAdapter;
import com.nordevan.lgd.biz.search.adapter.SearchBodyAdapter;
import com.nordevan.lgd.biz.search.adapter.SearchCalendarAdapter;
import com.nordevan.lgd.biz.search.adapter.SearchDataAdapter;
import com.nordevan.lgd.biz.search.adapter.SearchKeywordAdapter;
import com.nordevan.lgd.biz.search.adapter.SearchMarketAdapter;
import com.nordevan.lgd.biz.search.adapter.SearchTopicAdapter;
import com.nordevan.lgd.biz.search.bean.KeywordChanged;
import com.nordevan.lgd.biz.search.bean.SearchCalendar;
import com.nordevan.lgd.biz.search.bean.SearchData;
import com.nordevan.lgd.biz.search.bean.SearchHeader;
import com.nordevan.lgd.biz.search.bean.SearchMarket;
import com.nordevan.lgd.biz.search.bean.SearchNav;
import com.nordevan.lgd.biz.search.bean.SearchNews;
import com.nordevan.lgd.biz.search.bean.SearchSortChange;
import com.nordevan.lgd.biz.search.result.ResultFragment;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailFragment extends PagerFragment implements StoryContract.StoryView, SearchContract.SearchView {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvSearch;

    /**
     * Recreated in every onViewCreated and used only by playOrPause to load audio for a news item.
     * Its disposables are cleared before it is replaced and again in onDestroy.
     */
    private StoryContract.StoryPresenter storyPresenter;
    /**
     * A new instance is built in each onViewCreated, and its disposables are cleared in
     * onDestroyView. The anonymous listeners read this field through the fragment, so they always
     * reach the current presenter.
     */
    private SearchContract.SearchPresenter presenter;
    /**
     * Read from the "data" argument in onViewCreated. Its type selects the search category, and
     * its title goes into every statistics path built here.
     */
    private SearchNav nav;
    /**
     * The section adapters outlive the view as fields. This lets onViewCreated attach results from
     * an earlier showSearchResults to a fresh wrapper without a new request.
     */
    private SearchBodyAdapter bodyAdapter;
    private SearchMarketAdapter marketAdapter;
    private SearchCalendarAdapter calendarAdapter;
    private SearchDataAdapter dataAdapter;
    private SearchKeywordAdapter keywordAdapter;
    private SearchTopicAdapter topicAdapter;
    /**
     * Exists only while the tab is visible: it is created in onSupportVisible and disposed in
     * onSupportInvisible.
     */
    private Disposable quoteSubscription;
    /**
     * Concatenates the section adapters, in the order they were added, into the single adapter of
     * rvSearch. It is cleared before each rebuild.
     */
    private AdapterWrapper wrapper;

    /**
     * Fragments must be created here, because onViewCreated reads the "data" parcelable from the
     * arguments and would fail if there were no arguments.
     */
    public static Fragment newInstance(SearchNav nav, String statisticPath) {
        Fragment fragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", nav);
        bundle.putString("JStatisticPath", statisticPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_detail;
    }

    @Override
    protected void loadData() {
        // Triggers the refresh listener set in onViewCreated, which runs the search.
        refreshLayout.autoRefresh();
    }

    /**
     * If the tab is visible, the new keyword is searched at once. If not, old rows are dropped and
     * visible-load is enabled, a flag onViewCreated checks before reusing cached adapters. Before
     * the first view exists, wrapper is null and the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearch(KeywordChanged keywordChanged) {
        if (isSupportVisible()) {
            refreshLayout.autoRefresh();
        } else {
            if (wrapper != null) {
                wrapper.clear();
                enableVisibleLoad();
            }
        }
    }

    /**
     * Handled exactly like a keyword change: a sort change also alters the argument taken from
     * getPageIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchSortChange(SearchSortChange searchSortChange) {
        if (isSupportVisible()) {
            refreshLayout.autoRefresh();
        } else {
            if (wrapper != null) {
                wrapper.clear();
                enableVisibleLoad();
            }
        }
    }


    /**
     * Only the search presenter is cleared here. The story presenter lives until onDestroy or
     * until the next onViewCreated replaces it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearDisposables();
    }

    /**
     * Registration lasts for the whole fragment and not just its view, so events still arrive
     * while the view is destroyed. It is paired with the unregister call in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusActivityScope.getDefault(activity).register(this);
        Logger.d("SearchDetail:onCreate");

    }

    @Override
    public void onDestroy() {
        // Releases the body adapter's follow listener, the story presenter's work, the player
        // listener added in onViewCreated and the event bus registration.
        super.onDestroy();
        if (bodyAdapter != null) {
            bodyAdapter.releaseFollowListener();
        }
        if (storyPresenter != null) {
            storyPresenter.clearDisposables();
        }
        FmPlayerManager.getInstance().removePlayStateListener(playerListener);
        EventBusActivityScope.getDefault(activity).unregister(this);
    }

    @Override
    public String getPageTitle() {
        return super.getPageTitle();
    }

    /**
     * The order matters here. The layout manager must exist before AdapterWrapper, which takes it.
     * The presenter must exist before autoRefresh fires the listener. nav must be read before the
     * listener or the cached adapters use it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (storyPresenter != null) {
            storyPresenter.clearDisposables();
        }
        storyPresenter = new StoryPresenter(this);
        Logger.d("SearchDetail:onViewCreated");
        FmPlayerManager.getInstance().addPlayStateListener(playerListener);
        nav = getArguments().getParcelable("data");
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        rvSearch.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled views of view type 0 in a pool owned by this list alone.
        viewPool.setMaxRecycledViews(0, 10);
        rvSearch.setRecycledViewPool(viewPool);
        wrapper = new AdapterWrapper(layoutManager);
        rvSearch.setAdapter(wrapper);
        presenter = new SearchPresenterImpl(this);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The search runs only when the host is a SearchActivity, since the keyword and
                // vipType come from it. The sort type is passed in the page-index position.
                if (activity != null && activity instanceof SearchActivity) {
                    presenter.loadSearchPageByType(getSearchActivity().getInputKeyword(),
                            nav.getType(), getPageIndex(), getSearchId(), "user");
                }
            }
        });
        // Every newly created view starts a fresh search.
        refreshLayout.autoRefresh();
        // When visible-load is off, showSearchResults has already run once. Its cached adapters
        // are attached again in the same order it uses. Here the "all" tab gets its result header
        // whenever a body adapter exists.
        if (!isVisibleLoadEnabled()) {
            if (marketAdapter != null || calendarAdapter != null || dataAdapter != null || keywordAdapter != null || topicAdapter != null) {
                HeaderAdapter headerAdapter = new HeaderAdapter("为您推荐");
                wrapper.addAdapter(headerAdapter);
                if (marketAdapter != null) {
                    wrapper.addAdapter(marketAdapter);
                }
                if (calendarAdapter != null) {
                    wrapper.addAdapter(calendarAdapter);
                }
                if (dataAdapter != null) {
                    wrapper.addAdapter(dataAdapter);
                }
                if (keywordAdapter != null) {
                    wrapper.addAdapter(keywordAdapter);
                }
                if (topicAdapter != null) {
                    wrapper.addAdapter(topicAdapter);
                }
            }
            if (bodyAdapter != null) {
                if ("all".equals(nav.getType())) {
                    wrapper.addAdapter(new HeaderAdapter("搜索结果"));
                }
                wrapper.addAdapter(bodyAdapter);
            }
        }

    }

    /**
     * The caller must make sure the host is a SearchActivity, or the cast throws
     * ClassCastException.
     */
    private SearchActivity getSearchActivity() {
        return (SearchActivity) activity;
    }

    @Override
    public String getStatisticSuffix() {
        // Returns the empty string until nav has been read in onViewCreated.
        if (nav != null) {
            return nav.getTitle();
        }
        return "";
    }

    /**
     * The result is the parent ResultFragment's sort type, or 1 when there is no parent. Any
     * parent that is not a ResultFragment makes the cast throw.
     */
    private int getPageIndex() {
        if (getParentFragment() == null) {
            return 1;
        }
        return ((ResultFragment) getParentFragment()).getSortType();
    }

    private int getSearchId() {
        // Gives the host activity's vipType, or -1 when the host is not a SearchActivity.
        if (getActivity() instanceof SearchActivity) {
            return ((SearchActivity) getActivity()).vipType;
        } else {
            return -1;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A fresh subscription is made each time the tab becomes visible. Quotes are observed on
        // the main thread because they change adapter rows. The raw Consumer receives Object, so
        // each item is cast to AdvancedQuote.
        quoteSubscription = HandleMsg.getInstance().getAdvancedQuote()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        updateQuote((AdvancedQuote) o);
                    }

                    public void updateQuote(AdvancedQuote advancedQuote) throws Exception {
                        // Quotes that arrive before any market section exists are dropped.
                        if (marketAdapter != null) {
                            marketAdapter.updateQuote(advancedQuote);
                        }
                    }

                });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // The disposable stays in the field after disposal and is overwritten on the next
        // visibility.
        if (quoteSubscription != null) {
            quoteSubscription.dispose();
        }
    }

    /**
     * Any change in play or pause state redraws the whole body list, so that each row's audio
     * control matches the player.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(final FmPlayerService.Source source) {
            if (bodyAdapter != null)
                bodyAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            if (bodyAdapter != null) {
                bodyAdapter.notifyDataSetChanged();
            }

        }
    };


    /**
     * The view's tag holds the button state. A tag of "pause" means idle: the click is logged, the
     * audio loads through storyPresenter, and the tag becomes "play". Any other tag, null
     * included, logs a pause, stores "pause", pauses the player and notifies the float window's
     * listener. For example, a button with no tag yet takes the pause branch first.
     */
    private void playOrPause(final View view, final SearchNews news) {
        if ("pause".equals((String) view.getTag())) {
            SessionModule.instance().sendLogSelectFuncId("点击音频播放", String.valueOf(news.getId()), "audio", null);
            storyPresenter.loadSearch(news);
            view.setTag("play");
        } else {
            SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(news.getId()), "audio", null);
            view.setTag("pause");
            FmPlayerManager.getInstance().pause();
            // Both the float window and its audio status listener may be absent, so each is
            // checked before onPlayStopped.
            if (FloatWindow.getInstance() != null) {
                if (FloatWindow.getInstance().getAudioStatusListener() != null)
                    FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }
        }
    }

    @Override
    public void showSearchResults(SearchData result, String statisticPath) {
        // Every result rebuilds the list from nothing. Sections are added in the order they appear
        // on screen.
        wrapper.clear();
        SearchHeader header = result.getHeaders();
        if (header != null) {
            // The recommendation header is shown only if at least one of the five header sections
            // is present with a nonzero total. Sections that are null or have a total of 0 are
            // skipped, both here and below.
            if ((result.getHeaders().getMarket() != null && result.getHeaders().getMarket().getTotal() != 0)
                    || (result.getHeaders().getRili() != null && result.getHeaders().getRili().getTotal() != 0)
                    || (result.getHeaders().getDatacenter() != null && result.getHeaders().getDatacenter().getTotal() != 0)
                    || (result.getHeaders().getKeyword() != null && result.getHeaders().getKeyword().getTotal() != 0)
                    || (result.getHeaders().getTopic() != null && result.getHeaders().getTopic().getTotal() != 0)) {

                HeaderAdapter headerAdapter = new HeaderAdapter("为您推荐");
                wrapper.addAdapter(headerAdapter);
            }
            if (result.getHeaders().getMarket() != null && result.getHeaders().getMarket().getTotal() != 0) {
                marketAdapter = new SearchMarketAdapter(header.getMarket().getList(), "搜索结果页/" + nav.getTitle(), getStatisticPath());
                wrapper.addAdapter(marketAdapter);
                // Builds one "code.exchange" key per market item. For example, code A and exchange
                // B give "A.B". The key array is sent in a single advanced-quote request. Each
                // item also asks for market detail, which returns in showDetail.
                String[] codes = new String[result.getHeaders().getMarket().getList().size()];
                for (int i = 0; i < header.getMarket().getList().size(); i++) {
                    SearchMarket market = header.getMarket().getList().get(i);
                    codes[i] = market.getCode() + "." + market.getExchange();
                    presenter.loadMarketDetail(market.getCode(), market.getExchange());
                }
                HandleMsg.getInstance().requestAdvancedQuote(codes, 3000);
            }

            if (result.getHeaders().getRili() != null && result.getHeaders().getRili().getTotal() != 0) {
                calendarAdapter = new SearchCalendarAdapter(header.getRili().getList());
                // A tap asks the presenter for the event's page URL using its publish time, id and
                // data id. The answer arrives in showMessage, which opens it in WebActivity.
                calendarAdapter.setClickListener(new SearchCalendarAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, SearchCalendar Calendar) {
                        presenter.loadCalendarUrl(Calendar.getPub_time(), Calendar.getId(), Calendar.getData_id());
                    }
                });
                wrapper.addAdapter(calendarAdapter);
            }
            if (result.getHeaders().getDatacenter() != null && result.getHeaders().getDatacenter().getTotal() != 0) {
                dataAdapter = new SearchDataAdapter(header.getDatacenter().getList(), "搜索结果页/" + nav.getTitle(), getStatisticPath(), getStatisticSuffix(), getPageTitle());
                wrapper.addAdapter(dataAdapter);
            }

            if (result.getHeaders().getKeyword() != null && result.getHeaders().getKeyword().getTotal() != 0) {
                keywordAdapter = new SearchKeywordAdapter(header.getKeyword().getList(), "搜索结果页/" + nav.getTitle(), getStatisticPath(), getStatisticSuffix(), getPageTitle());
                wrapper.addAdapter(keywordAdapter);
            }

            if (result.getHeaders().getTopic() != null && result.getHeaders().getTopic().getTotal() != 0) {
                topicAdapter = new SearchTopicAdapter(header.getTopic().getList(), "搜索结果页/" + nav.getTitle(), getStatisticPath());
                wrapper.addAdapter(topicAdapter);
            }

        }
        // On the "all" tab, the result header is added only when the body list has at least one
        // item.
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            if ("all".equals(nav.getType())) {
                wrapper.addAdapter(new HeaderAdapter("搜索结果"));
            }
        }

        // The body adapter is built once per fragment and then reused across refreshes and
        // recreated views. Its listeners are therefore attached only once.
        if (bodyAdapter == null) {
            bodyAdapter = new SearchBodyAdapter("搜索结果页/" + nav.getTitle(), getStatisticPath(), getStatisticSuffix(), getPageTitle());
            bodyAdapter.setEmptyDrawable(SkinUtils.getDrawable(R.drawable.ic_common_search_empty));
            bodyAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load-more sends the same arguments as a refresh, reading the current keyword
                    // and sort type when it is called.
                    presenter.loadMoreSearchPageByType(getSearchActivity().getInputKeyword(), nav.getType(), getPageIndex(), getSearchId(), "user");
                }
            });
            bodyAdapter.setRecyclerView(rvSearch);
            bodyAdapter.setOnClickRemarkListener(new LiveAdapter.OnRemarkClickListener() {
                @Override
                public void onRemarkClick(String link, Remark remark, View view, Object object) {
                    //判断vip等级
                    int vipLevel = 0;
                    if (object instanceof Live) {
                        Live live = (Live) object;
                        if (live.isTypeEventVip()) {
                            vipLevel = 1;
                        } else {
                            vipLevel = remark.getVip_level();
                        }
                    } else {
                        vipLevel = remark.getVip_level();
                    }

                    // Only text, image-text, market and unknown types create a dialog. The video,
                    // link and topic types start an activity or navigate, leaving dialog null so
                    // that nothing is shown at the end.
                    RemarkDialog dialog = null;
                    if ("content".equals(remark.getType())) {
                        dialog = TextRemarkDialog.newInstanceWithLock(remark.getTitle(),
                                remark.getContent(), remark.getLock(), vipLevel);
                    } else if ("image-text".equals(remark.getType())) {
                        dialog = ImageTextRemarkDialog.newInstance(
                                remark.getPic(), remark.getTitle(), remark.getContent(),
                                remark.getLock(), vipLevel, remark.getId() + "");
                    } else if ("video".equals(remark.getType())) {
                        VideoRemarkActivityDialog.startWithLock(getContext(), remark.getCover(),
                                remark.getLink(), remark.getContent(), remark.getLock(), vipLevel,
                                remark.getId() + "", remark.getLink(), remark.getTitle(), object);
                    } else if ("market".equals(remark.getType())) {
                        // Without market data, the dialog gets a time of 1, a null code and the
                        // current time as its end.
                        dialog = MarketRemarkDialog.newInstance(remark.getTitle(),
                                remark.getRemarkMarket() == null ? 1 : remark.getRemarkMarket().getTime(),
                                remark.getRemarkMarket() == null ? null : remark.getRemarkMarket().getCode(),
                                remark.getRemarkMarket() == null ? System.currentTimeMillis() : remark.getRemarkMarket().getEnd(),
                                remark.getLock(), vipLevel);
                    } else if ("link".equals(remark.getType())) {
                        SessionUtil.setEBREFERER(SessionUtil.getTabPath("链接注"));
                        JumpRouter.openUrl(remark.getLink());

                    } else if ("topic".equals(remark.getType())) {
                        ARouter.getInstance().build("/app/NewsTopicActivity").withString("id", remark.getTopic_id())
                                .withString("JStatisticPath", getStatisticPath())
                                .navigation();

                    } else {
                        // Any unrecognised remark type shows an unlocked text dialog with the
                        // update-app tip string.
                        dialog = TextRemarkDialog.newInstanceWithLock(remark.getTitle(), DensityUtils.getString(R.string.flash_remark_update_app_tips), false, vipLevel);
                    }
                    if (dialog != null) {
                        dialog.show(getChildFragmentManager());
                    }
                }
            });
            bodyAdapter.setLoadMoreListener(new SearchBodyAdapter.OnAudioPlayListener() {
                @Override
                public void onAudioPlay(final View view, final SearchNews news) {
                    if (!TextToSpeechHelper.isSpeaking()) {
                        playOrPause(view, news);
                    } else {
                        PromptDialog dialog = new PromptDialog(getActivity());
                        dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                        dialog.setPositiveText("继续");
                        dialog.setNegativeText("取消");
                        dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                            @Override
                            public void onPositiveClick(View view1) {
                                dialog.hide();
                                playOrPause(view, news);
                            }

                            @Override
                            public void onNegativeClick(View view) {
                                dialog.hide();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        // Removes every remark of type "quote" from each item before display. Items with null or
        // empty remark lists are left unchanged. For example, remarks [content, quote, link]
        // become [content, link].
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            for (SearchNews data : result.getList()) {
                if (data.getRemark() != null && data.getRemark().size() != 0) {
                    List<Remark> remarks = new ArrayList<>();
                    for (Remark remark : data.getRemark()) {
                        if (!"quote".equals(remark.getType())) {
                            remarks.add(remark);
                        }
                    }
                    data.setRemark(remarks);
                }
            }
        }
        // A null result would fail here, because result is dereferenced without a check.
        bodyAdapter.replaceItems(result.getList());

        // The body adapter is always added last, below every header section.
        wrapper.addAdapter(bodyAdapter);
        wrapper.notifyDataSetChanged();
        rvSearch.setAdapter(wrapper);
        // Marks the result as loaded, so the next onViewCreated reuses these adapters instead of
        // leaving the list empty.
        disableVisibleLoad();
    }

    @Override
    public void showMoreSearchResults(SearchData result, String statisticPath) {
        // Applies the same "quote" remark filtering as showSearchResults before appending the next
        // page to the body list.
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            for (SearchNews data : result.getList()) {
                if (data.getRemark() != null && data.getRemark().size() != 0) {
                    List<Remark> remarks = new ArrayList<>();
                    for (Remark remark : data.getRemark()) {
                        if (!"quote".equals(remark.getType())) {
                            remarks.add(remark);
                        }
                    }
                    data.setRemark(remarks);
                }
            }
        }
        bodyAdapter.appendItems(result.getList());
    }

    @Override
    public void showMessage(String message) {
        // The message is used as a URL and opened in WebActivity without a title bar, carrying
        // this page's statistics path.
        ARouter.getInstance().build("/app/WebActivity")
                .withString("url", message)
                .withBoolean("noTitle", true)
                .withBoolean("nofilter", true)
                .withString("JStatisticPath", getStatisticPath())
                .navigation();
    }

    @Override
    public void showDetail(MarketDetailItem detail) {
        // This is called in reply to loadMarketDetail, which runs only after marketAdapter has
        // been set in showSearchResults.
        marketAdapter.setPrecision(detail.getD());
    }

    @Override
    public void onNetworkStateChanged(boolean isOK) {
        // Ends the pull-to-refresh animation, passing whether the network request succeeded.
        refreshLayout.finishRefresh(isOK);
    }

    @Override
    public void showLoadMoreFail() {
        // Load-more results go to the body adapter's footer: failed, no more data, or loading.
        bodyAdapter.showLoadFailed();
    }

    @Override
    public void showNoMoreData() {
        bodyAdapter.showNoMore();
    }

    @Override
    public void enableLoadMore(boolean hasMore) {
        bodyAdapter.showLoading();
    }

    @Override
    public void finishLoadMore() {
        // Clears the body adapter's load-more request state.
        bodyAdapter.resetLoadMoreRequested();
    }

    @Override
    public void showTopics(List<NewsItem> topics) {

    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void showStory(NewsData newsData) {

    }
}
