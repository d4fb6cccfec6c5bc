/*
 * Shows one market instrument, chosen by the code and exchange injected from the launching intent,
 * as a quote page that rebuilds itself between a portrait list layout and a landscape chart layout
 * on configuration changes. onCreate creates the presenters and adapters and requests the
 * instrument detail. showDetail then records name and digits, builds the portrait list of header,
 * sticky tab bar and body adapters, and loads the first page of the active news tab. Quote
 * callbacks send prices to whichever of portraitView or landView matches the current orientation.
 * One body adapter serves three tabs, picked by tabType, and each tab keeps its own cached list
 * and needs-load flag so switching back replays cached rows. Visit time runs from startTime to
 * each pause, and landscape time is logged separately on the return to portrait.
 */
package com.nordevan.lgd.biz.market.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.JinApplication;
import com.nordevan.lgd.biz.LoginPresenter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.VipContract;
import com.nordevan.lgd.biz.ad.AdContract;
import com.nordevan.lgd.biz.ad.AdPresenter;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.card.ShareImgActivity;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.flash.adapter.LiveAdapter;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.flash.remark.ImageTextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.MarketRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;
import com.nordevan.lgd.biz.flash.remark.TextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.VideoRemarkActivityDialog;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.market.adapter.MarketHeaderAdapter;
import com.nordevan.lgd.biz.market.adapter.MarketStickyAdapter;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.callback.KLineCallback;
import com.nordevan.lgd.biz.market.callback.LongPressCallback;
import com.nordevan.lgd.biz.market.detail.land.MarketDetailLand;
import com.nordevan.lgd.biz.market.detail.portrait.MarketDetailPortrait;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.story.StoryContract;
import com.nordevan.lgd.biz.news.story.StoryPresenter;
import com.nordevan.lgd.biz.pushfloat.PushFloatManager;
import com.nordevan.lgd.biz.screenshot.ScreenShotDialog;
import com.nordevan.lgd.biz.search.SearchContract;
import com.nordevan.lgd.biz.search.SearchPresenterImpl;
import com.nordevan.lgd.biz.search.adapter.SearchBodyAdapter;
import com.nordevan.lgd.biz.search.bean.SearchData;
import com.nordevan.lgd.biz.search.bean.SearchNews;
import com.nordevan.lgd.biz.search.sort.SortWindow;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.util.AdReporter;
import com.nordevan.lgd.biz.util.ClipboardUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.vip.bean.EliteData;
import com.nordevan.lgd.biz.vip.bean.HasAd;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.biz.vip.dialog.AlertAd;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.BitmapUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtils;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.kline.bean.ChartLevel;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.videofloat.FloatRegistry;
import com.nordevan.lgd.videofloat.VideoFloatManager;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.github.prototypez.savestate.core.annotation.AutoRestore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 产品详情页
 */
