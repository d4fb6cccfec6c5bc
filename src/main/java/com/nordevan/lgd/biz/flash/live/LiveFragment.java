/*
 * Shows one news-flash channel as a scrolling list inside a parent FlashFragment, which owns the
 * shared DataStore, the tab badges, the only-important switch and the font and effect settings.
 * Presenter callbacks (showLives, appendLives, replaceLives) and EventBus live actions all flow
 * into setLives or direct adapter edits, while the lives field keeps the unfiltered list that the
 * adapter's possibly filtered copy is rebuilt from. A selected day switches loading to that date
 * and counts arriving items in newCount, which then drives the tab badge instead of the unread
 * count. After scrolling settles, the quote symbols in the visible rows go to
 * MarketQuotePresenter, and onQuote writes the returned percentages back into those rows.
 * Presenters, listeners and subscriptions are created in onViewCreated and released in
 * onDestroyView, and viewCreated tells event handlers whether the adapter and RecyclerView can be
 * touched.
 */
package com.nordevan.lgd.biz.flash.live;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.nordevan.lgd.bean.AllAdBean;
import com.nordevan.lgd.biz.JinApplication;
import com.nordevan.lgd.biz.LoginPresenter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.VipContract;
import com.nordevan.lgd.biz.ad.AdContract;
import com.nordevan.lgd.biz.ad.AdPresenter;
import com.nordevan.lgd.biz.bean.DataStore;
import com.nordevan.lgd.biz.bean.FragmentToTop;
import com.nordevan.lgd.biz.bean.NetReConnect;
import com.nordevan.lgd.biz.fav.FavContract;
import com.nordevan.lgd.biz.fav.FavPresenterImpl;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.flash.FlashFragment;
import com.nordevan.lgd.biz.flash.adapter.LiveAdapter;
import com.nordevan.lgd.biz.flash.adapter.LiveRemarkAdapter;
import com.nordevan.lgd.biz.flash.bean.Channel;
import com.nordevan.lgd.biz.flash.bean.FlashMenuEvent;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.LiveAction;
import com.nordevan.lgd.biz.flash.bean.LiveDelete;
import com.nordevan.lgd.biz.flash.bean.ReLoad;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.flash.bean.SettingChanged;
import com.nordevan.lgd.biz.flash.bean.TabSelectEvent;
import com.nordevan.lgd.biz.flash.dialog.DateSelectDialog;
import com.nordevan.lgd.biz.flash.dialog.FlashOpDialog;
import com.nordevan.lgd.biz.flash.dialog.VIPDialog;
import com.nordevan.lgd.biz.flash.live.view.LiveAppBarStateChangeListener;
import com.nordevan.lgd.biz.flash.market.MarketCallbacks;
import com.nordevan.lgd.biz.flash.market.MarketQuotePresenter;
import com.nordevan.lgd.biz.flash.remark.ImageTextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.MarketRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;
import com.nordevan.lgd.biz.flash.remark.TextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.VideoRemarkActivityDialog;
import com.nordevan.lgd.biz.framework.fragment.AbsRefreshLoadFragment;
import com.nordevan.lgd.biz.jump.JumpContract;
import com.nordevan.lgd.biz.jump.JumpPresenterImpl;
import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.util.AdReporter;
import com.nordevan.lgd.biz.util.ClipboardUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.view.livedecoration.LiveRecyclerDecoration;
import com.nordevan.lgd.biz.view.livedecoration.StickyRecyclerTouchListener;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.biz.vip.bean.EliteData;
import com.nordevan.lgd.biz.vip.bean.HasAd;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.biz.vip.dialog.AlertAd;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.TextMedia;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.support.util.VipManager;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.statistics.EventReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;

/**
 * Implements the view side of the ad, login, VIP, favourite, live, quote and jump contracts, so
 * each presenter created in onViewCreated reports back to this fragment.
 */