@Route(path = "/kline/MarketDetailActivity")
public class MarketDetailActivity extends BaseBackActivity implements AdContract.View2,
        UserContract.LoginView, VipContract.VipView, KLineCallback, LongPressCallback,
        MarketDetailContract.MarketDetailView, StoryContract.StoryView, SearchContract.SearchView {

    private static final String TAG = "MarketDetailActivity";
    /**
     * Static, so every instance shares it; while true, onCreate restores saved fields whenever a
     * saved bundle is present.
     */
    private static boolean stateRestoreEnabled = true;

    /**
     * Portrait layout; onConfigurationChanged swaps in the landscape layout and back to this one.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.kline_activity_marketdetail;
    }
    /**
     * Filled by ARouter injection from the intent extra of the same name; joined with exchange as
     * "code.exchange" for the search, header, share and landscape views.
     */
    @Autowired
    String code;
    @Autowired
    String exchange;
    @Autowired
    String group;

    /**
     * Only landscape requests the analysis; since this runs on create and after each rotation, a
     * portrait start first loads it on the first turn to landscape.
     */
    public void refreshTcAnalysis() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            marketDetailPresenter.loadTcAnalysis(code);
        }
    }

    /**
     * When the incoming referer equals the current tab string, SessionUtil builds a tab path
     * ending in the page name. Any other non-blank referer gets "/" plus the page name appended,
     * so "A" becomes "A/" followed by the page name. A null or blank referer yields the bare page
     * name.
     */
    @Override
    protected String getReferer() {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer))
            if (referer.equals(SessionUtil.getTabStr())) {
                return SessionUtil.getTabPath("行情详情页");
            } else {
                return referer + "/行情详情页";
            }
        return "行情详情页";
    }

    /**
     * Logs the time since startTime, set in onPostResume, along with the path list copied in
     * onCreate, so pathList must already be set before the first pause.
     */
    @Override
    protected void onPrePause() {
        SessionModule.instance().sendLogSelectTimeWithMarketPaths(
                "行情详情页", code + "", exchange, "market",
                startTime, pathList);
    }

    /**
     * Raw referer from the ReferTrack.REFERER_KEY extra; may be null, which getReferer handles
     * with isNotBlank.
     */
    private String referer;
    /**
     * Reset on each onPostResume, so each pause logs only the most recent resumed stretch.
     */
    private long startTime;
    private List<String> pathList;
    /**
     * Set on entering landscape so that the next return to portrait logs the landscape stretch
     * exactly once.
     */
    private boolean pendingLandscapeLog;
    private long landscapeStartTime;
    @Override
    protected void onPostResume() {
        super.onPostResume();
        startTime = System.currentTimeMillis();
    }

    /**
     * Watchlist state. It stays null until showAddOptionalResult reports, and the add/remove
     * button ignores clicks while it is null. It is boxed so the unknown state can survive a save
     * and restore.
     */
    @AutoRestore
    Boolean optionalSelected;
    private String marketName;
    /**
     * Quote callbacks store their closePrice argument here, while closePrice below holds the
     * candle's own close.
     */
    private float latestPrice;
    private float closePrice;
    /**
     * Decimal places from showDetail. It is used to format bid and ask and is passed to the
     * header, the landscape view and watchlist items. It stays 0 until the detail arrives.
     */
    private int digits;
    private MarketDetailPresenter marketDetailPresenter;
    /**
     * Flash and reference each get their own presenter, so their paging runs separately. Results
     * are told apart by the searchTab string in the callbacks, not by which presenter sent them.
     */
    private SearchContract.SearchPresenter flashPresenter;
    private SearchContract.SearchPresenter referencePresenter;
    private LoginPresenterImpl userLoginPresenter;
    private MarketDetailPortrait portraitView;
    private MarketDetailLand landView;
    private ChartLevel chartLevel;
    /**
     * Created in setupHeaderAdapter; a non-null value means the portrait list was built once,
     * which tells onConfigurationChanged to rebuild it for the new portrait view.
     */
    private AdapterWrapper adapterWrapper;
    private com.nordevan.lgd.biz.market.adapter.MarketHeaderAdapter headerAdapter;
    private com.nordevan.lgd.biz.market.adapter.MarketStickyAdapter stickyAdapter;
    private com.nordevan.lgd.biz.search.adapter.SearchBodyAdapter bodyAdapter;
    @AutoRestore
    int pageCount = 0;
    /**
     * Default refresh interval handed to the header adapter; the "second" intent extra can
     * override it in onCreate.
     */
    int intervalSeconds = 22;
    /**
     * Last ad from showSingleAd, kept so that a header rebuilt after rotation can rebind it and
     * the header's ad click handlers can read its id and url.
     */
    private SingleAd singleAd;
    private StoryContract.StoryPresenter storyPresenter;

    /**
     * On API level 26 only, a no-op animation replaces the default transition, and onCreate also
     * disables swipe-back on that level.
     */
    @Override
    protected int getEnterAnim() {
        if (Build.VERSION.SDK_INT == 26) {
            return R.anim.comm_no;
        }
        return super.getEnterAnim();
    }

    @Override
    protected int getExitAnim() {
        if (Build.VERSION.SDK_INT == 26) {
            return R.anim.comm_no;
        }
        return super.getExitAnim();
    }

    /**
     * Selected body tab: 1 is flash, 2 is reference and 3 is posts, mapped from sticky tab
     * positions 0, 1 and 2. It is restored across recreation, and every result callback checks it
     * before touching the shared body adapter.
     */
    @AutoRestore
    int tabType = 1;
    /**
     * Flipped by each click on the tc button; getChartLevel returns null while this is false.
     */
    private boolean chartLevelVisible = false;
    /**
     * Per-tab row caches that survive switching tabs; loadCurrentList replays them into the body
     * adapter instead of reloading.
     */
    private List<com.nordevan.lgd.biz.search.bean.SearchNews> referenceList = new ArrayList<>();
    private List<com.nordevan.lgd.biz.search.bean.SearchNews> flashList = new ArrayList<>();
    private List<com.nordevan.lgd.biz.search.bean.SearchNews> topicList = new ArrayList<>();
    /**
     * True until the first page for that tab arrives. While it is true, selecting the tab requests
     * page one and load-more for that tab does nothing.
     */
    private boolean referenceNeedsLoad = true;
    private boolean flashNeedsLoad = true;
    private boolean topicNeedsLoad = true;
    /**
     * Latest choice from the sort window, passed to the next search by type.
     */
    private int sortType = 1;
    private float lastChange = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoring runs before any presenter exists, so a restored tabType decides which list
        // showDetail loads first.
        if (stateRestoreEnabled && savedInstanceState != null)
            MarketDetailStateHelper.restoreState(this, savedInstanceState);

        // 使用ARouter将参数注入成员变量
        ARouter.getInstance().inject(this);
        storyPresenter = new StoryPresenter(this);
        FmPlayerManager.getInstance().addPlayStateListener(playerStateListener);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        loginPresenter = new LoginPresenter(this);
        adPresenter = new AdPresenter(this);
        super.onCreate(savedInstanceState);

        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
            SessionModule.instance().sendLogFlashBottomMarketUp(code, exchange, "点击行情品种", null);
        } else {
            SessionModule.instance().sendLogFlashBottomMarketUp(code, exchange, "点击行情品种", null);
        }

        // Swipe-back is switched off on API level 26, alongside the no-op transitions set in
        // getEnterAnim and getExitAnim.
        if (Build.VERSION.SDK_INT == 26) {
            setSwipeEnabled(false);
        }
        // Only a present "second" extra changes the interval, and getIntExtra falls back to the
        // current value if the extra cannot be read as an int.
        if (getIntent() != null && getIntent().hasExtra("second")) {
            intervalSeconds = getIntent().getIntExtra("second", intervalSeconds);
        }
        MobclickAgent.onEvent(this, "MobClickEvent_market_detail_num");

        // A shake opens the add-shortcut screen under the key "market" + code + exchange, so code
        // "XAU" and exchange "SGE" give "marketXAUSGE". marketName is still null if the shake
        // comes before showDetail. The detector runs only between onResume and onPause.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {

            @Override
            public void onShake() {
                HashMap<String, Object> aparam = new HashMap<>();
                aparam.put("code", code);
                aparam.put("exchange", exchange);
                AddShortcutActivity.start(MarketDetailActivity.this, "market" + code + exchange, 4, aparam, marketName);
            }
        });

        sortWindow = new SortWindow(this);
        // A sort change re-queries only the flash or reference tab, searching by marketName
        // instead of the "code.exchange" key that loadSearchPage uses. The posts tab ignores
        // sorting.
        sortWindow.setListener(new SortWindow.SortListener() {
            @Override
            public void onSortChanged(int newSortType) {
                sortType = newSortType;
                if (tabType == 1) {
                    flashPresenter.loadSearchPageByType(marketName, "flash", sortType, null, "market");
                } else if (tabType == 2) {
                    referencePresenter.loadSearchPageByType(marketName, "news,video", sortType, null, "market");
                }
            }
        });

        // showDetail, the callback for loadMarketDetail, uses the search presenters assigned just
        // below, so it depends on the detail being delivered after onCreate has finished.
        marketDetailPresenter = new MarketDetailPresenter(this);
        userLoginPresenter = new LoginPresenterImpl(MarketDetailActivity.this);
        marketDetailPresenter.loadMarketDetail(code, exchange);

        flashPresenter = new SearchPresenterImpl(this);
        referencePresenter = new SearchPresenterImpl(this);
        // The same check runs again whenever the stored login token emits, through the observer at
        // the end of onCreate, because watchlist membership depends on the logged-in user.
        marketDetailPresenter.checkInWatchlist(code, exchange);

        // Built in either orientation, but setupPortraitActions wires its clicks only when the
        // screen is in portrait.
        portraitView = new MarketDetailPortrait(this);
        setupPortraitActions();

        refreshTcAnalysis();
        portraitView.setCode(code);

        stickyAdapter = new com.nordevan.lgd.biz.market.adapter.MarketStickyAdapter(sortWindow);

        // The ad result arrives in showSingleAd, which stores it and binds it only if the header
        // adapter already exists.
        adPresenter.loadTabAd("under_stock", "main", "icon_card_1");
        // Starts with an empty tab name; updateTab sets the real name when a tab's first page
        // arrives.
        bodyAdapter = new SearchBodyAdapter("", getStatisticPath());

        // Flash and reference page from the offset of the last row, or 0 when the list is empty;
        // rows with offsets 100, 90 and 80 give a next request at offset 80. Posts page from the
        // id of the last cached topic. A tab whose first page has not arrived yet is skipped.
        bodyAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                long offset = 0;
                if (bodyAdapter != null && bodyAdapter.getItems().size() > 0) {
                    offset = bodyAdapter.getItems().get(bodyAdapter.getItems().size() - 1).getOffset();
                }
                if (tabType == 1 && !flashNeedsLoad) {
                    flashPresenter.loadMoreSearchPage(code + "." + exchange,
                            "flash", Integer.valueOf(-1), offset);
                } else if (tabType == 2 && !referenceNeedsLoad) {
                    referencePresenter.loadMoreSearchPage(code + "." + exchange,
                            "reference", Integer.valueOf(-1), offset);
                } else if (tabType == 3 && !topicNeedsLoad && !topicList.isEmpty()) {
                    marketDetailPresenter.loadFeedPage(code, exchange,
                            topicList.get(topicList.size() - 1).getId());
                }
            }
        });
        bodyAdapter.setLoadMoreListener(new SearchBodyAdapter.OnAudioPlayListener() {
            @Override
            public void onAudioPlay(final View view, final com.nordevan.lgd.biz.search.bean.SearchNews news) {
                // While text-to-speech is speaking, starting audio would cut it off, so a
                // confirmation dialog comes first; cancelling only hides the dialog.
                if (!TextToSpeechHelper.isSpeaking()) {
                    toggleAudio(view, news);
                    return;
                }

                final PromptDialog promptDialog = new PromptDialog(MarketDetailActivity.this);
                promptDialog.setMessage("播放后交易急电将被挂断，无法再收听"
                        + "本次交易急电，是否继续操作？");
                promptDialog.setPositiveText("继续");
                promptDialog.setNegativeText("取消");
                promptDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {

                    @Override
                    public void onPositiveClick(View dialogView) {
                        promptDialog.hide();
                        toggleAudio(view, news);
                    }

                    @Override
                    public void onNegativeClick(View dialogView) {
                        promptDialog.hide();
                    }
                });
                promptDialog.show();
            }
        });
        // The remark type picks the action. Content, image-text, market and unknown types build a
        // dialog that is shown at the end. Video, link and topic navigate straight away and leave
        // dialog null. type is the code sent with the read log: 1 for content or unknown, 5
        // image-text, 4 video, 2 market, 3 link and 6 topic.
        bodyAdapter.setOnClickRemarkListener(new LiveAdapter.OnRemarkClickListener() {

            @Override
            public void onRemarkClick(String liveId, Remark remark, View view, Object object) {
                RemarkDialog dialog = null;
                int type = 1;
                int vipLevel;
                // An event-VIP news item forces lock level 1 whatever the remark's own level is;
                // vipLevel is used only by the fallback locked dialog.
                if (object instanceof SearchNews) {
                    if (((SearchNews) object).isTypeEventVip())
                        vipLevel = 1;
                    else
                        vipLevel = remark.getVip_level();
                } else {
                    vipLevel = remark.getVip_level();
                }

                if ("content".equals(remark.getType())) {
                    dialog = TextRemarkDialog.newInstance(remark.getTitle(), remark.getContent());
                } else if ("image-text".equals(remark.getType())) {
                    type = 5;
                    dialog = ImageTextRemarkDialog.newInstance(
                            remark.getPic(), remark.getContent(), String.valueOf(remark.getId()), remark.getTitle());
                } else if ("video".equals(remark.getType())) {
                    type = 4;
                    VideoRemarkActivityDialog.start(MarketDetailActivity.this,
                            remark.getCover(), remark.getLink(), remark.getContent(),
                            String.valueOf(remark.getId()), remark.getLink(), remark.getTitle(), object);
                } else if ("market".equals(remark.getType())) {
                    type = 2;
                    // The market payload arrives as a JSON string and is parsed into RemarkMarket
                    // here. When the string is empty, whatever RemarkMarket the remark already
                    // holds is used below.
                    if (org.apache.commons.lang3.StringUtils.isNotEmpty(remark.getMarket())) {
                        remark.setRemarkMarket(JSON.parseObject(remark.getMarket(), Remark.RemarkMarket.class));
                    }
                    dialog = MarketRemarkDialog.newInstance(remark.getTitle(),
                            remark.getRemarkMarket().getTime(),
                            remark.getRemarkMarket().getCode(),
                            remark.getRemarkMarket().getEnd());
                } else if ("link".equals(remark.getType())) {
                    type = 3;
                    JumpRouter.routeUrl(remark.getLink(), "", StatisticsReporter.buildContentBlockKey(getStatisticPath(), "快讯", ""));
                } else if ("topic".equals(remark.getType())) {
                    type = 6;
                    ARouter.getInstance().build("/app/NewsTopicActivity")
                            .withString("id", remark.getTopic_id())
                            .withString("JStatisticPath",getStatisticPath())
                            .navigation();
                } else {
                    // Unrecognised remark types fall back to a locked text dialog that carries an
                    // update-the-app message and the computed VIP level.
                    dialog = TextRemarkDialog.newInstanceWithLock(
                            remark.getTitle(), DensityUtils.getString(R.string.flash_remark_update_app_tips), false, vipLevel);
                }
                if (type != 0) {
                    SessionModule.instance().sendLogReadFlashRemark(liveId, String.valueOf(remark.getId()), type);
                }

                if (dialog != null) {
                    dialog.show(getSupportFragmentManager());
                }
            }
        });

        // Positions 0, 1 and 2 map to tabType 1, 2 and 3. tabType is set before loadCurrentList
        // because that method and the result callbacks branch on it.
        stickyAdapter.setOnItemChildClickListener(new com.nordevan.lgd.biz.market.adapter.MarketStickyAdapter.StickyItemClickListener() {
            @Override
            public void onTabSelected(int position, com.nordevan.lgd.biz.market.adapter.MarketStickyAdapter.StickyViewHolder holder) {
                if (position == 0) {
                    tabType = 1;
                    SessionModule.instance().sendLogSelectFunc("进入快讯");
                    loadCurrentList();
                } else if (position == 1) {
                    tabType = 2;
                    SessionModule.instance().sendLogSelectFunc("进入参考");
                    loadCurrentList();
                } else if (position == 2) {
                    tabType = 3;
                    loadCurrentList();
                    SessionModule.instance().sendLogSelectFunc("进入帖子");
                }
            }
        });
        // A copy taken now, so later changes to ReferTrack do not alter the path logged on pause.
        pathList = new ArrayList<>(ReferTrack.get());
        // Registration is required for onScreenshotDialogDismiss to receive events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // Every emission of the stored login token re-checks the watchlist, because logging in or
        // out can change membership. Binding to DESTROY ends the subscription with the activity.
        SpHelper.getInstance().observe("loginToken")
                .compose(HttpTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<String>() {
                               @Override
                               protected void onSuccess(@Nullable String value) throws Exception {
                                   marketDetailPresenter.checkInWatchlist(code, exchange);
                               }
                           }
                );
    }

    /**
     * The view tag holds the button state. "pause" means playback is paused, so a click loads the
     * story audio and sets the tag to "play". Any other tag, null included, pauses the player,
     * tells the float window that playback stopped and sets the tag to "pause".
     */
    private void toggleAudio(View view, SearchNews news) {
        if ("pause".equals((String) view.getTag())) {
            SessionModule.instance().sendLogSelectFuncId("点击音频播放", String.valueOf(news.getId()), "audio", null);
            storyPresenter.loadSearch(news);
            view.setTag("play");
        } else {
            SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(news.getId()), "audio", null);
            view.setTag("pause");
            FmPlayerManager.getInstance().pause();
            if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }
        }
    }

    /**
     * Wires the portrait toolbar buttons. It does nothing in landscape or before portraitView
     * exists, so it runs again after each return to portrait to wire the newly inflated view.
     */
    private void setupPortraitActions() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && portraitView != null) {
            portraitView.setViewClickListener(R.id.tv_actionbar_back, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    logBackClick();
                    finish();
                }
            });
            portraitView.setViewClickListener(R.id.tv_post_hero, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Clears any saved draft text before opening the post editor for this
                    // instrument.
                    SpHelper.getInstance().put("savedEditContent", "");
                    ARouter.getInstance().build("/weibo/post")
                            .withString("code", code)
                            .withString("exchange", exchange).navigation();
                }
            });
            portraitView.setViewClickListener(R.id.tv_warn, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    StatisticsReporter.reportFeatureSwitchEvent(getStatisticPath(), getPageName(),
                            "预警", code, exchange);
                    userLoginPresenter.navigateToFeature();
                }
            });
            portraitView.setViewClickListener(R.id.iv_search, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticsReporter.reportFeatureSwitchEvent(getStatisticPath(), getPageName(), "搜索", code, exchange);
                    SessionModule.instance().sendLogSelectFunc("点击搜索");
                    ARouter.getInstance().build("/app/MarketSearchActivity").withString("JStatisticPath", getStatisticPath()).navigation();
                }
            });
            portraitView.setViewClickListener(R.id.tv_add_optional, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Clicks are ignored until the watchlist state is known, so neither add nor
                    // remove is sent on an unknown state.
                    if (optionalSelected == null) {
                        return;
                    }
                    MarketDetailItem marketDetailItem = new MarketDetailItem(marketName, code, exchange, digits);
                    // The current state picks remove or add; optionalSelected itself changes only
                    // when the presenter reports back through showAddOptionalResult.
                    if (optionalSelected) {
                        StatisticsReporter.reportFeatureSwitchEvent(getStatisticPath(), getPageName(), "删自选", code, exchange);
                        marketDetailPresenter.removeFromWatchlist(marketDetailItem);
                    } else {
                        StatisticsReporter.reportFeatureSwitchEvent(getStatisticPath(), getPageName(), "加自选", code, exchange);
                        marketDetailPresenter.addToWatchlistAfterLogin(org.apache.commons.lang3.StringUtils.join("点击加自选", "行情"), marketDetailItem);
                    }
                }
            });
            portraitView.setViewClickListener(R.id.tv_share, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticsReporter.reportFeatureSwitchEvent(getStatisticPath(), getPageName(), "分享", code, exchange);
                    SessionModule.instance().sendLogFunMarket(code, exchange, "点击分享", null);
                    // Captures the header row into a timestamped PNG in the image cache, such as
                    // market_card_<millis>.png. The share screen opens only if saving succeeded,
                    // and nothing happens before the header exists.
                    if (headerAdapter != null) {
                        String fileName = AppContext.getInstance().getImageCachePath()
                                + File.separatorChar + "market_card_" + System.currentTimeMillis() + ".png";
                        if (captureView(headerAdapter.getItemView(), fileName)) {
                            ShareImgActivity.start(MarketDetailActivity.this, fileName, marketName, code,
                                    portraitView.getBackgroundRes(), code + "." + exchange);
                        }
                    }
                }
            });
        }
    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap of 4 bytes per pixel,
     * so a 1080 by 600 view takes about 2.6 MB. A view with zero width or height makes
     * Bitmap.createBitmap throw IllegalArgumentException.
     */
    private boolean captureView(View view, String path) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return BitmapUtils.saveBitmap(bitmap, path);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Drops every K-line quote listener before either layout is rebuilt, so only listeners
        // registered by the new views remain.
        HandleMsg.getInstance().clearOnKLineQuoteListeners();
        // Landscape starts the landscape timer, switches layout, hides the status bar and builds a
        // new MarketDetailLand from the current digits and name. landView is replaced on every
        // rotation, never reused.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeStartTime = System.currentTimeMillis();
            pendingLandscapeLog = true;
            SessionModule.instance().sendLogFunMarket(code, exchange, "点击行情最大化", null);
            setContentView(R.layout.kline_activity_marketdetail_land);

            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init();

            landView = new MarketDetailLand(this, getSupportFragmentManager(), code + "." + exchange, digits, "最大化");
            landView.setNameText(marketName);
            setSwipeEnabled(false);
            refreshTcAnalysis();
            PushFloatManager.stopAudio();
            VideoFloatManager.show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Logs the landscape stretch once, using the referer path plus a landscape marker and
            // landscapeStartTime, then clears the flag so a portrait change without a landscape
            // stretch logs nothing.
            if (pendingLandscapeLog) {
                List<String> landscapePaths = new ArrayList<>(ReferTrack.get());
                landscapePaths.add("最大化");
                SessionModule.instance().sendLogSelectTimeWithMarketPaths(
                        "行情详情页", code + "", exchange, "market",
                        landscapeStartTime, landscapePaths);
                pendingLandscapeLog = false;
            }
            setContentView(R.layout.kline_activity_marketdetail);
            // A fresh portrait view is inflated, so the watchlist button state, click handlers,
            // code and name are all applied to it again.
            portraitView = new MarketDetailPortrait(this);
            portraitView.updateOptionalButton(optionalSelected);
            setupPortraitActions();

            portraitView.setCode(code);
            portraitView.setName(marketName);

            // The list is rebuilt only if it was built before; otherwise showDetail builds it when
            // the detail arrives in portrait.
            if (adapterWrapper != null) {
                setupHeaderAdapter();
            }
            // Binds the ad to the header just rebuilt unless it was closed, which sets the
            // app-wide JinApplication.adLoaded flag.
            if (headerAdapter != null) {
                if (!JinApplication.adLoaded) {
                    headerAdapter.bindAd(singleAd);
                } else {
                    headerAdapter.bindAd(null);
                }
            }

            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();

            refreshTcAnalysis();

            setSwipeEnabled(true);
            FloatWindowManager.show();
            PushFloatManager.stopAudio();
            FloatRegistry.hideAll();
            VideoFloatManager.show();
        }
    }

    /**
     * Creates a new layout manager, wrapper and header adapter for the current portraitView, then
     * stacks header, sticky tabs and body in that order. The sticky and body adapters are reused,
     * so tab rows survive a rebuild. It needs digits and a current portraitView, which is why it
     * runs only from showDetail and on the return to portrait.
     */
    private void setupHeaderAdapter() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        adapterWrapper = new AdapterWrapper(layoutManager);
        portraitView.setLayoutAndAdapter(layoutManager, adapterWrapper);

        headerAdapter = new com.nordevan.lgd.biz.market.adapter.MarketHeaderAdapter(portraitView.getRvList(), getSupportFragmentManager(),
                code + "." + exchange, digits, intervalSeconds, getStatisticPath());
        headerAdapter.setOnItemChildClickListener(new com.nordevan.lgd.biz.market.adapter.MarketHeaderAdapter.OnChildClickListener() {

            @Override
            public void onChildClick(View view, com.nordevan.lgd.biz.market.adapter.MarketHeaderAdapter.HeaderViewHolder holder) {
                // Both ad branches read singleAd. Closing sets the app-wide adLoaded flag, so
                // later binds pass null and the ad stays hidden for the rest of the process.
                if (view.getId() == R.id.ly_ad) {
                    SessionModule.instance().sendLogSelectFuncIdUrl("点击行情广告", singleAd.getData().getId(), null, singleAd.getData().getUrl(), null);
                    AdReporter.reportAdClick(singleAd.getData().getId());
                    JumpRouter.openUrl(singleAd.getData().getUrl());
                } else if (view.getId() == R.id.img_ad_close) {
                    SessionModule.instance().sendLogSelectFuncIdUrl("关闭行情广告", singleAd.getData().getId(), null, singleAd.getData().getUrl(), null);
                    JinApplication.adLoaded = true;
                    AdReporter.reportAdShow(singleAd.getData().getId());
                    holder.bindAd(null);
                }
            }
        });
        adapterWrapper.addAdapter(headerAdapter);
        adapterWrapper.addAdapter(stickyAdapter);
        adapterWrapper.addAdapter(bodyAdapter);
    }

    /**
     * For the current tab, requests page one at offset 0 if the tab has never loaded, and
     * otherwise replays its cached list without a request. It is also the reload action after a
     * first-page failure.
     */
    private void loadCurrentList() {
        if (tabType == 1) {
            if (flashNeedsLoad) {
                flashPresenter.loadSearchPage(code + "." + exchange, "flash", Integer.valueOf(-1), 0L);
            } else {
                bodyAdapter.replaceItems(flashList);
            }
        } else if (tabType == 2) {
            if (referenceNeedsLoad) {
                referencePresenter.loadSearchPage(code + "." + exchange, "reference", Integer.valueOf(-1), 0L);
            } else {
                bodyAdapter.replaceItems(referenceList);
            }
        } else if (tabType == 3) {
            if (topicNeedsLoad) {
                marketDetailPresenter.loadFeedPage(code, exchange, null);
            } else {
                bodyAdapter.replaceItems(topicList);
            }
        }
    }

    /**
     * Stores the prices, then pushes them to the view for the current orientation. In portrait the
     * header gets updateLatest without closePrice, whereas refreshQuote gives it the full
     * updateQuote.
     */
    @Override
    public void updateQuote(OHLCEntity ohlcEntity, float closePrice, int second, float lastChange) {
        latestPrice = closePrice;
        this.closePrice = ohlcEntity.getClose();
        this.lastChange = lastChange;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landView != null) {
                landView.updateQuote(ohlcEntity, closePrice, lastChange, second);
            }
        } else {
            if (portraitView != null) {
                portraitView.updateBackground(ohlcEntity, closePrice, lastChange, second);
                if (headerAdapter != null) {
                    headerAdapter.updateLatest(ohlcEntity, lastChange, second);
                }
            }
        }
    }

    @Override
    public void refreshQuote(OHLCEntity ohlcEntity, float closePrice, int second, float lastChange) {
        // Same routing as updateQuote, except that the portrait header receives updateQuote with
        // closePrice.
        latestPrice = closePrice;
        this.lastChange = lastChange;
        this.closePrice = ohlcEntity.getClose();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landView != null) {
                landView.updateQuote(ohlcEntity, closePrice, lastChange, second);
            }
        } else {
            if (portraitView != null) {
                portraitView.updateBackground(ohlcEntity, closePrice, lastChange, second);
                if (headerAdapter != null) {
                    headerAdapter.updateQuote(ohlcEntity, closePrice, lastChange, second);
                }
            }
        }
    }

    /**
     * Candle time updates matter only to the landscape chart; portrait ignores them.
     */
    @Override
    public void updateCandle(OHLCEntity ohlcEntity) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landView != null) {
                landView.updateTime(ohlcEntity);
            }
        }
    }

    /**
     * Bid and ask are formatted with the instrument's digits through AbsQuote.formatOHLC and shown
     * only in portrait once the header exists.
     */
    @Override
    public void updateBidAsk(float bid, float ask) {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (portraitView != null && headerAdapter !=null) {
                headerAdapter.updateBuySell(AbsQuote.formatOHLC(bid, digits), AbsQuote.formatOHLC(ask, digits));
            }
        }
    }

    private ShakeDetector shakeDetector;
    private SortWindow sortWindow;

    /**
     * Shake detection runs only while the activity is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.stop();
    }

    /**
     * Each resume re-applies the bar mode for the current orientation: status bar hidden in
     * landscape, bars shown in portrait.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shakeDetector.start();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        }
        // Shows the shake hint guide, shifted up by 30 dp converted to pixels.
        GuideDisplay.showShake(this, 0, GuideUtils.dp2px(-30.0F), false);
    }

    private AdPresenter adPresenter;

    private LoginPresenter loginPresenter;


    /**
     * Disposes each presenter's pending work and detaches the player listener and EventBus. Every
     * object used here is created in onCreate, so a completed onCreate is assumed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FmPlayerManager.getInstance().removePlayStateListener(playerStateListener);
        adPresenter.clearDisposables();
        storyPresenter.clearDisposables();
        FmPlayerManager.getInstance().removePlayStateListener(playerStateListener);
        loginPresenter.clearDisposables();
        marketDetailPresenter.clearDisposables();
        userLoginPresenter.clearDisposables();
        flashPresenter.clearDisposables();
        referencePresenter.clearDisposables();
        if (bodyAdapter != null) {
            bodyAdapter.releaseFollowListener();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "行情详情页";
    }

    /**
     * The result is stored even in landscape, so the next portrait view can show it through
     * updateOptionalButton.
     */
    @Override
    public void showAddOptionalResult(Boolean result) {
        optionalSelected = result;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (portraitView != null) {
                portraitView.updateOptionalButton(result);
            }
        }
    }

    /**
     * Name and digits are stored first because setupHeaderAdapter passes digits on and the sort
     * window searches by marketName. The portrait list is built only in portrait; in landscape
     * only the title changes. Page one is then requested for flash or reference if that tab is
     * active, while the posts tab waits for a tab click.
     */
    @Override
    public void showDetail(MarketDetailItem marketDetailItem) {
        marketName = marketDetailItem.getName();
        digits = marketDetailItem.getD();
        marketDetailPresenter.saveWatchlistHistory(marketDetailItem);
        Log.i(TAG, "setMarketDetail: " + marketName + ", " + digits);
        if (marketDetailItem != null) {
            StatisticsReporter.reportQuotePageEvent(getStatisticPath(), getPageName(), marketDetailItem.getCode(), marketDetailItem.getExchange());
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (portraitView != null) {
                portraitView.setName(marketDetailItem.getName());
                setupHeaderAdapter();
            }
        } else {
            if (landView != null) {
                landView.setNameText(marketName);
            }
        }
        if (tabType == 1) {
            flashPresenter.loadSearchPage(code + "." + exchange, "flash", Integer.valueOf(-1), 0L);
        } else if (tabType == 2) {
            referencePresenter.loadSearchPage(code + "." + exchange, "reference", Integer.valueOf(-1), 0L);
        }
    }

    /**
     * findViewById returns null when the current layout has no tv_tc, but the level is still
     * stored. Each click flips chartLevelVisible and posts a new empty ChartLevel on the
     * activity-scoped EventBus as a signal, while getChartLevel returns the stored level only
     * while it is visible.
     */
    @Override
    public void showChartLevel(ChartLevel chartLevel) {
        final TextView tcView = (TextView) findViewById(R.id.tv_tc);
        if (tcView != null) {
            tcView.setVisibility(View.VISIBLE);
            tcView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    chartLevelVisible = !chartLevelVisible;
                    me.yokeyword.eventbusactivityscope.EventBusActivityScope.getDefault(MarketDetailActivity.this).post(new ChartLevel());
                }
            });
        }
        this.chartLevel = chartLevel;
    }

    /**
     * A null lastId marks the first page, so the cache is cleared before rows are added, while
     * later pages append. The adapter then gets the whole cached list through replaceItems, even
     * for later pages.
     */
    @Override
    public void showFeeds(List<Feed.DataBean> feedList, String lastId) {
        if (lastId == null) {
            topicList.clear();
        }
        for (Feed.DataBean item : feedList) {
            SearchNews searchNews = new SearchNews();
            searchNews.setFeed(item);
            topicList.add(searchNews);
        }
        topicNeedsLoad = false;
        if (tabType == 3) {
            bodyAdapter.updateTab("帖子", getStatisticPath());
            bodyAdapter.replaceItems(topicList);
        }
    }

    public ChartLevel getChartLevel() {
        if (!chartLevelVisible) {
            return null;
        }
        return chartLevel;
    }

    /**
     * Shows failure states, not a spinner. A failed load-more marks the footer as failed. A failed
     * first page empties the list, shows a network error and makes reload call loadCurrentList for
     * whichever tab is active at that moment.
     */
    @Override
    public void showLoading(boolean loadMore) {
        if (bodyAdapter != null) {
            if (loadMore) {
                bodyAdapter.showLoadFailed();
            } else {
                bodyAdapter.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCurrentList();
                    }
                });
                bodyAdapter.replaceItems(new ArrayList<SearchNews>());
                bodyAdapter.showNetworkError();
            }
        }
    }

    /**
     * Opens the /app/AddMarketWarnActivity route for this code and exchange.
     */
    @Override
    public void showAccount() {
        ARouter.getInstance().build("/app/AddMarketWarnActivity")
                .withString("code", code)
                .withString("exchange", exchange).navigation();
    }

    /**
     * Runs on the main thread when a ScreenShotDialog event is posted and restores the bar mode
     * for the current orientation, as onResume does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenshotDialogDismiss(ScreenShotDialog event) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        }
    }


    //加载情报列表
    @Override
    public void showSearchResults(SearchData searchData, String searchTab) {
        if ("flash".equals(searchTab)) {
            flashList.clear();
            flashList.addAll(searchData.getList());
            flashNeedsLoad = false;
            if (tabType == 1) {
                bodyAdapter.updateTab("快讯", getStatisticPath());
                bodyAdapter.replaceItems(flashList);
            }
        } else if ("reference".equals(searchTab)) {
            referenceList.clear();
            referenceList.addAll(searchData.getList());
            referenceNeedsLoad = false;
            if (tabType == 2) {
                bodyAdapter.updateTab("参考", getStatisticPath());
                bodyAdapter.replaceItems(referenceList);
            }
        }
    }

    /**
     * Appends to the tab's cache and, if the tab is visible, adds only the new rows to the
     * adapter, keeping the two in step; 20 cached rows plus 20 more gives 40 in both.
     */
    @Override
    public void showMoreSearchResults(SearchData searchData, String searchTab) {
        if ("flash".equals(searchTab)) {
            flashList.addAll(searchData.getList());
            if (tabType == 1) {
                bodyAdapter.appendItems(searchData.getList());
            }
        } else if ("reference".equals(searchTab)) {
            referenceList.addAll(searchData.getList());
            if (tabType == 2) {
                bodyAdapter.appendItems(searchData.getList());
            }
        }

    }

    /**
     * Does nothing when the layout lacks cv_tc_detail. Otherwise it shows the text in a scrollable
     * view, copies it on long press and hides the card on close. Listeners are set again on each
     * call, so they hold the latest detail.
     */
    public void showTcDetail(final String detail) {
        final View tcDetailView = findViewById(R.id.cv_tc_detail);
        if (tcDetailView == null) {
            return;
        }
        tcDetailView.setVisibility(View.VISIBLE);
        TextView detailTv = (TextView) tcDetailView.findViewById(R.id.tv_detail);
        detailTv.setText(detail);
        detailTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        detailTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardUtils.copyToClipboard(detail);
                ToastUtil.show("复制成功");
                return true;
            }
        });

        View closeView = tcDetailView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tcDetailView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears the adapter's pending load-more state so that reaching the end of the list can
     * trigger onLoadMore again.
     */
    @Override
    public void finishLoadMore() {
        bodyAdapter.resetLoadMoreRequested();
    }

    @Override
    public void enableLoadMore(boolean enable) {
        bodyAdapter.showLoading();
    }

    @Override
    public void showLoadMoreFail() {
        bodyAdapter.showLoadFailed();
    }

    @Override
    public void showNoMoreData() {
        bodyAdapter.showNoMore();
    }

    @Override
    public void showEmpty() {
        bodyAdapter.clear();
    }

    /**
     * isImmersiveEnabled returns false in this class, so initImmersionBar is not reached from
     * here; the bars are set directly on resume, on rotation and after screenshots.
     */
    public void initImmersionBarIfEnabled() {
        if (isImmersiveEnabled()) {
            initImmersionBar();
        }
    }

    /**
     * Back in landscape switches to portrait instead of leaving, which runs onConfigurationChanged
     * and logs the landscape time. Only back in portrait leaves the page, and other orientation
     * values do nothing.
     */
    @Override
    public void onBackPressedSupport() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onBackPressedSupport();
        }
    }

    /**
     * Long-press selection drives the landscape chart's value readout only, and the same holds for
     * the end and selection callbacks below.
     */
    @Override
    public void onLongPressStart() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landView != null) {
                landView.showSelValue();
            }
        }
    }

    @Override
    public void onLongPressEnd() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landView != null) {
                landView.hideSelValue();
            }
        }
    }

    @Override
    public void onCandleSelected(OHLCEntity ohlcEntity, float closed) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landView != null) {
                landView.updateSelection(ohlcEntity, closed);
            }
        }
    }


    /**
     * The ad is kept even before the header exists, so the rotation path and the header click
     * handlers can use it. It is bound only while the app-wide closed flag is unset.
     */
    @Override
    public void showSingleAd(SingleAd singleAd) {
        this.singleAd = singleAd;
        if (headerAdapter == null) {
            return;
        }
        if (!JinApplication.adLoaded) {
            headerAdapter.bindAd(singleAd);
        } else {
            headerAdapter.bindAd(null);
        }
    }

    /**
     * Turns off the base class's immersion setup; this class sets the bars itself with
     * ImmersionBar.
     */
    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }

    /**
     * The story, VIP, ad and user callbacks below have empty bodies, so this page takes no action
     * on them.
     */
    @Override
    public void showStory(NewsData newsData) {}

    @Override
    public void showEliteData(EliteData eliteData) {}

    @Override
    public void showHasAd(HasAd hasAd) {}

    @Override
    public void showAlert(AlertAd alertAd) {}

    @Override
    public void showTopics(List<NewsItem> newsList) {}

    @Override
    public void showMessage(String message) {}

    @Override
    public void showStreamAd(SingleAd ad) {}

    @Override
    public void showQuickAd(SingleAd ad) {}

    @Override
    public void showKickout(String message) {}

    @Override
    public void showLoading() {}

    @Override
    public void showVipExpired() {}

    /**
     * Pairs with restoreState in onCreate; MarketDetailStateHelper writes the activity's fields
     * into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MarketDetailStateHelper.saveState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void hideLoading() {}

    /**
     * 播放状态变化时刷新列表
     */
    private FmPlayerService.PlayerStateListener playerStateListener = new FmPlayerService.PlayerStateListener() {
        // Any play or pause redraws every row so each audio button follows the player. The null
        // check is needed because this listener is registered in onCreate before bodyAdapter is
        // created.
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            if (bodyAdapter != null) {
                bodyAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            if (bodyAdapter != null) {
                bodyAdapter.notifyDataSetChanged();
            }
        }
    };
}