public final class LiveFragment extends AbsRefreshLoadFragment
        implements AdContract.View2,
                UserContract.LoginView, VipContract.VipView, FavContract.TabView, LiveContract.LiveView,
                MarketCallbacks.QuoteListener, JumpContract.JumpView {
    private final String logTag = getClass().getSimpleName();
    @BindView(R.id.layout_date_range)
    ViewGroup layoutDateRange;
    @BindView(R.id.tv_date_range)
    TextView tvDateRange;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_live)
    RecyclerView rvLive;
    @BindView(R.id.tv_realtime)
    TextView tvRealtime;
    @BindView(R.id.fl_time)
    FrameLayout flTime;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.img_ad)
    ImageView imgAd;
    @BindView(R.id.img_ad_close)
    ImageView imgAdClose;
    @BindView(R.id.cl_ad)
    ConstraintLayout clAd;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.collapsing_toolbar)
    SkinMaterialCollapsingToolbarLayout collapsingToolbar;
    Unbinder unbinder;
    /**
     * Loads the first page, a chosen date and later pages. Its results come back through
     * showLives, appendLives and replaceLives.
     */
    private LiveContract.LivePresenter flashPresenter;
    /**
     * Created in onViewCreated and only disposed in onDestroyView in the code shown here.
     */
    private LoginPresenter shareHelper;
    /**
     * Requests the tab banner ad (loadTabAd, answered by showSingleAd) and the in-list ad
     * (loadQuickNews, answered by showQuickAd).
     */
    private AdPresenter statsReporter;
    private FavContract.FavItemView favPresenter;
    /**
     * Its navigateToFeature is called when the user picks favourite, and showAccount then
     * completes that favourite.
     */
    private UserContract.LoginPresenter remarkPresenter;
    private LiveAdapter liveAdapter;
    private Channel channel;
    /**
     * Holds the row chosen for favouriting between onFavorite and showAccount. showAccount hands
     * it to favPresenter and then clears it, so each pick is used once.
     */
    private FavItem favItem;
    /**
     * Parsed from the ad JSON saved in shared preferences under "ad_bean_flash". Stays null when
     * nothing is saved or the JSON cannot be parsed.
     */
    private AllAdBean allAd =null;
    private static final String ARGUMENT_DATA = "data";
    /**
     * Draws the sticky date headers over rvLive. adapterObserver tells it to recompute them after
     * every full data change.
     */
    private LiveRecyclerDecoration decoration;
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Counts live additions that pass the importance filter while a past date is shown. It
     * replaces the unread count on the tab badge and is reset to zero by resetToToday.
     */
    private int newCount;
    /**
     * Selected day as a yyyy-MM-dd string. A blank or null value means the normal live feed, and
     * nearly every branch in this class checks it with isNotBlank.
     */
    private String date;
    private int pageSize = 10;
    private int pageOffset = 0;
    /**
     * True from onCreateView until onDestroyView. Event handlers check it before touching
     * liveAdapter or rvLive, because EventBus can deliver events while no view is bound.
     */
    private boolean viewCreated;
    /**
     * Set by a pull-to-refresh so that the next showSingleAd replaces the app-wide cached banner
     * ad with the fresh one. showSingleAd then resets it.
     */
    private boolean refreshing = false;
    /**
     * Unfiltered copy of the items for this channel. When only-important is on, the adapter shows
     * a filtered copy, and this list is what gets filtered again whenever the setting changes.
     */
    private List<Live> lives = new ArrayList<>();
    /**
     * Page counter reported by reportLoadMore. It goes up by one per load-more and is reset to 1
     * by a pull-to-refresh and by every setLives.
     */
    private int page = 1;
    private MarketQuotePresenter marketPresenter;
    /**
     * Distinct quote symbols found in the rows visible at the last scan, in the order first seen.
     * onQuote does nothing while it is empty.
     */
    private List<String> quoteSymbols = new ArrayList<>();
    /**
     * Becomes true once the user closes an in-list ad, after which insertAd returns its input
     * untouched for the rest of this fragment's life.
     */
    private boolean adClosed = false;
    /**
     * Last ad that insertAd placed into the list. When it has extras, the next insertAd first
     * removes the first type-4 row, so only one ad row stays in the list.
     */
    private SingleAd insertedAd = null;
    /**
     * Banner ad currently shown in clAd above the list, picked by showSingleAd from the app-wide
     * ad list.
     */
    private SingleAd flashAd;
    private JumpContract.JumpPresenter jumpPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disposables = new io.reactivex.disposables.CompositeDisposable();

        // Starts paging at 1 for a new instance, before any pull-to-refresh or setLives has run.
        page = 1;

        // Sets the delegate's mInvisibleWhenLeave field to false through reflection. A failure is
        // only printed, so the fragment then runs with the delegate's default.
        VisibleDelegate delegate = getSupportDelegate().getVisibleDelegate();
        if (delegate != null) {
            try {
                ReflectUtils.reflect(delegate).field("mInvisibleWhenLeave", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on every full data change (notifyDataSetChanged or setNewData). It rebuilds the sticky
     * headers and refreshes the badge. It needs decoration, which is why onViewCreated registers
     * it only after creating the decoration.
     */
    private  RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() {
            decoration.invalidateHeaders();
            refreshUnreadCount();
        }
    };

    /**
     * Refreshes the badge and the quote subscription when scrolling settles, and restarts the
     * adapter's collapse animation on every scroll-state change.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // 1 after the last scroll went toward the end of the list (dy > 0), 2 after it went back
        // toward the top (dy < 0). It is left unchanged when dy is 0.
        private int scrollDirection;
        @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                refreshUnreadCount();
                collectQuoteSymbols();
            }
            if (liveAdapter != null) {
                liveAdapter.restartCollapseAnimation();
            }
        }

        @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                if (this.scrollDirection != 1) {
                    this.scrollDirection = 1;
                }
            } else if (dy < 0) {
                if (this.scrollDirection != 2) {
                    this.scrollDirection = 2;
                }
            }
            // onScrolled also fires after a programmatic scrollToPosition with no drag, and then
            // the state is still idle. This check makes such jumps refresh the quote symbols too.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                collectQuoteSymbols();
            }
        }
    };
    private int firstVisiblePos;
    private int lastVisiblePos;


    /**
     * Finds the quote remarks in the visible rows and passes their distinct symbols to the market
     * presenter. It also saves the visible range that onQuote later walks. Does nothing while the
     * fragment is not visible to the user.
     */
    public void collectQuoteSymbols() {
        if (!isSupportVisible()) {
            return;
        }
        // 实时更新visible的数据
        try {
            // Posted so the positions are read after the current layout pass and match what is on
            // screen. An exception while posting is swallowed.
            post(new Runnable(){
                @Override
                public void run() {
                    if(rvLive == null) {
                        return;
                    }
                    final RecyclerView.LayoutManager lm = rvLive.getLayoutManager();
                    firstVisiblePos = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    lastVisiblePos = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                    // Both positions are -1 when the list has no laid-out rows. The method then
                    // returns before clearing quoteSymbols, so the previous subscription stays in
                    // place.
                    if (lastVisiblePos == -1 && firstVisiblePos == -1) {
                        return;
                    }
                    // Cleared before the data check, so when the adapter is empty the method
                    // returns with no symbols left and onQuote stops early, while the presenter
                    // keeps its last symbol list.
                    quoteSymbols.clear();
                    String symbols = "";
                    if (liveAdapter.getData() != null && !liveAdapter.getData().isEmpty()) {
                        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                            // Skips positions past the end of the data, such as the load-more
                            // footer row. For example, with 5 items and visible positions 3 to 5,
                            // position 5 is skipped.
                            if (liveAdapter.getData().size() > i) {
                                Live live = liveAdapter.getData().get(i);
                                if (live.getRemark() != null && live.getRemark().size() != 0) {
                                    for (Remark r : live.getRemark()) {
                                        // Duplicates are filtered by looking the symbol up in the
                                        // list of symbols collected so far.
                                        if ("quote".equals(r.getType()) && !quoteSymbols.contains(r.getSymbol())) {
                                            quoteSymbols.add(r.getSymbol());
                                            symbols += r.getSymbol() + ",";
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        return;
                    }
                    // Called only after a complete scan. With rows 3 to 6 visible and row 4
                    // carrying quote remarks "A.X" and "B.Y", the presenter receives [A.X, B.Y].
                    marketPresenter.updateSymbols(quoteSymbols);
                }
            });
        } catch (Exception ex) {

        }
    }

    private void reportPullRefresh() {
        // The statistics key joins the page name, the fixed module segment and the channel name
        // with "|". The later report builders use the same pattern.
        String hmn = getPageName() + "|" + "内容块" + "|" + channel.getName();
        new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(hmn)).setPageName(getPageName())
                .setModuleName("内容块|" + channel.getName())
                .setOperateName(3).setOperateType("下拉刷新").send();
    }

    private void reportLoadMore() {
        // Sent after onLoadMoreRequested has already raised page, so the first load-more reports
        // page 2.
        HashMap map = new HashMap<String, Object>();
        map.put("page", page);

        String hmn = getPageName() + "|" + "内容块" + "|" + channel.getName();
        new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(hmn)).setPageName(getPageName())
                .setModuleName("内容块|" + channel.getName())
                .setOperateName(3).setOperateParams(map).send();
    }

    /**
     * Sets the current tab's badge, but only while this channel is the parent's selected tab. With
     * a date selected it shows newCount. Otherwise it counts the rows in lives whose read flag is
     * 0; for example, 3 unread out of 10 gives a badge of 3.
     */
    private void refreshUnreadCount() {
        if (getFlashFragment() != null && isChannelVisible()) {
            if (org.apache.commons.lang3.StringUtils.isNotBlank(date)) {
                getFlashFragment().setCurrentTabBadge(newCount);
            } else {
                if (liveAdapter != null) {
                    int unread = 0;
                    for (Live live : lives) {
                        if (live.getRead() == 0) {
                            unread++;
                        }
                    }
                    getFlashFragment().setCurrentTabBadge(unread);
                }
            }
        }
    }

    /**
     * With a date selected it only shows newCount again and leaves the read flags alone. In live
     * mode it sets every row's read flag to 1 and clears the badge through setTabBadge with this
     * channel's id.
     */
    private void markAllRead() {
        if (getFlashFragment() != null && isChannelVisible()) {
            if (org.apache.commons.lang3.StringUtils.isNotBlank(date)) {
                getFlashFragment().setCurrentTabBadge(newCount);
            } else if (liveAdapter != null) {
                for (Live live : lives) {
                    if (live.getRead() == 0) {
                        live.setRead(1);
                    }
                }
                getFlashFragment().setTabBadge(channel.getId(), 0);
            }
        }
    }

    /**
     * Puts one ad row into the given list at the index from the ad's extras and returns that list.
     * An empty or null list gives a new empty list. An ad without data or extras leaves the list
     * as it is, apart from removing an earlier ad.
     */
    public List<Live> insertAd(List<Live> lives, SingleAd data) {
        if (adClosed) {
            return lives;
        }
        if (lives == null || lives.size() == 0) {
            return new ArrayList<>();
        }
        if (insertedAd != null
                && insertedAd.getData() != null
                && insertedAd.getData().getExtras() != null) {
            // Removes only the first row of type 4, which insertAd's own rows use, so a second ad
            // row placed some other way would stay.
            for (int i = 0; i <= lives.size() - 1; i++) {
                if (4 == lives.get(i).getType()) {
                    lives.remove(i);
                    break;
                }
            }
        }
        if (data == null
                || data.getData() == null
                || data.getData().getExtras() == null) {
            return lives;
        }
        int postIndex = data.getData().getExtras().getIndex();
        // Moves an index past the end back to the last item. With 5 items and index 7, the ad goes
        // in at index 4, just before the current last item.
        if (postIndex >= lives.size()) {
            postIndex = lives.size() - 1;
        }
        try {
            Live live = new Live();
            live.setType(4);
            // The "ad" prefix keeps the ad row's id separate from the ids of news items, which
            // removeLiveById and handleLiveAction match against.
            live.setId("ad" + data.getData().getId());
            live.setFlashSingleAd(data);
            live.setTitle(data.getData().getExtras().getLabel());

            // Copies the header id and the times of the row it is placed before, so the sticky
            // header groups the ad with that row and time-based ordering still holds.
            live.setHeaderId(lives.get(postIndex).getHeaderId());
            live.setDate(lives.get(postIndex).getDate());
            live.setHms(lives.get(postIndex).getHms());
            live.setTime(lives.get(postIndex).getTime());
            lives.add(postIndex, live);
            // showQuickAd passes the adapter's own data list, which is a different list from
            // this.lives. The field is then replaced with the adapter's contents, ad row included.
            if (this.lives != lives) {
                this.lives.clear();
                this.lives.addAll(lives);
            }
            if(insertedAd == null) {
                liveAdapter.notifyDataSetChanged();
            } else {
                liveAdapter.notifyDataSetChanged();
            }
            // Stored only after the insert succeeded, so the next call knows there is an ad row to
            // remove first. An exception is only logged, and the list is returned as far as it was
            // changed.
            this.insertedAd = data;
        } catch (Exception ex) {
            com.orhanobut.logger.Logger.e(ex.getMessage());
        }
        return lives;
    }


    /**
     * Creates the fragment with the channel as a Parcelable under ARGUMENT_DATA, which
     * onViewCreated reads back, plus the position under "pos".
     */
    public static Fragment newInstance(int pos, Channel channel) {
        Fragment fragment = new LiveFragment();
        Bundle bundle =new Bundle();
        bundle.putInt("pos",pos);
        bundle.putParcelable(ARGUMENT_DATA,channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.layout_live;
    }

    @OnClick(R.id.tv_test) public void onTestClick(View view) {
        // Resets the adapter's static expand-animation counter and rebinds every row so the
        // animations run again.
        LiveAdapter.expandAnimCount = 0;
        liveAdapter.notifyDataSetChanged();
    }
    @OnClick(R.id.layout_date_range) public void onDateRange(View view) {
        showDateDialog();
    }

    /**
     * Returns null when the fragment is not hosted in a FlashFragment. Most callers check for
     * that, but onViewCreated and getDataStore cast or call the parent directly and so require a
     * FlashFragment parent.
     */
    public FlashFragment getFlashFragment() {
        if (getParentFragment() instanceof FlashFragment) {
            return ((FlashFragment) getParentFragment());
        }
        return null;
    }

    @Override public void onSupportVisible() {
        super.onSupportVisible();
        Log.i(logTag, "onSupportVisible: ");
        // When the parent has marked this channel with a net reset, the mark is cleared and the
        // list reloaded. Otherwise it reloads only if nothing has been loaded yet, showing the
        // loading view meanwhile. The in-list ad is requested on every visibility.
        if (isChannelShown()) {
            attachChannel();
            requestLives();
        } else if (lives.isEmpty()) {
            loadingLayout.showLoading();
            requestLives();
        }
        statsReporter.loadQuickNews("flash_list", channel.getName(), "image_tip");
    }

    @Override public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onTabSelectEvent(TabSelectEvent event) {
        // Only a tab reselect that arrives in date mode after at least one new item was counted
        // returns this channel to the live feed. A null channel on either side ends it early.
        if (newCount > 0 && org.apache.commons.lang3.StringUtils.isNotBlank(date)) {
            if (event.getChannel() == null || channel == null) {
                return;
            }
            if (event.getChannel().getId().equals(channel.getId())) {
                resetToToday();
            }
        }
    }



    /**
     * A selected date loads that day through loadMoreLives. Otherwise loadLives fetches the live
     * feed. Both answers come back through the view callbacks.
     */
    private void requestLives() {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(date)) {
            flashPresenter.loadMoreLives(getChannelId(), date);
        } else {
            flashPresenter.loadLives(getChannelId());
        }
    }

    /**
     * Reloads after a reconnect only if the parent flagged this channel, which also makes the
     * channel clear that flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventNetChanged(NetReConnect event) {
        if (channel == null) { return; }
        if (!isChannelShown()) { return;}
        attachChannel();
        requestLives();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onReLoadEvent(ReLoad event) {
        // Runs the same path as becoming visible: reload when flagged, or when the list is still
        // empty.
        onSupportVisible();
    }

    /**
     * Asks the parent whether this channel still has a net-reset mark. Without a FlashFragment
     * parent the answer is false.
     */
    private boolean isChannelShown() {
        if (getFlashFragment() != null) {
            return getFlashFragment().isNetReset(channel);
        }
        return false;
    }

    private void attachChannel() {
        if (getFlashFragment() != null) {
            getFlashFragment().clearNetReset(channel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventToTop(FragmentToTop event) {
        // Only the visible fragment with a view reacts, so the other channels keep their scroll
        // position and unread flags.
        if (rvLive != null && isSupportVisible()) {
            rvLive.scrollToPosition(0);
            markAllRead();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventFlashDelete(LiveDelete event) {
        removeLiveById(event.getId());
    }

    /**
     * Drops actions without an item and actions for other channels. For additions on the visible
     * channel that pass the importance filter, the parent refreshes. In date mode the same filter
     * also raises newCount. The action itself is always passed on to dispatchLiveAction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventNewFlashComeing(LiveAction action) {
        if (action.getLive() == null || channel == null) {
            return;
        }
        if (!channel.getId().equals(action.getChannelId())) {
            return;
        }
        if (viewCreated) {
            if (action.getAction() == LiveAction.ACTION_ADD) {
                // Passes when only-important is off, or when it is on and the item has important
                // == 1. For example, with the filter on, an item with important == 0 triggers
                // neither the refresh nor the count.
                if (getFlashFragment() != null
                        && isChannelVisible()
                        && (getFlashFragment().isOnlyImportant() == false
                        || (getFlashFragment().isOnlyImportant()
                        && action.getLive().getImportant() == 1))) {
                    getFlashFragment().startRefresh();
                }
            }
            if (org.apache.commons.lang3.StringUtils.isNotBlank(date)) {
                if (getFlashFragment() != null) {
                    if (getFlashFragment().isOnlyImportant() == false
                            || (getFlashFragment().isOnlyImportant()
                            && action.getLive().getImportant() == 1)) {
                        newCount++;
                        refreshUnreadCount();
                    }
                }
            }
        }
        dispatchLiveAction(action);
    }

    /**
     * True only when the parent exists and its current channel id equals this channel's id. Badge
     * and read-state changes depend on it.
     */
    private boolean isChannelVisible() {
        if (getFlashFragment() == null) {
            return false;
        }
        return getFlashFragment().isCurrentChannel(channel.getId());
    }

    @OnClick(R.id.tv_realtime)
    public void onJumpTodayClick(View view) {
        resetToToday();
    }

    /**
     * Clears the date and counter, marks everything read, collapses the date bar from 40 dp to 0
     * over 350 ms, then shows loading. requestLives, now without a date, loads the live feed.
     */
    private void resetToToday() {
        date = null;
        newCount = 0;
        markAllRead();
        if (layoutDateRange != null) {
            ViewAnimator.animate(new View[] {layoutDateRange})
                    .height(SizeUtils.dp2px(40.0F), 0.0F)
                    .duration(350L)
                    .start();
        }
        loadingLayout.showLoading();
        requestLives();
    }

    private boolean insertFromAction(LiveAction action) {
        return insertLive(action.getLive());
    }

    /**
     * In live mode every item passes. In date mode the item's time must fall between the day's
     * start D and D + 86,400,000 ms, both ends included. For example, D + 3,600,000 passes. A date
     * that parses to 0 or less rejects every item.
     */
    private boolean isLiveInDateRange(Live live) {
        if (org.apache.commons.lang3.StringUtils.isBlank(date)) {
            return true;
        }
        long dateValue = DateUtils.parseWithFormat(date, "yyyy-MM-dd");
        if (dateValue <= 0) {
            return false;
        }
        final long liveTime = DateUtils.parseDateTime(live.getTime());
        return dateValue <= liveTime && dateValue + (24 * 3600 * 1000) >= liveTime;
    }

    /**
     * Handles a modified item. Matching is by id against the adapter's rows. Newer unknown items
     * go through insertLive, older ones are placed between neighbours, and with only-important on
     * an existing row that is no longer important is removed. Returns insertLive's result on the
     * newer path and false on every other path.
     */
    private boolean handleLiveAction(LiveAction action) {
        Live item = action.getLive();
        List<Live> adapterData = liveAdapter.getData();

        int index = - 1;
        if (adapterData.size()  > 0) {
            int len = adapterData.size();
            for (int i = 0; i < len; i++) {
                if (adapterData.get(i).getId().equals(item.getId())) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                // Compares with the first row's time, since that row holds the newest item. An
                // item strictly newer than it counts as new at the top of the list.
                if (DateUtils.parseDateTime(item.getTime()) > DateUtils.parseDateTime(adapterData.get(0).getTime())) {
                    if (isImportantOnly() == false
                            || (isImportantOnly() && item.isImportantData())) {
                        boolean result = insertLive(item);
                        if (result && getFlashFragment() != null && isChannelVisible() && this.viewCreated) {
                            getFlashFragment().startRefresh();
                        }
                        if (result && getFlashFragment() != null && isChannelVisible() && this.viewCreated) {
                            // When TTS is looping and is muted or speaking, the new item is spoken
                            // and reported to the parent. Otherwise TTS is shut down.
                            if (TTSUtils.isLooping() && (TTSUtils.isMuted() || TTSUtils.isSpeaking())) {
                                FlashFragment.speakLive(item);
                                getFlashFragment().onSpeakEvent(item, "-speak");
                            } else {
                                TTSUtils.shutdown();
                            }
                        }
                        return result;
                    }
                } else {
                    // Older items are slotted only into lists with at least two rows, where one
                    // neighbour is strictly newer and the next is the same age or older.
                    if (adapterData.size() >= 2
                            && (isImportantOnly() == false
                            || (isImportantOnly() && item.isImportantData()))) {
                        int len2 = adapterData.size();
                        for (int i = 0; i < len2; i ++) {
                            if (i + 1 < len2) {
                                Live prev = adapterData.get(i);
                                Live next = adapterData.get(i + 1);
                                // With row times 50, 40, 30 and an item at 35, the check passes at
                                // i = 1 and the item goes in at index 2. An item at 25 finds no
                                // slot and is not added.
                                if (DateUtils.parseDateTime(prev.getTime()) > DateUtils.parseDateTime(item.getTime())
                                        && DateUtils.parseDateTime(item.getTime()) >= DateUtils.parseDateTime(next.getTime())) {
                                    // Writes straight into the adapter's data and not into
                                    // this.lives, so this row is gone again after the next
                                    // setLives from the field.
                                    adapterData.add(i+1, item);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (isImportantOnly() && index >= 0) {
                // 删除操作
                if (item.isImportantData() == false) {
                    // If TTS last spoke this item's id and a view exists, the current speech is
                    // cancelled before the row disappears.
                    if (item.getId().equals(TTSUtils.getLastText())) {
                        if (TTSUtils.getCurrent() != null && this.viewCreated) {
                            TTSUtils.getCurrent().cancel();
                        }
                    }
                    adapterData.remove(index);
                }
            }
        }
        if (this.viewCreated) {
            liveAdapter.notifyDataSetChanged();
        }
        // 及时更新visiblePositions变量
        try {
            // When the top row is on screen, new or removed rows can change what is visible, so
            // the quote symbols are collected again. A missing layout manager throws, and the
            // exception is swallowed.
            if (((LinearLayoutManager) rvLive.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                collectQuoteSymbols();
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Sends additions to insertLive and modifications to handleLiveAction, both only when the item
     * lies inside the selected day. Deletions are applied whatever the date. Returns the handler's
     * result, or false when nothing was handled.
     */
    private boolean dispatchLiveAction(LiveAction action) {
        if (action.getAction() == LiveAction.ACTION_ADD) {
            if (action.getLive() != null && isLiveInDateRange(action.getLive())) {
                return insertFromAction(action);
            }
        } else if (action.getAction() == LiveAction.ACTION_MODIFY) {
            if (isLiveInDateRange(action.getLive())) {
                return handleLiveAction(action);
            }
        } else if (action.getAction() == LiveAction.ACTION_DELETE) {
            // Deletions by id are not date-checked, since a row that is not in the list is simply
            // not found.
            removeLiveById(action.getLive().getId());
        }
        return false;
    }

    /**
     * Reads the static flag on FlashFragment. Other methods ask the parent instance through
     * isOnlyImportant().
     */
    private boolean isImportantOnly() {
        return FlashFragment.onlyImportant;
    }

    /**
     * Removes the first item with this id from the unfiltered list, then resets the adapter from
     * that list when a view exists. An empty list returns at once.
     */
    private void removeLiveById(String id) {
        if (lives == null || lives.isEmpty()) { return; }
        ListIterator<Live> it = lives.listIterator();
        removeFromIterator(it, id);
        if (this.viewCreated) {
            liveAdapter.setNewData(lives);
        }
    }

    private void removeFromIterator(ListIterator<Live> it, String id) {
        while (it.hasNext()) {
            Live itItem = it.next();
            if (itItem.getId().equals(id)) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Returns what Live.insertToList reports for the field list. On success the adapter gets a
     * copy through applyLives. The item is passed to onSpeakStatic with the channel name whether
     * or not it was inserted.
     */
    private boolean insertLive(Live live) {
        boolean result = live.insertToList(lives);
        if (this.viewCreated) {
            if (result) {
                List<Live> newLives = new ArrayList<>(lives);
                applyLives(newLives);
            }
            int firstVisibleItem = ((LinearLayoutManager) rvLive.getLayoutManager()).findFirstVisibleItemPosition();
            // The list is kept pinned to the top only if the user was already there, so a reader
            // further down is not moved by new items.
            if (firstVisibleItem == 0) {
                rvLive.scrollToPosition(0);
                collectQuoteSymbols();
            }
        }
        getFlashFragment();
        FlashFragment.onSpeakStatic(live, "", channel.getName());
        return result;
    }

    @Override public void onDestroyView() {
        // EventBus is unregistered first so no handler runs against views that are about to be
        // unbound. viewCreated is cleared before the unbind, so later callbacks skip adapter and
        // RecyclerView work.
        EventBus.getDefault().unregister(this);
        rvLive.removeOnScrollListener(scrollListener);
        flashPresenter.clearDisposables();
        shareHelper.clearDisposables();
        statsReporter.clearDisposables();
        favPresenter.clearDisposables();
        remarkPresenter.clearDisposables();
        jumpPresenter.clearDisposables();
        liveAdapter.unregisterAdapterDataObserver(adapterObserver);
        TTSUtils.removeListener(this);
        // Clears the date-selection timers and the top-content preference subscription, which were
        // added to this container.
        disposables.clear();
        if (liveAdapter != null) {
            liveAdapter.stopAnimations();
        }
        SkinUtils.unregisterSkinChangedListener(this);
        VipManager.removeListener(this);
        if (marketPresenter != null) {
            marketPresenter.clearDisposables();
        }
        viewCreated = false;
        super.onDestroyView();
        unbinder.unbind();
    }
    private String adJson = "";
    /**
     * Returns null for an empty string or for JSON that Gson cannot parse into AllAdBean. A parse
     * failure is logged together with the raw JSON.
     */
    public AllAdBean parseAd(String adJson){
        if("".equals(adJson)){
            return  null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(adJson, AllAdBean.class);
        }catch (Exception e){
            com.orhanobut.logger.Logger.e(e.getMessage()+adJson,"快讯广告解析失败");
            return  null;
        }
    }
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The channel is read from the arguments before anything else, because every presenter
        // call, adapter and statistics key below uses it.
        channel = args.getParcelable(ARGUMENT_DATA);
        super.onViewCreated(view, savedInstanceState);
        marketPresenter = new MarketQuotePresenter(this);

        adJson =SpHelper.getInstance().getString("ad_bean_flash","");

        flashPresenter = new LivePresenterImpl(this);
        // Starts the presenter's subscription whose updates arrive in showAffectTarget and make
        // the adapter rebind its rows.
        flashPresenter.subscribeAffectTarget();
        remarkPresenter = new LoginPresenterImpl(this);
        favPresenter = new FavPresenterImpl(this);
        jumpPresenter = new JumpPresenterImpl(this);
        shareHelper = new LoginPresenter(this);
        statsReporter = new AdPresenter(this);
        allAd = parseAd(adJson);
        EventBus.getDefault().register(this);
        Log.i(logTag, "onViewCreated: "+channel);
        // The adapter is built over the lives field, so rows kept from an earlier view are
        // available straight away.
        liveAdapter = new LiveAdapter(activity, channel.getName(), getPageName(), lives);

        // Calls the parent directly, so this fragment requires a FlashFragment parent. The effect
        // and font levels then match the parent's current settings.
        liveAdapter.setEffectVisible(getFlashFragment().isShowEffect());
        liveAdapter.setFontLevel(getFlashFragment().getFontSize());
        bindRefreshAdapter(refreshLayout,liveAdapter);

        liveAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load more is stopped at once in date mode, since a single day is loaded in one
                // request. In live mode the next page is requested from the time of the last
                // stored item.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(date)) {
                    liveAdapter.loadMoreEnd();
                    return;
                }
                page = page + 1;
                reportLoadMore();
                flashPresenter.refreshLives(getChannelId(), getLastTime());
            }
        },rvLive);
        liveAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Must exist before adapterObserver is registered and before the first data change,
        // because the observer calls decoration.invalidateHeaders().
        decoration = new LiveRecyclerDecoration(liveAdapter);


        // Shows the current time at once. The presenter's clock then calls updateClock again.
        updateClock();
        flashPresenter.startClock();

        rvLive.setLayoutManager(new LockableLinearLayoutManager(activity));
        rvLive.setAdapter(liveAdapter);
        rvLive.addItemDecoration(decoration);
        StickyRecyclerTouchListener touchListener = new StickyRecyclerTouchListener(rvLive, decoration);
        rvLive.addOnItemTouchListener(touchListener);
        ((SimpleItemAnimator)rvLive.getItemAnimator()).setSupportsChangeAnimations(false);
        rvLive.addOnScrollListener(scrollListener);

        liveAdapter.registerAdapterDataObserver(adapterObserver);

        liveAdapter.setOnRefreshListener(new LiveAdapter.OnRefreshListener() {
            @Override public void onRefresh() {
                String hmn = getPageName() + "|" + "内容块" + "|" + channel.getName();
                new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(hmn)).setPageName(getPageName())
                        .setModuleName("内容块|" + channel.getName())
                        .setOperateName(1).setOperateType("按钮").setOperateObject("快讯筛选").send();
                // Users for whom both isVip() and isVipLite() are true get the VIP dialog instead
                // of the date picker.
                if (VipManager.isVip() && VipManager.isVipLite()) {
                    VIPDialog.newInstance().showDialog(getFragmentManager());
                    return;
                }
                showDateDialog();
            }
        });
        // A pull that was turned into the return-to-top gesture only finishes the header through
        // closeHeaderOrFooter() and clears the flag. Nothing is reloaded in that case.
        refreshLayout.setDragRate(0.9F);
        // A normal pull resets paging, reports the pull, reloads and asks again for the tab ad.
        // refreshing is set so the answering showSingleAd replaces the cached banner, and all rows
        // are marked read.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (returnToTop) {
                    refreshlayout.closeHeaderOrFooter();
                    returnToTop = false;
                    return;
                }
                page = 1;
                reportPullRefresh();

                SessionModule.instance().sendLogSelectFunc(
                        "下拉刷新",
                        Arrays.asList(channel.getName())
                );
                requestLives();

                statsReporter.loadTabAd("flash_tab", channel.getName(), "wide_image");
                refreshing = true;
                markAllRead();
            }
        });

        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener() {
            TextView refreshText;
            @Override
            public void onHeaderPulling(com.scwang.smartrefresh.layout.api.RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // The return-to-top gesture only works when the app config has flash menu entries
                // and the top content is hidden (suppressTop set from the preference).
                if (JumpRouter.getAppConfig() == null) {
                    return;
                }
                if (JumpRouter.getAppConfig().getFlash_menu() == null
                        || JumpRouter.getAppConfig().getFlash_menu().size() == 0) {
                    return;
                }
                if (!suppressTop) {
                    return;
                }
                // diff is how far the header is pulled past its extend height. With an extend
                // height of 200 and an offset of 280, diff is 80 and the hint text changes. At an
                // offset of 330, diff is 130 and the menu event fires.
                int diff = offset - extendHeight;
                if (diff > 70) {
                    refreshText = (TextView) refreshLayout.getRefreshHeader().getView()
                            .findViewById(R.id.pull_to_refresh_text);
                    if (refreshText != null) {
                        refreshText.setText("继续下拉返回顶部");
                    }
                }
                if (diff > 120) {
                    EventBus.getDefault().post(new FlashMenuEvent(true, true));
                    refreshLayout.stopNestedScroll();
                    // Makes the refresh that follows this pull only close the header instead of
                    // reloading.
                    returnToTop = true;
                }
            }

            @Override
            public void onFooterPulling(com.scwang.smartrefresh.layout.api.RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean success) {

            }

            @Override
            public void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean success) {

            }

            @Override
            public void onRefresh(RefreshLayout layout) {

            }

            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void onFooterReleasing(com.scwang.smartrefresh.layout.api.RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleasing(com.scwang.smartrefresh.layout.api.RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onLoadMore(RefreshLayout layout) {

            }
        });

        liveAdapter.setOnClickRemarkListener(new LiveAdapter.OnRemarkClickListener() {
            @Override
            public void onRemarkClick(String id, Remark remark, View view, Object o) {
                // vipLive is kept for tracking. The VIP level is 1 when the parent item is a VIP
                // event; otherwise it is the remark's own level.
                Live vipLive = null;
                int vipLevel;
                if (o instanceof Live) {
                    Live vipData = (Live) o;
                    vipLive = vipData;
                    vipLevel =  vipData.isTypeEventVip() ? 1 : remark.getVip_level();
                } else {
                    vipLevel = remark.getVip_level();
                }
                // Type codes sent to the session log: 1 content, 5 image-text, 4 video, 2 market,
                // 3 link, 6 topic, 7 quote, and 1 for unknown types, which get a prompt text.
                int type = 0;
                RemarkDialog dialog = null;
                if ("content".equals(remark.getType())) {
                    type = 1;
                    dialog = TextRemarkDialog.newInstanceWithLock(
                            remark.getTitle(), remark.getContent(), remark.getLock(),vipLevel);
                } else if ("image-text".equals(remark.getType())) {
                    type = 5;
                    dialog = ImageTextRemarkDialog.newInstance(remark.getPic(),
                            remark.getTitle(),
                            remark.getContent(),
                            remark.getLock(), vipLevel, remark.getId() + "");
                } else if ("video".equals(remark.getType())) {
                    type = 4;
                    // Video opens as an activity instead of a dialog, so dialog stays null and
                    // nothing is shown in the child fragment manager.
                    VideoRemarkActivityDialog.startWithLock(getContext(),
                            remark.getCover(),
                            remark.getLink(),
                            remark.getContent(),
                            remark.getLock(), vipLevel, remark.getId() + "",
                            remark.getLink(), remark.getTitle(), o);
                } else if ("market".equals(remark.getType())) {
                    type = 2;
                    // Without market data the dialog gets time 1, a null code and the current time
                    // as the end.
                    dialog = MarketRemarkDialog.newInstance(remark.getTitle(),
                            remark.getRemarkMarket() == null ? 1 : remark.getRemarkMarket().getTime(),
                            remark.getRemarkMarket() == null ? null : remark.getRemarkMarket().getCode(),
                            remark.getRemarkMarket() == null ? System.currentTimeMillis() : remark.getRemarkMarket().getEnd(),
                            remark.getLock(), vipLevel);
                } else if ("link".equals(remark.getType())) {
                    type = 3;
                    SessionUtil.setEBREFERER(SessionUtil.getTabPath("链接注"));
                    JumpRouter.routeUrl(remark.getLink(), "", "快讯页|" + "内容块" + "|" + channel.getName());
                } else if ("topic".equals(remark.getType())) {
                    type = 6;
                    ARouter.getInstance().build("/app/NewsTopicActivity").withString("id", remark.getTopic_id())
                            .withString( "JStatisticPath", "快讯页|" + "内容块" + "|" + channel.getName())
                            .navigation();
                } else if ("quote".equals(remark.getType())) {
                    type = 7;
                    // The symbol is split at its first dot into code and exchange, so "ABC.XYZ"
                    // opens the market detail page for code ABC on exchange XYZ.
                    String[] pair = remark.getSymbol().split("\\.");
                    ARouter.getInstance().build("/kline/MarketDetailActivity")
                            .withString("code", pair[0])
                            .withString("exchange", pair[1])
                            .withString("JStatisticPath", "快讯页|" + "内容块" + "|" + channel.getName())
                            .navigation();
                } else {
                    type = 1;
                    dialog = TextRemarkDialog.newInstanceWithLock(remark.getTitle(),
                            DensityUtils.getString(R.string.flash_remark_update_app_tips),
                            false,
                            vipLevel);
                }
                if (type != 0) {
                    trackRemarkClick(id, vipLive, remark);
                    SessionModule.instance().sendLogReadFlashRemark(
                            id,
                            String.valueOf(remark.getId()),
                            type,
                            Arrays.asList(channel.getName())
                    );
                }
                if (dialog != null) {
                    dialog.show(getChildFragmentManager());
                }
            }

            // Maps the remark type to a fixed operate-type label, or null for an unknown type. It
            // sends the flash id, the remark id and both VIP flags, with is_vip only when the
            // parent item is known.
            private void trackRemarkClick(String id, @Nullable Live vipLive, Remark remark) {
                String type = "content".equals(remark.getType()) ? "文字注" :
                        "image-text".equals(remark.getType()) ? "图片注" :
                                "video".equals(remark.getType()) ? "视频注" :
                                        "market".equals(remark.getType()) ? "行情注" :
                                                "link".equals(remark.getType()) ? "链接注" :
                                                        "quote".equals(remark.getType()) ? "报价注" : null;
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", id +"");
                map.put("source_type","flash");
                if (vipLive != null) {
                    map.put("is_vip", vipLive.isTypeEventVip() ? 1 : 0);
                }
                map.put("zhuid", remark.getId());
                map.put("zhu_is_vip", remark.getVip_level());
                String hmn = getPageName() + "|" + "内容块" + "|" + channel.getName();
                new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(hmn)).setPageName(getPageName())
                        .setModuleName("内容块|" + channel.getName())
                        .setOperateName(1).setOperateType(type).setOperateObject(remark.getTitle()).setOperateParams(map).send();
            }
        });

        liveAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a long press on the title opens the operation dialog. The method returns
                // false on every path.
                if (view.getId() == R.id.tv_title) {
                    Live live = (Live) adapter.getItem(position);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", live.getId());
                    map.put("source_type", "flash");
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(live.getRemakeLink())) {
                        map.put("url", live.getRemakeLink());
                    }
                    map.put("is_vip", live.isTypeEventVip() ? 1 : 0);
                    String hmn = getPageName() + "|" + "内容块" + "|" + channel.getName();
                    new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(hmn)).setPageName(getPageName())
                            .setModuleName("内容块|" + channel.getName())
                            .setOperateName(4).setOperateType("内容").setOperateParams(map).send();
                    SessionModule.instance().sendLogSelectFuncId(
                            "长按快讯",
                            live.getId(),
                            "flash",
                            Arrays.asList(channel.getName()));
                    FlashOpDialog.show(activity, live.getId(), new FlashOpDialog.OpListener() {
                        @Override public void onCopy() {
                            trackCopy(live);
                            // Puts the item's message text on the clipboard after the copy is
                            // reported.
                            ClipboardUtils.copyToClipboard(live.getMessage());
                        }

                        private void trackCopy(Live live) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("id", live.getId());
                            map.put("source_type","flash");
                            map.put("is_vip", live.isTypeEventVip() ? 1 : 0);
                            String hmn = getPageName() + "|" + "内容块" + "|" + channel.getName() + "|" + "长按弹窗";
                            new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(hmn)).setPageName(getPageName())
                                    .setModuleName("内容块|" + channel.getName() + "|" + "长按弹窗")
                                    .setOperateName(4).setOperateType("内容").setOperateObject("复制文字").setOperateParams(map).send();
                        }

                        @Override public void onFavorite() {
                            Object data = adapter.getItem(position);
                            trackFavorite((data instanceof Live) ? (Live)data : null);
                            // The item is kept in favItem. navigateToFeature then leads to
                            // showAccount, which passes it to favPresenter.
                            favItem = new FavItem<Object>(adapter.getItem(position));
                            remarkPresenter.navigateToFeature();
                        }

                        private void trackFavorite(@Nullable Live liveData) {
                            HashMap<String, Object> map = new HashMap<>();
                            if(liveData != null) {
                                map.put("id", liveData.getId());
                                map.put("source_type", "flash");
                                map.put("is_vip", liveData.isTypeEventVip() ? 1 : 0);
                            }
                            String hmn = getPageName() + "|" + "内容块" + "|" + channel.getName() + "|" + "长按弹窗";
                            new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(hmn)).setPageName(getPageName())
                                    .setModuleName("内容块|" + channel.getName() + "|" + "长按弹窗")
                                    .setOperateName(4).setOperateType("内容").setOperateObject("收藏").setOperateParams(map).send();
                        }

                        @Override public void onShare() {
                            trackShare(live);
                            // The item is passed as the tag so that onJumpData can build the share
                            // content from it once the link request returns.
                            jumpPresenter.requestJump(live.getId(), "flash", live);
                        }

                        private void trackShare(Live live) {
                            HashMap<String, Object> map = new HashMap<>();
                            if (live != null) {
                                map.put("id", live.getId());
                                map.put("source_type", "flash");
                                map.put("is_vip", live.isTypeEventVip() ? 1 : 0);
                            }
                            String hmn = getPageName() + "|" + "内容块" + "|" + channel.getName() + "|" + "长按弹窗";
                            new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(hmn)).setPageName(getPageName())
                                    .setModuleName("内容块|" + channel.getName() + "|" + "长按弹窗")
                                    .setOperateName(4).setOperateType("内容").setOperateObject("分享").setOperateParams(map).send();
                        }

                        @Override public void onDismissed(boolean isAdd) {
                        }
                    });
                }
                return false;
            }
        });
        liveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.img_ad_close) {
                    // Closing one ad row stops insertAd from placing any further ad in this
                    // fragment. The close is reported through reportAdShow with the ad's id.
                    adClosed = true;
                    AdReporter.reportAdShow(liveAdapter.getData().get(position).getFlashSingleAd().getData().getId());
                    liveAdapter.remove(position);
                }
            }
        });

        liveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only ad rows (type 4) react to a plain row tap. The click is reported even when
                // the ad has no URL, but navigation happens only when it has one.
                switch(liveAdapter.getData().get(position).getItemType()) {
                    case 4:
                        AdReporter.reportAdClick(liveAdapter.getData().get(position).getFlashSingleAd().getData().getId());
                        if(StringUtils.isEmpty(liveAdapter.getData().get(position).getFlashSingleAd().getData().getUrl())){
                            return;
                        }
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("url", liveAdapter.getData().get(position).getFlashSingleAd().getData().getUrl())
                                .withString("JStatisticPath", "快讯页|" + "内容块" + "|" + channel.getName())
                                .navigation();

                        break;
                }
            }
        });


        liveAdapter.setOnReadChangedListener(new LiveAdapter.OnReadChangedListener() {
            @Override
            public void onReadChanged(Live live) {
                // The read flag is set only while this channel is the selected tab, but the badge
                // is refreshed either way.
                if (isChannelVisible()) {
                    live.setRead(1);
                }
                refreshUnreadCount();
            }
        });

        // When the view is rebuilt while rows are kept in the field, they are shown again at once
        // and the loading view is skipped.
        if (!lives.isEmpty()) {
            setLives(new ArrayList<>(lives), true);
            loadingLayout.showContent();
        }

        TTSUtils.addListener(this, new TTSUtils.TTSListener() {
            @Override public void onStart(String utteranceId) {
                if (liveAdapter != null) {
                    liveAdapter.notifyDataSetChanged();
                }
            }

            @Override public void onFinish(String utteranceId) {
                if (liveAdapter != null) {
                    liveAdapter.notifyDataSetChanged();
                }
            }
        });

        // Sets the clock's minimum width from a sample of eight clock-format characters so that
        // the view's width does not change as the digits tick.
        float width = tvRealtime.getPaint().measureText("99:99:99");
        tvRealtime.setMinWidth((int) width);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Retry goes through autoRefresh, so it runs the same pull-to-refresh listener as
                // a manual pull.
                refreshLayout.autoRefresh();
            }
        });


        SkinUtils.registerSkinChangedListener(this, new SkinUtils.OnSkinChangedListener() {
            @Override public void onSkinChanged(int skin) {
                if (liveAdapter != null) {
                    liveAdapter.notifyDataSetChanged();
                }
            }
        });
        VipManager.addListener(this, new VipManager.VipStatusListener() {
            @Override public void onVipStatusChanged(int vipLevel, int vipType) {
                // In date mode, a VIP change to a level other than 1 and a type other than 3
                // returns the list to the live feed.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(date) && vipLevel != 1 && vipType != 3) {
                    resetToToday();
                }
            }
        });
        // Follows the top-content preference, with true as the default. When it is false the app
        // bar collapses and the pull-to-return-to-top gesture is enabled. When it is true the bar
        // expands and the gesture is off.
        disposables.add(SpHelper.getInstance()
                .observeBoolean(FlashFragment.topContentKey, true)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        suppressTop = !aBoolean;
                        appBar.setExpanded(aBoolean, true);
                    }
        }));
        appBar.addOnOffsetChangedListener(appBarListener);
    }

    /**
     * Opens the picker at the selected day, or with null when no date is set. Picking a day waits
     * 300 ms, stores the formatted date, shows the date bar and loads that day. Reset goes back to
     * the live feed.
     */
    private void showDateDialog() {
        DateSelectDialog dialog = DateSelectDialog.newInstance(
                org.apache.commons.lang3.StringUtils.isNoneBlank(new CharSequence[] {date})
                        ? DateUtils.parseWithFormat(date, "yyyy-MM-dd") : null);
        dialog.setOnDateSelectedCallback(new DateSelectDialog.OnDateSelectedCallback() {
            @Override
            public void onDateSelected(long dateInMills) {
                Disposable disposable = io.reactivex.Observable
                        .timer(300, TimeUnit.MILLISECONDS)
                        .compose(HttpTransformers.applySchedulers())
                        .subscribe(new Consumer<Long>() {
                            @Override public void accept(Long aLong) throws Exception {
                                date = DateUtils.formatDate(dateInMills);
                                if (org.apache.commons.lang3.StringUtils.isNotBlank(date)) {
                                    showDateRange(true);
                                }
                                loadingLayout.showLoading();

                                requestLives();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                // The timer subscription is added to disposables so onDestroyView cancels it if
                // the view goes away during the wait.
                disposables.add(disposable);
            }
        });
        dialog.setOnResetListener(new DateSelectDialog.OnResetListener() {
            @Override public void onReset() {
                resetToToday();
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Shows the date with slashes, so yyyy-MM-dd reads as yyyy/MM/dd. The bar grows from 0 to 40
     * dp only when it is collapsed, so repeated calls do not replay the animation. Without
     * animation the growth takes 1 ms.
     */
    private void showDateRange(final boolean animated) {
        tvDateRange.setText(date.replace("-", "/"));
        // Posted so that the height is read after the bar has been measured.
        layoutDateRange.post(new Runnable() {
            @Override public void run() {
                Log.i(logTag, "run: "+layoutDateRange.getMeasuredHeight());
                if (layoutDateRange.getMeasuredHeight() <= 0) {
                    ViewAnimator.animate(new View[] {layoutDateRange})
                            .height(0.0F, SizeUtils.dp2px(40.0F))
                            .duration(animated ? 350L : 1L)
                            .start();
                }
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LiveFragment.this.getActivity().getWindow().getReturnTransition();
        }
        // Asks for the tab banner ad again on each resume, answered through showSingleAd.
        statsReporter.loadTabAd("flash_tab", channel.getName(), "wide_image");
    }

    /**
     * Returns the time of the last item stored for this channel, which load-more sends as its
     * cursor. It requires at least one stored item.
     */
    public String getLastTime() {
      List<Live> lastLives = getDataStore().get(channel);
      return lastLives.get(lastLives.size()-1).getTime();
    }

    @Override public <T> LifecycleTransformer<T> bindActivityEvent(@NonNull ActivityEvent event) {
        return null;
    }

    @Override public void showKickout(String message) {

    }

    /**
     * Returns null for the channel whose name matches the fixed literal, so the presenter receives
     * no channel id for it. Every other channel is loaded by its id.
     */
    private Integer getChannelId() {
        if ("综合".equals(channel.getName())) {
            return null;
        }
        return channel.getId();
    }

    private DataStore getDataStore() {
        // Casts the parent directly, so a parent other than FlashFragment fails here.
        return ((FlashFragment)getParentFragment()).getLiveStore();
    }

    @Override
    public void showLives(List<Live> lives) {
        // A first-page result replaces the stored list for this channel before the adapter gets
        // it.
        getDataStore().setNewDatas(channel, lives);
        applyLives(lives);

        statsReporter.loadQuickNews("flash_list", channel.getName(), "image_tip");
    }

    @Override
    public void appendLives(List<Live> lives) {
        // Also replaces the whole list, and sets the adapter on rvLive again as well.
        setLives(lives, true);

        statsReporter.loadQuickNews("flash_list", channel.getName(), "image_tip");
    }

    private void applyLives(List<Live> lives) {
        setLives(lives, false);
    }

    /**
     * Gives the adapter a filtered copy when only-important is on and a plain copy otherwise, then
     * copies the unfiltered input into the field. An empty adapter shows the empty view. Date mode
     * shows the date bar, and paging restarts at 1.
     */
    private void setLives(List<Live> lives, boolean setAdapter) {
        if (getFlashFragment() != null && getFlashFragment().isOnlyImportant()) {
            List<Live> liveList = filterImportant(lives);
            liveAdapter.setNewData(liveList);
            showRealtimeBar();
        } else {
            List<Live> liveList = new ArrayList<>();
            liveList.addAll(lives);
            liveAdapter.setNewData(liveList);
            showRealtimeBar();
        }
        if (setAdapter) {
            rvLive.setAdapter(liveAdapter);
        }
        if (liveAdapter.getData().size() == 0) {
            showEmpty();
        }
        this.lives.clear();
        this.lives.addAll(lives);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(date)) {
            showDateRange(true);
        }

        page = 1;
    }

    @Override protected int getEmptyImageRes() {
        return R.drawable.empty_news;
    }

    @Override
    public void replaceLives(List<Live> lives) {
        List<Live> newLives = dedupe(lives);
        getDataStore().addData(channel, newLives);
        if (getFlashFragment() != null && getFlashFragment().isOnlyImportant()) {
            List<Live> liveList = filterImportant(newLives);
            liveAdapter.addData(liveList);
        } else {
            liveAdapter.addData(newLives);
        }
        this.lives.addAll(newLives);
        // Checks the incoming list before deduplication. For example, 10 rows that were all
        // duplicates still let loading continue. An empty response, or more than 1000 rows in the
        // adapter, ends paging.
        if (lives.size() != 0 && liveAdapter.getData().size() <= 1000) {
            finishLoadMore();
        } else {
            showNoMoreData();
        }
    }

    private void showRealtimeBar() {
        // Only ever shows the clock bar, once the adapter holds data. Nothing here hides it again.
        if (liveAdapter.getData() != null && liveAdapter.getData().size() > 0) {
            tvRealtime.setVisibility(View.VISIBLE);
            flTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps type-0 items with important == 1 and type-1 items whose data star is 3 or more. For
     * example, a type-1 item with star 2 and an ad row of type 4 are both dropped.
     */
    private List<Live> filterImportant(List<Live> lives) {
        List<Live> liveList = new ArrayList<>();
        for (Live live : lives) {
            if (live.getType() == 0 && live.getImportant() == 1) {
                liveList.add(live);
            } else if (live.getType() == 1 && live.getData().getStar() >= 3) {
                liveList.add(live);
            }
        }
        return liveList;
    }

    @Override
    public void updateClock() {
        Calendar calendar = Calendar.getInstance();
        // Formats the current local time as zero-padded hours, minutes and seconds, for example
        // 9:05:03 as 09:05:03.
        String format = String.format("%02d:%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
        tvRealtime.setText(format);
    }


    /**
     * Removes the incoming items whose ids appear among the last 20 stored items, and repeats
     * within the batch itself. With 50 stored items, indices 49 down to 30 are checked. With 5
     * stored items, all five are checked.
     */
    public List<Live> dedupe(List<Live> lst) {
        List<Live> liveList = new ArrayList<>();
        Set<String> ids = new HashSet<>();

        // 最后20条数据
        List<Live> last20 = getDataStore().get(channel);
        int last20Count = last20.size();
        int samplePos = Math.min(20, last20Count);
        for (int i = last20Count - 1; i >= last20Count - samplePos; i--) {
            ids.add(last20.get(i).getId());
        }

        for (int i = 0; i < lst.size(); i++) {
            Live live = lst.get(i);
            if (!ids.contains(live.getId())) {
                liveList.add(live);
                ids.add(live.getId());
            }
        }
        return liveList;
    }

    @Override public void showAffectTarget(String data) {
        if (liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Relies on the first and last visible positions saved by collectQuoteSymbols. A position in
     * that range with no bound view holder is skipped.
     */
    @Override public void onQuote(final AdvancedQuote quoteData) {
        if (!isSupportVisible()) {
            return;
        }
        if (quoteSymbols.isEmpty()) { return;}
        if (firstVisiblePos == -1 || lastVisiblePos == -1) {
            return;
        }
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            BaseViewHolder holder = (BaseViewHolder) rvLive.findViewHolderForLayoutPosition(i);
            if (holder == null) {
                continue;
            }
            View itemView = holder.itemView;
            Live live = liveAdapter.getItem(i);
            if (live != null && live.getRemark() != null && live.getRemark().size() != 0) {
                List<Remark> remarks = new ArrayList<>();
                // The copy gives replaceData a new list. The Remark objects themselves are shared
                // and changed in place, so the item keeps the new percentage for later binds.
                remarks.addAll(live.getRemark());
                for (Remark r : remarks) {
                    if ("quote".equals(r.getType()) && quoteData.strCode.equals(r.getSymbol())) {
                        r.setPer(quoteData.iRiseFallPercent);
                    }
                }
                // Each row holds a nested remark list, which is given the updated remarks straight
                // away without rebinding the whole row.
                RecyclerView subRecyclerView = (RecyclerView) itemView.findViewById(R.id.layout_remark);
                ((LiveRemarkAdapter)subRecyclerView.getAdapter()).replaceData(remarks);
            }
        }
    }

    @Override public void onNetworkStateChanged(boolean connected) {
        super.onNetworkStateChanged(connected);
        if (connected) {
            loadingLayout.showContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSettingChanged(SettingChanged event) {
        if (event.getAction() == SettingChanged.SETTING_FONT) {
            liveAdapter.setFontLevel(event.getNewFontSize());
        } else if (event.getAction() == SettingChanged.SETTING_ONLY_IMPORTANT) {
            // Rebuilds from the unfiltered field, so turning only-important off brings back the
            // items that the filter had hidden.
            setLives(new ArrayList<>(lives), true);
        } else if (event.getAction() == SettingChanged.SETTING_EFFECT) {
            liveAdapter.setEffectVisible(event.getShowEffect());
        }
    }

    @Override public void showCount(int count) {

    }

    @Override public void showCounts(int fav, int history) {

    }

    @Override public void showAccount() {
        // Finishes the favourite chosen in the long-press dialog by passing it to favPresenter,
        // then clears it so the same row is not used twice.
        if (favItem != null) {
            favPresenter.onItemRemoved(favItem);
            if (favItem.getData() instanceof Live) {
                Live liveData = (Live) favItem.getData();
            }
            favItem = null;
        }
    }

    @Override public void showEliteData(EliteData data) {

    }

    @Override public void showHasAd(HasAd hasAd) {
    }

    @Override public void showAlert(AlertAd alertAd) {

    }

    @Override public void onJumpData(JumpData jumpData, Object tag) {
        if (tag != null || tag instanceof Live) {
            Live live = (Live) tag;
            // Status 200 shares a web link built from the returned data with the item's message as
            // the title. Any other status shares the message as plain text. Both dialogs show a
            // toast when they appear.
            if (jumpData.getStatus() == 200) {
                final WebMedia media = new WebMedia();
                media.setTitle(live.getMessage());
                media.setLink(jumpData.getData());
                media.setSource_type("flash");
                media.setId(live.getId());
                new JShareDialog.ShareBuilder(activity).setMedia(media)
                        .setCallback(new ShareCallback() {
                            @Override
                            public void onSuccess(PlatformType type) {
                            }

                            @Override
                            public void onError(PlatformType type) {

                            }

                            @Override
                            public void onCancel(PlatformType type) {

                            }
                        }).setDialogListener(new JShareDialogListener() {
                    @Override
                    public void onShow(JShareDialog dialog) {
                        ToastUtils.showToastCompat("已复制到剪切板");
                    }

                    @Override
                    public void onPlatformClick(JShareDialog dialog, PlatformType type) {

                    }

                    @Override
                    public void onDismiss(JShareDialog dialog) {

                    }
                }).buildAndShow();
            } else {
                final TextMedia media = new TextMedia();
                media.setText(live.getMessage());
                media.setId(live.getId());
                media.setSource_type("flash");
                new JShareDialog.ShareBuilder(activity).setMedia(media)
                        .setDialogListener(new JShareDialogListener() {
                            @Override
                            public void onShow(JShareDialog dialog) {
                                ToastUtils.showToastCompat("已复制到剪切板");
                            }

                            @Override
                            public void onPlatformClick(JShareDialog dialog, PlatformType type) {

                            }

                            @Override
                            public void onDismiss(JShareDialog dialog) {

                            }
                        })
                        .buildAndShow();
            }
        }
    }

    @Override public void onPageTitleSet(String title) {

    }

    @Override
    public void showSingleAd(SingleAd singleAd) {
        // Works on a copy of the app-wide ad list and writes it back only when an entry was
        // replaced or added.
        List<SingleAd> adList = new ArrayList<>();
        adList.addAll(JinApplication.getInstance().getAdList());
        int index = -1;
        boolean find = false;
        for(int i=0;i<adList.size();i++){

            // Finds this channel's flash_tab entry. After a pull the fresh ad replaces it but
            // keeps the old close flag, so a banner closed earlier stays closed. Otherwise the
            // cached entry is shown again.
            if(channel.getName().equals(adList.get(i).getTabName())&&"flash_tab".equals(adList.get(i).getDisplay())){
                if (refreshing) {
                    if (singleAd.getData() != null && adList.get(i).getData() != null) {
                        singleAd.getData().setClose(adList.get(i).getData().isClose());
                    }
                    adList.set(i, singleAd);
                    this.flashAd = singleAd;
                    JinApplication.getInstance().setAdList(adList);
                    refreshing = false;
                } else {
                    this.flashAd = adList.get(i);
                }
                index = i;
                find = true;
                break;
            }
        }
        // With no entry for this channel, the ad is appended and its index becomes the last
        // position. updateAdBanner's close button uses that index.
        if(!find){
            adList.add(singleAd);
            index = adList.size() - 1;
            this.flashAd = singleAd;
            JinApplication.getInstance().setAdList(adList);
        }
        updateAdBanner(index);
    }

    @Override
    public void showQuickAd(SingleAd singleAd) {

        // An in-list ad is placed only when the adapter already has rows, since insertAd needs a
        // neighbour to copy its times from.
        if (liveAdapter.getData() == null || liveAdapter.getData().size() <= 0) {
            return;
        }
        List<Live> lives = liveAdapter.getData();
        insertAd(lives, singleAd);
    }

    @Override
    public void showStreamAd(SingleAd singleAd) {

    }

    /**
     * Hides the banner when the ad has no data or extras or was closed. The temp argument is the
     * banner's index in the app-wide list, and the close button sets the closed flag on that
     * entry, which later showSingleAd calls keep.
     */
    private void updateAdBanner(final int temp) {
        if (flashAd.getData() == null
                || flashAd.getData().getExtras() == null
                || flashAd.getData().isClose()) {
            clAd.setVisibility(View.GONE);
            return;
        }
        // Expands the app bar only when the list is scrolled to the top, and keeps it collapsed
        // otherwise. Neither change is animated.
        if (rvLive.canScrollVertically(-1)) {
            appBar.setExpanded(false, false);
        } else {
            appBar.setExpanded(true, false);
        }
        clAd.setVisibility(View.VISIBLE);
        ImageLoader3.loadWithPlaceholder(flashAd.getData().getExtras().getImage(), imgAd, SkinUtils.getResId(R.drawable.biz_pla_ad));
        imgAdClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SessionModule.instance().sendLogSelectFuncIdUrl(
                        "关闭快讯"+ channel.getName() + "广告",
                        flashAd.getData().getId(),
                        null,
                        flashAd.getData().getUrl(),
                        Collections.singletonList(channel.getName())
                );
                AdReporter.reportAdShow(flashAd.getData().getId());

                JinApplication.getInstance().getAdList().get(temp).getData().setClose(true);
                clAd.setVisibility(View.GONE);
            }
        });
        clAd.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SessionModule.instance().sendLogSelectFuncIdUrl(
                        "点击快讯" + channel.getName() + "广告",
                        flashAd.getData().getId(),
                        null,
                        flashAd.getData().getUrl(),
                        Collections.singletonList(channel.getName())
                );
                AdReporter.reportAdClick(flashAd.getData().getId());

                JumpRouter.openUrl(flashAd.getData().getUrl());
            }
        });
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Bound here, after the base class has inflated the view, and unbound at the end of
        // onDestroyView. viewCreated is set in the same step.
        unbinder = ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showVipExpired() {

    }

    /**
     * True when the top-content preference is off. It enables the pull-to-return-to-top handling
     * in onHeaderPulling.
     */
    private boolean suppressTop;
    /**
     * Set by a deep pull in onHeaderPulling and cleared by the next onRefresh, which then only
     * closes the header.
     */
    private boolean returnToTop;

    private LiveAppBarStateChangeListener appBarListener =
            new LiveAppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
            // Both expanded and collapsed states keep the listener enabled. Only collapsing posts
            // FlashMenuEvent(false) to the menu.
            if (state == State.EXPANDED) {
                appBarListener.setEnabled(true);
            } else if (state == State.COLLAPSED) {
                appBarListener.setEnabled(true);
                EventBus.getDefault().post(new FlashMenuEvent(false));
            } else if (state == State.IDLE) {

            }
        }
    };
}
