/*
 * Hosts the news-flash screen: a tab pager of channels, a collapsible top menu, a sliding bottom
 * market-quote panel and a settings dialog. Socket messages arrive through flashListener and go to
 * handleMessage, which parses them into Live objects and passes them to the list presenter. The
 * presenter calls back into showLive, showUpdatedLive and removeLive, which keep liveStore's
 * per-channel lists in step and forward each change to the LiveFragment pages. The view-bound
 * presenters are created in onViewCreated, and most visible-state and click handlers assume that
 * has already run. Display settings are loaded from the setting presenter on resume, broadcast
 * through EventBus when changed, and also gate text-to-speech of incoming flashes.
 */
package com.nordevan.lgd.biz.flash;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.anim.view.ViewHelper;
import com.google.gson.Gson;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.NavMenu;
import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.biz.MainActivity;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.MenuFragment;
import com.nordevan.lgd.biz.bean.DataStore;
import com.nordevan.lgd.biz.bean.FragmentToTop;
import com.nordevan.lgd.biz.bean.NetReConnect;
import com.nordevan.lgd.biz.bean.WarnTriggerEvent;
import com.nordevan.lgd.biz.broadcast.NetMonitorReceiver;
import com.nordevan.lgd.biz.chat.privatechat.PrivateChatManager;
import com.nordevan.lgd.biz.data.HeaderFragment;
import com.nordevan.lgd.biz.flash.adapter.FlashMenuAdapter;
import com.nordevan.lgd.biz.flash.adapter.NewsletterAdapter;
import com.nordevan.lgd.biz.flash.alert.ReminderContract;
import com.nordevan.lgd.biz.flash.alert.SoundReminder;
import com.nordevan.lgd.biz.flash.bean.Channel;
import com.nordevan.lgd.biz.flash.bean.FlashMenuEvent;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.LiveAction;
import com.nordevan.lgd.biz.flash.bean.LiveContent;
import com.nordevan.lgd.biz.flash.bean.LiveDelete;
import com.nordevan.lgd.biz.flash.bean.QuanUnreadCount;
import com.nordevan.lgd.biz.flash.bean.ReLoad;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.flash.bean.SettingChanged;
import com.nordevan.lgd.biz.flash.bean.TabSelectEvent;
import com.nordevan.lgd.biz.flash.dialog.VolumeLowDialog;
import com.nordevan.lgd.biz.flash.live.LiveFragment;
import com.nordevan.lgd.biz.flash.market.BottomMarket;
import com.nordevan.lgd.biz.flash.market.MarketCallbacks;
import com.nordevan.lgd.biz.flash.market.MarketQuotePresenter;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.optional.OptionalContract;
import com.nordevan.lgd.biz.market.optional.OptionalPresenter;
import com.nordevan.lgd.biz.news.audio.collection.AppBarStateChangeListener;
import com.nordevan.lgd.biz.pushfloat.PushFloatManager;
import com.nordevan.lgd.biz.setting.PushSettingContract;
import com.nordevan.lgd.biz.setting.PushSettingPresenterImpl;
import com.nordevan.lgd.biz.setting.bean.PushSettingBean;
import com.nordevan.lgd.biz.util.NoopLogger;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.biz.vipstatus.VipStatusContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.common.activity.BaseActivity;
import com.nordevan.lgd.common.fragment.BaseImmerseFragment;
import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtils;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.jutil.dialog.CustomDialog;
import com.nordevan.lgd.login.onekey.DateUtils;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.net.socket.listener.OnFlashListener;
import com.nordevan.lgd.net.socket.listener.OnWarnTriggerListener;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.tts.SpeechRequest;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.tts.v2.TtsTask;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;
import com.nordevan.lgd.view.badgetablayout.listener.OnTabSelectListener2;
import com.nordevan.lgd.view.dialog.FontSettingDialog;
import com.nordevan.lgd.view.dialog.TTSRemindDialog;
import com.nordevan.statistics.EventReporter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;

import io.github.prototypez.savestate.core.annotation.AutoRestore;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements several view contracts at once, so the reminder, list, market, optional, push-setting
 * and VIP presenters all call back into this single fragment.
 */
public class FlashFragment extends BaseImmerseFragment implements VipStatusContract.VipStatusView,
        FlashContract.FlashView,
        ReminderContract.ReminderView, MarketCallbacks.QuoteListener, OptionalContract.OptionalView,
        PushSettingContract.PushSettingView{

    private static final String TAG = FlashFragment.class.getSimpleName();
    /**
     * Set true once onCreate has registered the EventBus and chat listeners, and false again in
     * onDestroy after they are removed.
     */
    private boolean alive = false;
    @BindView(R.id.vp_newsletter)
    ViewPager vpNewsletter;
    @BindView(R.id.layout_market_content)
    LinearLayout layoutMarketContent;
    @BindView(R.id.layout_market_handler)
    View layoutHandler;
    @BindView(R.id.layout_tab)
    BadgeTabLayout tabLayout;
    @BindView(R.id.tv_bottom_market_title)
    TextView tvMarketTitle;
    @BindView(R.id.recycler_top_menu)
    RecyclerView rlFlashMenu;
    @BindView(R.id.layout_root)
    ConstraintLayout layoutRoot;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.v_use_skill)
    View vUseSkill;
    @BindView(R.id.img_spring_bg)
    View springImg;

    @BindDimen(R.dimen.bottom_market_content_height)
    int marketHeight;
    @BindDimen(R.dimen.bottom_menu_height)
    int menuHeight;
    /**
     * Tracks whether the bottom market panel is slid up; it decides whether quotes keep streaming
     * when the page is hidden and where the panel starts on view creation.
     */
    private boolean marketExpanded = false;
    private BottomMarket bottomMarket;
    private NewsletterAdapter newsletterAdapter;
    private CustomDialog bottomMarketDialog;
    private FontSettingDialog fontSettingDialog;
    /**
     * Created in onViewCreated, so it is null during onCreate; socket callbacks check it for null
     * before use.
     */
    private FlashContract.FlashPresenter listPresenter;
    /**
     * A SoundReminder created in onCreate; startRefresh and stopRefresh go through it.
     */
    private ReminderContract.ReminderPlayer flashPresenter;
    private PushSettingContract.PushSettingPresenter settingPresenter;
    private OptionalPresenter optionalMarketPresenter;
    private MarketQuotePresenter marketPresenter;

    /**
     * Per-channel lists of flashes; showLive, showUpdatedLive, removeLive and speakIfNeeded all
     * read and change these lists in place.
     */
    private DataStore<Channel, Live> liveStore = new DataStore<>();
    /**
     * Every flash passed to showLive is appended here, and showUpdatedLive looks up the earlier
     * copy by id in this list.
     */
    private List<Live> liveList = new ArrayList<>();

    //设置
    public static String topContentKey = "flash_top_content_key";
    private boolean keepLightSwitch = false;
    /**
     * Static, so its value is shared by every instance of this fragment; onResume reloads it from
     * the setting presenter.
     */
    public static boolean onlyImportant = false;// 只看重要
    private boolean showEffect = true;
    private boolean firstVisible = true;
    private int fontSize = 1;
    private boolean tabChanged = false;

    /**
     * Makes syncPageTitle on MainActivity run only on the first visible pass of this instance.
     */
    private boolean mainActivityNotified;
    private ArrayList<NavMenu> navMenus;
    private ArrayList<Channel> channels;

    /**
     * Restored from saved state by the generated saver, so the pager reopens on the same tab; it
     * indexes channels and tabNames.
     */
    @AutoRestore
    int currentTab = 0;
    private AppConfig appConfig;

    /**
     * Loads the app config lazily on first call; the status bar gets dark text unless the config's
     * spring-tab value equals 1 or the night skin is active.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        if (appConfig == null) {
            appConfig = JumpRouter.getAppConfig();
        }
        return (appConfig == null || appConfig.getSpring_tab_2021() != 1) && !SkinUtils.isSkinThemeNight();
    }

    private VipStatusPresenter homePresenter;

    /**
     * Asks the socket handler to reconnect to its server.
     */
    @OnClick
    public void clickTest() {
        HandleMsg.getInstance().reconnectServer();

    }

    /**
     * Plays the notice sound through the reminder presenter, if it exists yet.
     */
    public void startRefresh() {
        if (flashPresenter != null)
            flashPresenter.playNoticeSound();
    }

    public void stopRefresh() {
        if (flashPresenter != null)
            flashPresenter.stop();
    }

    /**
     * Local copy of the sound-reminder switch; it seeds the settings dialog and is refreshed from
     * the presenter in onResume.
     */
    private boolean soundRemind = true;
    private NetMonitorReceiver netMonitorReceiver = new NetMonitorReceiver();
    /**
     * Socket callbacks: live pushes are handled with isSmart true and cached news with isSmart
     * false, so only live pushes reset the read flag and handle push payloads.
     */
    private OnFlashListener flashListener = new OnFlashListener() {
        @Override
        public void onMessage(String msg) {
            handleMessage(msg, true);
        }

        // After a (re)connect the list is refreshed through the presenter.
        @Override
        public void onSocketConnnect() {
            if (listPresenter != null)
                listPresenter.refresh();
        }

        @Override
        public void onCacheNews(String msg) {
            handleMessage(msg, false);
        }
    };

    /**
     * When a price alert fires, the presenter is asked to load that market item, and a
     * WarnTriggerEvent carrying the same values goes out on EventBus for other subscribers.
     */
    private OnWarnTriggerListener warnListener = new OnWarnTriggerListener() {
        @Override
        public void onTrigger(String content, float fRate, float fPrice, float fDuration) {
            Log.i(TAG, "onTrigger: " + content + ", " + fRate + ", " + fPrice + ", " + fDuration);
            if (listPresenter != null) {
                listPresenter.loadMarketItem(content, fRate, fPrice, fDuration);
            }
            WarnTriggerEvent event = new WarnTriggerEvent(content, fRate, fPrice, fDuration);
            EventBus.getDefault().post(event);
        }
    };

    // 判断快讯是否有可显示的内容
    private boolean isDisplayable(Live live) {
        int itemType = live.getItemType();
        if (itemType == 5) {
            return com.nordevan.lgd.biz.view.textview.StringUtils.isNotBlank(live.getTitle())
                    || com.nordevan.lgd.biz.view.textview.StringUtils.isNotBlank(live.getMessage())
                    || live.getData() != null && com.nordevan.lgd.biz.view.textview.StringUtils.isNotBlank(live.getData().getVip_desc());
        }
        if (itemType != 0 && itemType != 1) {
            return itemType == 3;
        }
        return com.nordevan.lgd.biz.view.textview.StringUtils.isNotBlank(live.getMessage());
    }

    /**
     * Routes a socket JSON message by its "action" field: 1 adds a flash, 2 updates one, 3 deletes
     * one by id, and 4 handles a push. Nothing happens while listPresenter is null or the action
     * is not 1 to 4.
     */
    private void handleMessage(String msg, boolean isSmart) {
        int action;
        Map<String, Object> json;

        // A first pass as a generic map only to read "action"; a missing "action" key makes the
        // toString call throw.
        json = JSON.parseObject(msg, new TypeReference<Map<String, Object>>() {
        });
        action = Integer.valueOf(json.get("action").toString());

        //新增的
        if (1 == action && listPresenter != null) {
            Live live = null;
            // When the typed parse throws, parseLive retries with org.json field by field; it
            // returns null if that fails too, and then the message is ignored.
            try {
                live = JSON.parseObject(msg, Live.class);
            } catch (Exception e) {
                e.printStackTrace();
                live = parseLive(msg);
            }

            if (live != null) {
                live.formatLive();
                // A flash pushed one by one is new: unread until its row shows.
                if (isSmart) {
                    live.setRead(0);
                }
                // Only flashes that pass isDisplayable reach the presenter, so empty items never
                // get a row.
                if (isDisplayable(live)) {
                    listPresenter.addLive(live);
                }
            }
        } else if (4 == action && listPresenter != null) {
            // push process
            if (isSmart) {
                String text = DateUtils.getCurrentDate() + "-strMsg";
                NoopLogger.reportEvent("应用内推送消息", text, DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + ", " + msg);
                PushData pushData = JSON.parseObject(msg, PushData.class);
                listPresenter.handlePush(pushData);
            }

        } else if (2 == action && listPresenter != null) {
            Live live = null;
            try {
                live = JSON.parseObject(msg, Live.class);
            } catch (Exception e) {
                e.printStackTrace();
                live = parseLive(msg);
            }
            if (live != null) {
                live.formatLive();
                // Updates need an id to match existing rows, so a flash with an empty id is
                // skipped.
                if (com.nordevan.lgd.biz.view.textview.StringUtils.isNotEmpty(live.getId())) {
                    listPresenter.updateLive(live);
                }
            }
        } else if (3 == action && listPresenter != null) {
            Live live;
            try {
                live = JSON.parseObject(msg, Live.class);
            } catch (Exception e) {
                e.printStackTrace();
                live = parseLive(msg);
            }
            // A delete is forwarded only when the parsed flash carries an id.
            if (live != null && com.nordevan.lgd.biz.view.textview.StringUtils.isNotEmpty(live.getId())) {
                listPresenter.deleteLive(live.getId());
            }
        }
    }

    /**
     * 处理直播快讯
     */
    private Live parseLive(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return parseLiveFromJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a Live from the "_origin" object when present, else from an empty Live, then
     * overwrites each top-level field that exists. "important" accepts "true" (1), "false" (0) or
     * a number, so "2" gives 2. Any exception stops the copying and the partly filled object is
     * still returned.
     */
    private Live parseLiveFromJson(JSONObject jsonObject) {
        Live live = null;
        try {
            if (jsonObject.has("_origin")) {
                live = JsonUtils.fromJson(jsonObject.get("_origin").toString(), Live.class);
            }

            if (live == null) {
                live = new Live();
            }

            if (jsonObject.has("id")) {
                live.setId(jsonObject.get("id").toString());
            }

            if (jsonObject.has("time")) {
                live.setTime(jsonObject.get("time").toString());
            }

            if (jsonObject.has("type")) {
                live.setType(NumberUtils.toInt(jsonObject.get("type").toString()));
            }

            if (jsonObject.has("data")) {
                live.setData(JsonUtils.fromJson(jsonObject.get("data").toString(), LiveContent.class));
            }

            if (jsonObject.has("important")) {
                if ("true".equals(jsonObject.get("important").toString())) {
                    live.setImportant(1);
                } else if ("false".equals(jsonObject.get("important").toString())) {
                    live.setImportant(0);
                } else {
                    live.setImportant(NumberUtils.toInt(jsonObject.get("important").toString()));
                }
            }

            if (jsonObject.has("channel")) {
                live.setChannel(JsonUtils.fromJsonList(jsonObject.get("channel").toString(), Integer.class));
            }

            if (jsonObject.has("remark")) {
                live.setRemark(JsonUtils.fromJsonList(jsonObject.get("remark").toString(), Remark.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return live;
    }

    private ArrayList<String> tabNames;
    private long tabStartTime, pageStartTime;

    /**
     * Each time the page becomes visible it resets both stay timers, subscribes to advanced
     * quotes, re-requests quotes if the panel is open, applies the saved font size, records the
     * current tab name and reloads unread counts. It needs marketPresenter and listPresenter,
     * which onViewCreated creates.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MenuFragment.statPath = "快讯页";
        MenuFragment.statGroup = "快讯页";
        tabStartTime = System.currentTimeMillis();
        pageStartTime = System.currentTimeMillis();
        boolean isFirst = firstVisible;
        if (firstVisible) {
            firstVisible = false;
        }
        marketPresenter.subscribeAdvancedQuote();

        if (marketExpanded) {
            marketPresenter.requestQuotes();
        }
        // The stored font size defaults to 1; setFontSize only broadcasts when this differs from
        // the current value.
        setFontSize(PreferenceUtils.getInt(getContext(), "fontSize", 1));

        if (tabNames != null) {
            SpHelper.getInstance().putString(SessionUtil.TAB_KEY, tabNames.get(currentTab));
        }

        if (getActivity() instanceof MainActivity && !mainActivityNotified) {
            mainActivityNotified = true;
            ((MainActivity) getActivity()).syncPageTitle();
        }

        listPresenter.loadUnreadCount();
    }

    /**
     * On hide it logs stay time and always drops disposables, but drops quote subscriptions only
     * when the panel is collapsed; an open panel keeps its subscriptions.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        sendStayLog();
        if (!marketExpanded) {
            marketPresenter.clearSubscriptions();
        }
        marketPresenter.clearDisposables();
    }

    /**
     * Sends two stay-time logs, one for the whole page and one for the current tab; any exception,
     * such as channels still being null, is swallowed so hiding never fails.
     */
    private void sendStayLog() {
        try {
            SessionModule.instance()
                    .sendLogSelectTimeWithCompletePaths("快讯", null, null, pageStartTime, Arrays.asList("底部导航"));
            SessionModule.instance()
                    .sendLogSelectTimeWithCompletePaths(channels.get(currentTab).getName(), null, null, tabStartTime, Arrays.asList("快讯"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Forwards each quote to the bottom panel and to the page at currentTab; if that page is not a
     * LiveFragment the cast fails and the exception is ignored.
     */
    @Override
    public void onQuote(AdvancedQuote quote) {
        bottomMarket.onQuote(quote);
        try {
            LiveFragment liveFragment = (LiveFragment) newsletterAdapter.getItem(currentTab);
            liveFragment.onQuote(quote);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_newsletter;
    }

    /**
     * Sets up the presenters that don't need views, registers the socket, warning, EventBus and
     * chat listeners, and watches the stored app config to build the top menu. Each registration
     * here is undone in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flashPresenter = new SoundReminder(this);
        settingPresenter = new PushSettingPresenterImpl(this);
        homePresenter = new VipStatusPresenter(this);

        settingPresenter.loadPushSettings();

        optionalMarketPresenter = new OptionalPresenter(this);
        HandleMsg.getInstance().setOnFlashListener(flashListener);
        HandleMsg.getInstance().setOnWarnListener(warnListener);

        homePresenter.setVipFlag(true);

        EventBus.getDefault().register(this);
        alive = true;
        PrivateChatManager.getInstance().addListener(this, chatListener);
        // Re-runs every time the "appConfig" preference changes, until DESTROY; an empty value, a
        // missing config or an empty flash menu hides the menu row.
        SpHelper.getInstance()
                .observe("appConfig")
                .compose(HttpTransformers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (StringUtils.isEmpty(s)) {
                            rlFlashMenu.setVisibility(View.GONE);
                        } else {
                            appConfig = JumpRouter.getAppConfig();
                            if (appConfig == null || appConfig.getFlash_menu() == null
                                    || appConfig.getFlash_menu().size() <= 0) {
                                rlFlashMenu.setVisibility(View.GONE);
                            } else {
                                if (appConfig.getSpring_tab_2021() == 1) {
                                    springImg.setVisibility(View.VISIBLE);
                                } else {
                                    springImg.setVisibility(View.GONE);
                                }
                                rlFlashMenu.setVisibility(View.VISIBLE);
                                // More than 4 entries scroll in one horizontal row; 4 or fewer
                                // fill a grid whose span equals the entry count, so 3 entries
                                // become 3 equal columns.
                                if (appConfig.getFlash_menu().size() > 4) {
                                    rlFlashMenu.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                                } else {
                                    rlFlashMenu.setLayoutManager(new GridLayoutManager(getContext(), appConfig.getFlash_menu().size(), LinearLayoutManager.VERTICAL, false));
                                }
                                String statGroup = getPageName() + "|功能块";
                                FlashMenuAdapter adapter = new FlashMenuAdapter(R.layout.item_flash_menu,
                                        appConfig.getFlash_menu(), "快讯页", statGroup, appConfig.getSpring_tab_2021() == 1);
                                // Seeds the new adapter with the last unread count, since
                                // showUnreadCount may already have run before this adapter
                                // existed.
                                adapter.setUnreadCount(allUnreadCount);
                                rlFlashMenu.setAdapter(adapter);
                                // Posted with zero delay so the guide overlays run on a later
                                // main-thread pass, after the menu adapter has been set; the
                                // lookups go through getView().
                                rlFlashMenu.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        GuideDisplay.showUseSkill(vUseSkill, GuideUtils.dpToPx(-10.0F),
                                                GuideUtils.dpToPx(-120.0F),(ViewGroup)getView().findViewById(R.id.main_content),false);
                                        GuideDisplay.showTts(ivSetting, GuideUtils.dpToPx(12.0F),
                                                GuideUtils.dpToPx(20.0F), (ViewGroup) getView().findViewById(R.id.layout_root),null,false);
                                    }
                                }, 0);
                            }
                        }
                    }
                });
    }

    public DataStore getLiveStore() {
        return liveStore;
    }

    /**
     * Clears the listeners set in onCreate, so the socket handler and TTS stop calling back into a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "快讯页面被销毁");

        flashPresenter.clearDisposables();
        settingPresenter.clearDisposables();

        HandleMsg.getInstance().setOnFlashListener(null);
        HandleMsg.getInstance().setOnWarnListener(null);
        TTSUtils.removeListener(this);

        EventBus.getDefault().unregister(this);
        alive = false;
        PrivateChatManager.getInstance().removeListener(this);

        super.onDestroy();
    }

    /**
     * Unregisters the connectivity receiver registered in onViewCreated, then disposes the
     * presenters whose work is tied to the view.
     */
    @Override
    public void onDestroyView() {
        activity.unregisterReceiver(netMonitorReceiver);
        super.onDestroyView();

        listPresenter.clearDisposables();
        optionalMarketPresenter.clearDisposables();
        homePresenter.clearDisposables();
        marketPresenter.clearDisposables();
    }

    /**
     * Puts the bottom market panel into edit mode and reports the click.
     */
    @OnClick
    public void clickMarketEdit() {
        bottomMarket.enterEditMode();

        String filter = getPageName() + "|市场行情|功能块";
        final EventReporter.EventBuilder builder = new EventReporter.EventBuilder();
        builder.setFilter(StatisticsReporter.toPageKey(filter))
                .setPageName("快讯页")
                .setModuleName("市场行情|功能块")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject("编辑")
                .send();
    }

    /**
     * In custom mode the merged items are saved as the user's optional list, but only when there
     * is at least one; the panel's edit state is saved in either mode.
     */
    @OnClick
    public void clickEditSubmit() {
        if (bottomMarket != null) {
            int marketType = SpHelper.getInstance().getInt(BottomMarket.typeKey, BottomMarket.typeMarket);
            if (marketType == BottomMarket.typeCustom) {
                List<MarketDetailItem> items = bottomMarket.mergeItems();
                if (items.size() > 0) {
                    optionalMarketPresenter.saveOptional(items);
                }
            }
            bottomMarket.saveEdit();
        }
    }

    /**
     * Toggles the stored panel mode. From the default mode with no custom items it shows a dialog
     * whose OK button opens market search instead of switching; otherwise it switches to custom.
     * From custom it always goes back to default. Each switch refreshes pages and tab titles.
     */
    @OnClick
    public void clickMarketChange() {
        int marketType = SpHelper.getInstance().getInt(BottomMarket.typeKey, BottomMarket.typeMarket);
        if (bottomMarket == null) return;
        if (marketType == BottomMarket.typeMarket) {
            if (bottomMarket.getCustomItems() == null || bottomMarket.getCustomItems().size() <= 0) {
                bottomMarketDialog = new CustomDialog.Builder(getActivity())
                        .setWidthDp(15)
                        .setContentView(R.layout.view_bottom_market)
                        .setOnClickListener(R.id.av_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomMarketDialog.dismiss();
                            }
                        })
                        .setOnClickListener(R.id.av_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String statPath = "快讯页|" + bottomMarket.getStatPath();
                                ARouter.getInstance().build("/app/MarketSearchActivity").withString("JStatisticPath", statPath).navigation();
                                bottomMarketDialog.dismiss();
                            }
                        })
                        .create();
                bottomMarketDialog.show();
            } else {
                SpHelper.getInstance().putInt(BottomMarket.typeKey, BottomMarket.typeCustom);
                bottomMarket.refreshPages();
                bottomMarket.updateTabTitles();

                String filter = getPageName() + "|市场行情|功能块";
                final EventReporter.EventBuilder builder = new EventReporter.EventBuilder();
                builder.setFilter(StatisticsReporter.toPageKey(filter))
                        .setPageName("快讯页")
                        .setModuleName("市场行情|功能块")
                        .setOperateName(1)
                        .setOperateType("按钮")
                        .setOperateObject("自选")
                        .send();
            }
        } else {
            SpHelper.getInstance().putInt(BottomMarket.typeKey, BottomMarket.typeMarket);
            bottomMarket.refreshPages();
            bottomMarket.updateTabTitles();
            String filter = getPageName() + "|市场行情|功能块";
            final EventReporter.EventBuilder builder = new EventReporter.EventBuilder();
            builder.setFilter(StatisticsReporter.toPageKey(filter))
                    .setPageName("快讯页")
                    .setModuleName("市场行情|功能块")
                    .setOperateName(1)
                    .setOperateType("按钮")
                    .setOperateObject("默认")
                    .send();
        }
    }

    /**
     * Opens or closes the bottom panel. Edit mode is left first so a closing panel never stays in
     * edit mode. Opening requests quotes and slides the panel to translation 0; closing clears
     * subscriptions and slides it down by marketHeight, both over 300 ms, and logs a leave event.
     */
    @OnClick
    public void clickMarketHandler() {
        if (bottomMarket.isEditing()) {
            bottomMarket.exitEditMode();
        }
        marketExpanded = !marketExpanded;
        marketPresenter.setEnabled(marketExpanded);
        if (marketExpanded) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("result", "开");
            String filter = getPageName() + "|" + bottomMarket.getStatPath();
            final EventReporter.EventBuilder builder = new EventReporter.EventBuilder();
            builder.setFilter(StatisticsReporter.toPageKey(filter))
                    .setPageName("快讯页")
                    .setModuleName("功能块")
                    .setOperateName(1)
                    .setOperateType("按钮")
                    .setOperateObject("市场行情")
                    .setOperateParams(params)
                    .send();
            SessionModule.instance().sendLogSelectFunc("点击弹出行情");

            marketPresenter.requestQuotes();
            layoutMarketContent.animate().translationY(0f).setDuration(300);
            bottomMarket.setNotifyOnRefresh(true);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("result", "关");
            String filter = getPageName() + "|功能块";
            final EventReporter.EventBuilder builder = new EventReporter.EventBuilder();
            builder.setFilter(StatisticsReporter.toPageKey(filter))
                    .setPageName("快讯页")
                    .setModuleName("功能块")
                    .setOperateName(1)
                    .setOperateType("按钮")
                    .setOperateObject("市场行情")
                    .setOperateParams(params)
                    .send();

            filter = getPageName() + "|" + MenuFragment.statGroup;
            EventReporter.EventBuilder leaveBuilder = new EventReporter.EventBuilder();
            leaveBuilder.setFilter(StatisticsReporter.toPageKey(filter))
                    .setPageName("快讯页")
                    .setModuleName("市场行情")
                    .setOperateName(1)
                    .setOperateType("栏目")
                    .setOperateObject(bottomMarket.getMarketLabel())
                    .send();

            SessionModule.instance().sendLogSelectFunc("点击收回行情");

            marketPresenter.clearSubscriptions();
            layoutMarketContent.animate().translationY(marketHeight).setDuration(300);
            bottomMarket.setNotifyOnRefresh(false);
            EventReporter.sendLeave("快讯页", "市场行情模块|" + bottomMarket.getMarketLabel());
        }
    }

    /**
     * Opens the settings dialog, seeded from this fragment's current fields; it does nothing until
     * showChannels has built navMenus.
     */
    @OnClick
    public void clickCateMore() {
        if (navMenus == null) return;
        String filter = getPageName() + "|功能块";
        final EventReporter.EventBuilder builder = new EventReporter.EventBuilder();
        builder.setFilter(StatisticsReporter.toPageKey(filter))
                .setPageName("快讯页")
                .setModuleName("功能块")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject("快讯设置")
                .setNextPage("快讯设置页")
                .send();
        GuideDisplay.dismissTts(getActivity());
        SessionModule.instance().sendLogSelectFunc("点击频道设置");
        fontSettingDialog = new FontSettingDialog(activity, 4);
        fontSettingDialog.setFontSizeLayoutVisible(false);
        fontSettingDialog.setLightLayoutVisible(true);
        fontSettingDialog.setZhTwChecked(uk.co.chrisjenx.calligraphy.font.FontSettings.fontType((Context) activity) == 1);
        fontSettingDialog.setFlashSpeechChecked(TTSUtils.isLooping());
        // The font size is re-read from the presenter so the dialog shows the stored value.
        fontSize = settingPresenter.getFontSize();
        fontSettingDialog.setNightChecked(SkinUtils.isSkinThemeNight());
        fontSettingDialog.setOnlyImportanceChecked(onlyImportant);
        fontSettingDialog.selectFontSize(fontSize);
        fontSettingDialog.setNotifyChecked(soundRemind);
        fontSettingDialog.setLightChecked(keepLightSwitch);
        fontSettingDialog.setShowEffectChecked(showEffect);
        fontSettingDialog.setMenus(navMenus);

        // Order changes are applied only when the new list has as many entries as the old one;
        // navMenus is replaced in place and the new names are logged.
        fontSettingDialog.setOnMenuOrderListener(new FontSettingDialog.MenuOrderListener() {
            @Override
            public void onMenuOrderChanged(ArrayList<NavMenu> menus) {

                if (navMenus.size() == menus.size()) {
                    navMenus.clear();
                    navMenus.addAll(menus);
                    // 打点
                    ArrayList<String> leftMenus = new ArrayList<>();
                    ArrayList<Channel> newChannels = new ArrayList<>();
                    for (NavMenu navMenu : menus) {
                        leftMenus.add(navMenu.getName());
                        Channel channel = new Channel();
                        channel.setId(navMenu.getId());
                        channel.setName(navMenu.getName());
                        newChannels.add(channel);
                    }

                    SessionModule.instance().sendLogEditGroup(Arrays.asList("快讯设置弹窗"), leftMenus);
                }
            }
        });

        fontSettingDialog.setOnFontSettingListener(new FontSettingDialog.FontSettingListener() {

            // Holds the id of the selected channel from before the reorder, so the same channel
            // can be selected again afterwards.
            int previousChannelId;

            // Reorders channels to match the edited menus by id, refreshes the tabs and pager, and
            // saves the order. Menus with no matching channel are dropped. Example: channels A(1),
            // B(2), C(3) with B selected and new order B, C, A gives tabIndex 0; if the old
            // channel is missing, tabIndex stays 0.
            @Override
            public void onMenuChanged(ArrayList<NavMenu> menus) {
                if (navMenus.size() == menus.size()) {
                    previousChannelId = channels.get(currentTab).getId();
                    navMenus.clear();
                    navMenus.addAll(menus);
                    // 打点
                    ArrayList<String> leftMenus = new ArrayList<>();
                    ArrayList<Channel> newChannels = new ArrayList<>();
                    for (NavMenu navMenu : menus) {
                        leftMenus.add(navMenu.getName());
                        for (Channel channel : channels) {
                            if (channel.getId().intValue() == navMenu.getId()) {
                                newChannels.add(channel);
                                break;
                            }
                        }
                    }

                    // tabNames must follow the new order because other code indexes it by
                    // currentTab and by tab position.
                    tabNames = leftMenus;
                    tabLayout.setViewPager(vpNewsletter, leftMenus);
                    if (newsletterAdapter != null) {
                        // channels is the list handed to the adapter in showChannels, so it is
                        // refilled in place before notifyDataSetChanged; ReLoad then tells
                        // listeners to reload.
                        channels.clear();
                        channels.addAll(newChannels);
                        newsletterAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new ReLoad());
                        int tabIndex = 0;
                        for (Channel channel : newChannels) {
                            if (channel.getId().intValue() == previousChannelId) {
                                tabIndex = newChannels.indexOf(channel);
                                break;
                            }
                        }

                        vpNewsletter.setCurrentItem(tabIndex);
                    }
                    listPresenter.saveChannels(newChannels);

                    List<String> names = new ArrayList<>();
                    for (NavMenu navMenu : menus) {
                        names.add(navMenu.getName());
                    }

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("result", new Gson().toJson(names));
                    String filter = getPageName() + "|设置";
                    EventReporter.EventBuilder builder2 = new EventReporter.EventBuilder();
                    builder2.setFilter(StatisticsReporter.toPageKey(filter))
                            .setPageName("快讯页")
                            .setModuleName("设置")
                            .setOperateName(5)
                            .setOperateType("频道")
                            .setOperateParams(params)
                            .send();
                }
            }

            // Each switch below logs its new state to the session log before applying it, so the
            // log records the user's choice.
            @Override
            public void onShowEffectChanged(boolean show) {
                if (show) {
                    SessionModule.instance().sendLogSelectFunc("开启利多利空", Arrays.asList("快讯设置弹窗"));
                } else {
                    SessionModule.instance().sendLogSelectFunc("关闭利多利空", Arrays.asList("快讯设置弹窗"));
                }
                setShowEffect(show);
            }

            // The reminder switch is saved through the presenter and mirrored in soundRemind for
            // the next time the dialog opens.
            @Override
            public void onNotifyChanged(boolean notify) {
                if (notify) {
                    SessionModule.instance().sendLogSelectFunc("开启声音提示", Arrays.asList("快讯设置弹窗"));
                } else {
                    SessionModule.instance().sendLogSelectFunc("关闭声音提示", Arrays.asList("快讯设置弹窗"));
                }

                settingPresenter.setRemindSoundSwitch(notify);
                soundRemind = notify;
            }

            @Override
            public void onOnlyImportanceChanged(boolean only) {
                if (only) {
                    SessionModule.instance().sendLogSelectFunc("开启只看重要", Arrays.asList("快讯设置弹窗"));
                } else {
                    SessionModule.instance().sendLogSelectFunc("关闭只看重要", Arrays.asList("快讯设置弹窗"));
                }
                setOnlyImportant(only);
            }

            // Night mode sets skin theme 1 when on and 0 when off.
            @Override
            public void onNightChanged(boolean night) {
                if (night) {
                    SessionModule.instance().sendLogSelectFunc("开启夜间模式", Arrays.asList("快讯设置弹窗"));
                    SkinUtils.setSkinTheme(1);
                } else {
                    SessionModule.instance().sendLogSelectFunc("关闭夜间模式", Arrays.asList("快讯设置弹窗"));
                    SkinUtils.setSkinTheme(0);
                }
            }

            @Override
            public void onLightChanged(boolean light) {
                settingPresenter.setKeepLight(light);
                keepLightSwitch = light;
            }

            // Despite the parameter name, this toggles the font type between 1 and 0 and stores
            // the choice under "zh_tw".
            @Override
            public void onZhTwChanged(boolean sound) {
                if (sound) {
                    uk.co.chrisjenx.calligraphy.font.FontSettings.setFontType(getActivity(), 1);
                } else {
                    uk.co.chrisjenx.calligraphy.font.FontSettings.setFontType(getActivity(), 0);
                }
                SpHelper.getInstance().putBoolean("zh_tw", sound);
            }

            @Override
            public void onFontSizeChanged(int fontSize) {
                setFontSize(fontSize);
            }

            // Turning speech on initialises TTS with the application context, turning it off shuts
            // it down, and the looping flag follows the switch. The low-volume dialog only appears
            // when speech is on, the remind dialog was shown before, and the ratio is at most 0.3.
            @Override
            public void onFlashSpeechChanged(boolean flashSpeech) {
                if (flashSpeech) {
                    SessionModule.instance().sendLogSelectFunc("开启快讯播报", Arrays.asList("快讯设置弹窗"));
                    TTSUtils.init(getActivity().getApplication());
                } else {
                    SessionModule.instance().sendLogSelectFunc("关闭快讯播报", Arrays.asList("快讯设置弹窗"));
                    TTSUtils.shutdown();
                }
                TTSUtils.setLooping(flashSpeech);
                float volumeRatio = getVolumeRatio();
                if (flashSpeech && volumeRatio <= 0.3F && TTSRemindDialog.isRemindShowed()) {
                    VolumeLowDialog volumeLowDialog = VolumeLowDialog.newInstance();
                    volumeLowDialog.show(getFragmentManager(), "");
                }
            }
        });
        MobclickAgent.onEvent(activity, "MobClickEvent_flash_set_num");
        fontSettingDialog.show();
    }

    /**
     * Music-stream volume as a fraction of its maximum; for example 4 of 15 gives about 0.27,
     * which passes the 0.3 checks.
     */
    private float getVolumeRatio() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1f /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Waits a single 250 ms tick, bound to DESTROY, then shows the low-volume dialog when the
     * ratio is below 0.3; errors are only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowVolumeLowDialog(TTSRemindDialog remain) {
        io.reactivex.Observable.interval(250, 250, TimeUnit.MILLISECONDS)
                .take(1)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (getVolumeRatio() < 0.3F) {
                            VolumeLowDialog volumeLowDialog = VolumeLowDialog.newInstance();
                            volumeLowDialog.show(getFragmentManager(), "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Any friend-status, removal or request change reloads unread counts, because these feed the
     * top menu's badge; listPresenter must already exist.
     */
    private PrivateChatManager.ChatListener chatListener = new PrivateChatManager.ChatListener() {
        @Override
        public void onFriendStatusChanged(int type) {
            super.onFriendStatusChanged(type);
            listPresenter.loadUnreadCount();
        }

        @Override
        public void onFriendRemoved(int sessionId) {
            super.onFriendRemoved(sessionId);
            listPresenter.loadUnreadCount();
        }

        @Override
        public void onFriendRequestHandled(int sessionId, boolean isModel) {
            super.onFriendRequestHandled(sessionId, isModel);
            listPresenter.loadUnreadCount();
        }
    };

    /**
     * Creates the view-bound presenters and bottom panel, registers the connectivity receiver
     * (unregistered in onDestroyView), puts the panel at its saved open or closed offset, then
     * loads channels and optional market data.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        marketPresenter = new MarketQuotePresenter(this);
        bottomMarket = new BottomMarket(activity, layoutMarketContent, tvMarketTitle, marketPresenter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        activity.registerReceiver(netMonitorReceiver, intentFilter);
        if (marketExpanded) {
            ViewHelper.setTranslationY(layoutMarketContent, 0.0F);
        } else {
            ViewHelper.setTranslationY(layoutMarketContent, marketHeight);
        }
        listPresenter = new FlashPresenterImpl(this);
        listPresenter.loadChannels();

        optionalMarketPresenter.loadMarketData();

        // While TTS speaks, the settings icon switches to the broadcast image, and it goes back to
        // the settings image when speech ends.
        TTSUtils.addListener(this, new TTSUtils.TTSListener() {
            @Override
            public void onStart(String taskid) {
                ivSetting.setImageResource(R.drawable.fmtvlive_broadcast);
            }

            @Override
            public void onFinish(String taskid) {
                ivSetting.setImageResource(R.drawable.live_setting);
            }
        });

        appBar.addOnOffsetChangedListener(appBarListener);
    }

    /**
     * Last tab reported by the tab listener; its stay time is logged before it moves to the new
     * position.
     */
    private int selectedTab = 0;
    /**
     * Records whether the top area is left expanded only when the menu row is visible; expanding
     * also reloads unread counts.
     */
    private AppBarStateChangeListener appBarListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state, int index) {
            if (state == State.EXPANDED) {
                if (rlFlashMenu.getVisibility() == View.VISIBLE) {
                    SpHelper.getInstance().putBoolean(topContentKey, true);
                }
                listPresenter.loadUnreadCount();
            } else if (state == State.COLLAPSED) {
                SpHelper.getInstance().putBoolean(topContentKey, false);
            }
        }
    };

    /**
     * With noIntercept the menu is forced visible and the app bar expanded, and the listener state
     * is first set to IDLE; otherwise expand or collapse only happens while the menu row is
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashTabShowEven(FlashMenuEvent event) {
        if (event.isNoIntercept()) {
            appBarListener.setState(AppBarStateChangeListener.State.IDLE);
            rlFlashMenu.setVisibility(View.VISIBLE);
            appBar.setExpanded(true, true);
            return;
        }
        if (rlFlashMenu.getVisibility() == View.VISIBLE) {
            appBar.setExpanded(event.isShow(), true);
        }
    }

    /**
     * Builds navMenus, the pager adapter, tab names and listeners from the loaded channels. The
     * cast needs an ArrayList, and the later loops and channels.get(0) need a non-empty list with
     * currentTab below its size.
     */
    @Override
    public void showChannels(final List<Channel> channels) {
        this.channels = (ArrayList<Channel>) channels;
        if (channels != null) {
            navMenus = new ArrayList<>();
            for (Channel channel : channels) {
                NavMenu navMenu = new NavMenu();
                navMenu.setId(channel.getId());
                navMenu.setName(channel.getName());

                navMenus.add(navMenu);
            }
        }

        newsletterAdapter = new NewsletterAdapter(getChildFragmentManager(), channels);
        vpNewsletter.setAdapter(newsletterAdapter);

        tabNames = new ArrayList<>();
        for (Channel channel : channels) {
            tabNames.add(channel.getName());
        }

        tabLayout.setViewPager(vpNewsletter, tabNames);
        // A tap on the tab text marks the next selection as a direct switch, so onTabSelect can
        // report "切换" instead of a plain selection.
        tabLayout.setOnTextViewListener(new BadgeTabLayout.OnTextViewListener() {
            @Override
            public void onTextViewClick() {
                tabChanged = true;
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener2() {
            // Logs the stay time of the previous tab, restarts the timer, stores the new tab name,
            // reports the switch, then updates currentTab and posts a TabSelectEvent for the new
            // channel.
            @Override
            public void onTabSelect(final int position) {
                SessionModule.instance().sendLogSelectTime(channels.get(selectedTab).getName(),
                        null, null, tabStartTime, null);
                tabStartTime = System.currentTimeMillis();
                selectedTab = position;

                SpHelper.getInstance().putString(SessionUtil.TAB_KEY, channels.get(selectedTab).getName());
                if (tabChanged) {
                    // 打点
                    SessionModule.instance().sendLogSelectFunc("进入" + newsletterAdapter.getChannels().get(selectedTab).getName() + "导航");

                    reportTabAction(position, "切换");
                    tabChanged = false;
                } else {
                    // 打点
                    SessionModule.instance().sendLogSelectFunc("进入" + newsletterAdapter.getChannels().get(selectedTab).getName() + "导航");
                    reportTabSelected(position);
                }
                currentTab = position;
                MobclickAgent.onEvent(activity, "MobClickEvent_flash_change_num");
                EventBus.getDefault().post(new TabSelectEvent(channels.get(selectedTab)));
            }

            // Re-tapping the selected tab reports it and posts FragmentToTop so the list scrolls
            // back to the top.
            @Override
            public void onTabReselect(int position) {
                // 点击栏目打点
                reportTabAction(position, "顶部");
                // 打点
                SessionModule.instance().sendLogSelectFunc("点击置顶", Arrays.asList(tabNames.get(position)));

                EventBus.getDefault().post(new FragmentToTop());
            }

            // Reports the 1-based tab order, so position 0 is sent as order 1.
            private void reportTabSelected(int position) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("order", position + 1);

                String filter = getPageName() + "|导航块";
                EventReporter.EventBuilder builder = new EventReporter.EventBuilder();
                builder.setFilter(StatisticsReporter.toPageKey(filter))
                        .setPageName("快讯页")
                        .setModuleName("导航块")
                        .setOperateName(2)
                        .setOperateType("按钮")
                        .setOperateObject(channels.get(position).getName())
                        .setOperateParams(params)
                        .send();
            }

            private void reportTabAction(int position, String result) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("result", result);
                params.put("order", position + 1);

                String filter = getPageName() + "|导航块";
                EventReporter.EventBuilder builder = new EventReporter.EventBuilder();
                builder.setFilter(StatisticsReporter.toPageKey(filter))
                        .setPageName("快讯页")
                        .setModuleName("导航块")
                        .setOperateName(1)
                        .setOperateType("按钮")
                        .setOperateObject(channels.get(position).getName())
                        .setOperateParams(params)
                        .send();
            }
        });
        // Restores the saved tab after the adapter and listeners are set, then records its name;
        // the exposure report always names the first channel.
        vpNewsletter.setCurrentItem(currentTab);
        SpHelper.getInstance().putString(SessionUtil.TAB_KEY, tabNames.get(currentTab));

        String filter = getPageName() + "|导航块";
        EventReporter.EventBuilder builder = new EventReporter.EventBuilder();
        builder.setFilter(StatisticsReporter.toPageKey(filter))
                .setPageName("快讯页")
                .setModuleName("导航块")
                .setOperateName(7)
                .setOperateType("按钮")
                .setOperateObject(channels.get(0).getName())
                .send();
    }

    /**
     * Speech is decided before storing so speakIfNeeded can check whether the id is already
     * stored. Type 1 flashes are also posted on EventBus. The flash is added to every stored
     * channel it belongs to, and pages are told (action 1) only where it was really inserted.
     */
    @Override
    public void showLive(Live live) {
        speakIfNeeded(live);
        if (live != null && live.getType() == 1) {
            EventBus.getDefault().post(live);
        }
        liveList.add(live);
        for (Channel channel : liveStore.getAll().keySet()) {
            if (channel.isContained(live.getChannel())) {
                if (insertLiveUnique(liveStore.get(channel), live)) {
                    notifyLiveFragments(channel, live, 1);
                }
            }
        }
    }

    /**
     * Sends a LiveAction to each LiveFragment page; in this file action 1 means inserted, 2
     * updated and 3 removed. Positions 0 to fragments.size()-1 are passed to getItem.
     */
    private void notifyLiveFragments(Channel channel, Live live, int action) {
        if (newsletterAdapter != null) {
            SparseArray<Fragment> fragments = newsletterAdapter.getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = newsletterAdapter.getItem(i);
                if (fragment instanceof LiveFragment) {
                    ((LiveFragment) fragment).onEventNewFlashComeing(new LiveAction(channel.getId(), live, action));
                }
            }
        }
    }

    /**
     * Tells each LiveFragment page to drop the flash with this id.
     */
    public void notifyLiveDeleted(String id) {
        if (newsletterAdapter != null) {
            SparseArray<Fragment> fragments = newsletterAdapter.getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = newsletterAdapter.getItem(i);
                if (fragment instanceof LiveFragment) {
                    ((LiveFragment) fragment).onEventFlashDelete(new LiveDelete(id));
                }
            }
        }
    }

    /**
     * Speaks a new flash only after these checks in order: it has an id and channels; the store
     * and current channel exist; looping speech is on (otherwise TTS is shut down); it belongs to
     * the current tab's channel; and, in only-important mode, its importance is above 0.
     */
    private void speakIfNeeded(Live live) {
        if (live == null || live.getId() == null || live.getChannel() == null) {
            return;
        }

        if (liveStore == null || channels == null || channels.get(currentTab) == null) {
            return;
        }

        if (!TTSUtils.isLooping()) {
            TTSUtils.shutdown();
            return;
        }
        live.formatLive();

        if (!channels.get(currentTab).isContained(live.getChannel())) {
            return;
        }
        if (isOnlyImportant() && live.getImportant() <= 0) {
            return;
        }

        // When TTS is muted or speaking, the flash is spoken only if the current channel's stored
        // list is non-empty and doesn't yet hold this id; otherwise TTS is shut down.
        if (TTSUtils.isMuted() || TTSUtils.isSpeaking()) {
            //先判断是否时重复快讯，这里判断
            Channel currentChannel = null;
            for (Channel channel : liveStore.keySet()) {
                if (channel.equals(channels.get(currentTab))) {
                    currentChannel = channel;
                }
            }
            List<Live> liveList = liveStore.get(currentChannel);
            if (liveList != null && liveList.size() > 0) {
                boolean isContained = false;
                // Searches from the newest end, so a recent duplicate is found quickly.
                for (int i = liveList.size() - 1; i >= 0; i--) {
                    Live storedLive = liveList.get(i);
                    if (storedLive.getId().equals(live.getId())) {
                        isContained = true;
                        break;
                    }
                }
                if (!isContained) {
                    FlashFragment.speakLive(live);
                    onSpeakEvent(live, "-speak");
                }
            }

        } else {
            TTSUtils.shutdown();
        }
    }

    public static void onSpeakStatic(Live eventLive, String statPath, String plugPath) {
    }

    public String getPageName() {
        return "快讯页";
    }

    public void onSpeakEvent(Live eventLive, String plugname) {
    }

    /**
     * Stops any current speech, then builds text by type: type 1 uses the message plus previous,
     * expected and published values; type 0 the data content; type 3 the data vip_desc. HTML is
     * stripped first. A missing text field or any other type speaks nothing.
     */
    public static void speakLive(Live live) {
        if (TTSUtils.isReady()) {
            TTSUtils.shutdown();
        }

        String id = String.valueOf(live.getId());
        if (live.getType() == 1) {
            if (live.getMessage() == null) {
                return;
            }
            String text = Html.fromHtml(live.getMessage()).toString() + " 前值：" + live.getData().getShowPrev() + " 预期：" + live.getData().getShowExpect() + " 公布：" + live.getData().getShowPublish();
            SpeechRequest task = new SpeechRequest(id, text);
            task.importance = live.getImportant();
            TTSUtils.speak(task, 2);
        } else if (live.getType() == 0) {
            if (live.getData() == null || live.getData().getContent() == null) {
                return;
            }
            String text = Html.fromHtml(live.getData().getContent()).toString();
            SpeechRequest task = new SpeechRequest(id, text);
            task.importance = live.getImportant();
            TTSUtils.speak(task, 2);
        } else if (live.getType() == 3) {
            if (live.getData() == null || live.getData().getVip_desc() == null) {
                return;
            }
            String text = Html.fromHtml(live.getData().getVip_desc()).toString();
            SpeechRequest task = new SpeechRequest(id, text);
            task.importance = live.getImportant();
            TTSUtils.speak(task, 2);
        }
    }

    /**
     * Applies an update to every copy of the flash. With an origin, channels the flash still
     * belongs to update it in place (action 2) or insert the liveList copy (action 1) if absent,
     * and channels it left remove it (action 3). Without an origin, copies are only updated in
     * place.
     */
    @Override
    public void showUpdatedLive(Live live) {

        Live fromListLive = null;
        if (liveList != null) {
            for (Live pLive : liveList) {
                if (pLive.getId().equals(live.getId())) {
                    fromListLive = pLive;
                    pLive.updateData(live);
                    break;
                }
            }
        }

        if (live.getOrigin() != null) {
            List<Integer> oldChannels = live.getOrigin().getChannel();
            List<Integer> newChannels = live.getChannel();
            if (oldChannels == null) oldChannels = new ArrayList<>();
            if (newChannels == null) newChannels = new ArrayList<>();
            Map<Channel, List<Live>> map = liveStore.getAll();
            for (Channel channel : map.keySet()) {
                List<Live> channelLives = liveStore.get(channel);
                if (channel.isContained(live.getChannel())) {
                    int pos = 0;
                    for (pos = 0; pos < channelLives.size(); pos++) {
                        if (channelLives.get(pos).getId().equals(live.getId())) {
                            channelLives.get(pos).updateData(live);
                            notifyLiveFragments(channel, channelLives.get(pos), 2);
                            break;
                        }
                    }
                    // The loop ran to the end without a match, so the flash newly joined this
                    // channel; it is inserted only if an earlier copy exists in liveList.
                    if (pos == channelLives.size() && fromListLive != null) {
                        if (insertLiveUnique(channelLives, fromListLive)) {
                            notifyLiveFragments(channel, fromListLive, 1);
                        }
                    }
                } else {
                    for (int i = 0; i < channelLives.size(); i++) {
                        if (channelLives.get(i).getId().equals(live.getId())) {
                            Live toBeRemoved = channelLives.remove(i);
                            notifyLiveFragments(channel, toBeRemoved, 3);
                            break;
                        }
                    }
                }
            }

        } else {
            Map<Channel, List<Live>> map = liveStore.getAll();
            for (Channel channel : map.keySet()) {
                List<Live> channelLives = liveStore.get(channel);
                if (channel.isContained(live.getChannel())) {
                    for (int i = 0; i < channelLives.size(); i++) {
                        if (channelLives.get(i).getId().equals(live.getId())) {
                            channelLives.get(i).updateData(live);
                            notifyLiveFragments(channel, channelLives.get(i), 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every copy with this id from every channel list through the iterator, so no list is
     * changed while it is being looped over, then tells the pages.
     */
    @Override
    public void removeLive(String id) {
        for (Channel channel : liveStore.getAll().keySet()) {
            ListIterator<Live> iterator = liveStore.get(channel).listIterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId().equals(id)) {
                    iterator.remove();
                }
            }
        }
        notifyLiveDeleted(id);
    }

    /**
     * Marks every channel as needing a reset and posts NetReConnect; pages later read the mark
     * with isNetReset and clear it with clearNetReset.
     */
    @Override
    public void hideEditPanel() {
        if (channels == null) {
            return;
        }
        for (Channel channel : channels) {
            channel.setNetReset(1);
        }
        EventBus.getDefault().post(new NetReConnect());
    }

    /**
     * Reloads all display switches from the setting presenter on every resume, so changes made
     * elsewhere are picked up.
     */
    @Override
    public void onResume() {
        super.onResume();

        keepLightSwitch = settingPresenter.isKeepLight();
        soundRemind = settingPresenter.isRemindSoundSwitch();
        onlyImportant = settingPresenter.isOnlyImportant();
        showEffect = settingPresenter.isShowEffect();
        fontSize = settingPresenter.getFontSize();
    }

    /**
     * Shows a market-warning push float built from the alert values. type must contain a dot: it
     * splits into code and exchange, so "ABC.XY" gives code ABC and exchange XY, and a value with
     * no dot throws.
     */
    @Override
    public void showMarketItem(String name, String type, String cur, String rate, String warn) {
        String content = "【" + name + "】触发您设置的报警价" + warn + ",最新价：" + cur + ",涨跌幅" + rate;
        stopRefresh();
        PushData pushData = new PushData();
        pushData.setCategory("marketWarn");
        PushData.Extra extra = new PushData.Extra();
        String[] temp = type.split("\\.");
        extra.setCode(temp[0]);
        extra.setExchange(temp[1]);
        pushData.setContent(content);
        pushData.setExtras(extra);
        PushFloatManager.showPush(pushData);
    }

    /**
     * Cached so a menu adapter built later in the config observer starts with the current count.
     */
    private int allUnreadCount;
    @Override
    public void showUnreadCount(QuanUnreadCount count) {

        // The count is stored before the adapter check, so it is kept even when the menu has no
        // adapter yet.
        allUnreadCount = count.getData().getAllUnread();

        if (rlFlashMenu.getAdapter() == null) {
            return;
        }
        FlashMenuAdapter adapter = ((FlashMenuAdapter) rlFlashMenu.getAdapter());
        adapter.setUnreadCount(count.getData().getAllUnread());
        adapter.notifyDataSetChanged();

    }

    /**
     * Returns false for a null list or flash, or when the id already appears among the first 100
     * entries (at most); otherwise the flash decides its own position through insertToList, and
     * that method's result is returned.
     */
    private boolean insertLiveUnique(List<Live> liveList, Live insert) {
        if (liveList == null || insert == null) {
            return false;
        }
        for (int i = 0, j = Math.min(liveList.size(), 100); i < j; i++) {
            if (liveList.get(i).getId().equals(insert.getId())) {
                return false;
            }
        }
        return insert.insertToList(liveList);
    }

    /**
     * Assumes the parent fragment is a HeaderFragment; the push float is shown there.
     */
    @Override
    public void showPush(PushData pushData) {
        ((HeaderFragment) getParentFragment()).showPushFloat(pushData);
    }

    public boolean isOnlyImportant() {//是否只看重要

        return onlyImportant;
    }

    /**
     * Only a real change is broadcast (SettingChanged code 3) and saved, so calling again with the
     * same size does nothing.
     */
    public void setFontSize(int fontSize) {
        if (this.fontSize != fontSize) {
            this.fontSize = fontSize;
            SettingChanged changed = new SettingChanged(3);
            changed.setNewFontSize(fontSize);
            EventBus.getDefault().post(changed);
            settingPresenter.setFontSize(fontSize);
        }
    }

    public int getFontSize() {
        return fontSize;
    }


    /**
     * A change is broadcast (code 2) and saved. Whenever this is called with true, queued speech
     * tasks with importance 0 or below are removed and the current one is cancelled if its
     * importance is 0 or below.
     */
    public void setOnlyImportant(boolean onlyImportant) {//只看重要
        if (this.onlyImportant != onlyImportant) {
            this.onlyImportant = onlyImportant;
            SettingChanged changed = new SettingChanged(2);
            changed.setOnlyImportant(onlyImportant);
            EventBus.getDefault().post(changed);
            settingPresenter.setOnlyImportant(onlyImportant);
        }

        if (onlyImportant) {
            final List<TtsTask> queue = TTSUtils.getQueue();
            if (queue != null && queue.size() > 0) {
                // Matches are gathered first and removed afterwards, so the queue is not changed
                // while it is being looped over.
                List<TtsTask> toBeRemoved = new ArrayList<>();
                for (TtsTask task : queue) {
                    if (task == null || task.getRequest() == null || task.getRequest().importance > 0) {
                        continue;
                    }
                    toBeRemoved.add(task);
                }
                for (TtsTask task : toBeRemoved) {
                    queue.remove(task);
                }
            }

            if (TTSUtils.getCurrent() != null && TTSUtils.getCurrent().getRequest() != null && TTSUtils.getCurrent().getRequest().importance <= 0) {
                TTSUtils.getCurrent().cancel();
            }
        }
    }

    public boolean isShowEffect() {
        return showEffect;
    }

    /**
     * Like the other setters, only a real change is broadcast (code 1) and saved.
     */
    public void setShowEffect(boolean showEffect) {
        if (this.showEffect != showEffect) {
            this.showEffect = showEffect;
            SettingChanged changed = new SettingChanged(1);
            changed.setShowEffect(showEffect);
            EventBus.getDefault().post(changed);
            settingPresenter.setShowEffect(showEffect);
        }
    }

    /**
     * Looks the channel up by id in the current list; false when channels is not loaded or the id
     * is absent.
     */
    public boolean isNetReset(Channel channel) {
        if (channels == null) {
            return false;
        }
        for (Channel chl : channels) {
            if (chl.getId().equals(channel.getId())) {
                return chl.getNetReset() == 1;
            }
        }
        return false;
    }

    public void clearNetReset(Channel channel) {
        if (channels == null) {
            return;
        }
        for (Channel chl : channels) {
            if (chl.getId().equals(channel.getId())) {
                chl.setNetReset(0);
                break;
            }
        }
    }

    /**
     * Bounds-checks currentTab, so a stale index gives false instead of throwing.
     */
    public boolean isCurrentChannel(Integer id) {
        if (channels == null) {
            return false;
        }
        if (currentTab < 0 || currentTab >= channels.size()) {
            return false;
        }
        return channels.get(currentTab).getId().equals(id);
    }

    public void setCurrentTabBadge(int unread) {
        tabLayout.setBadgeCount(currentTab, unread);
    }

    /**
     * Finds the tab index by channel id, and the last match wins if ids repeat; an unknown id
     * leaves every badge unchanged. channels must already be loaded.
     */
    public void setTabBadge(int channelId, int unread) {
        int index = -1;
        for (Channel channel : channels) {
            if (channel.getId() != null && channel.getId().intValue() == channelId) {
                index = channels.indexOf(channel);
            }
        }
        if (index != -1) {
            tabLayout.setBadgeCount(index, unread);
        }
    }

    /**
     * Shows the market panel, stores the loaded optional items, commits any pending edit, and
     * refreshes pages only when custom mode is selected.
     */
    @Override
    public void showOptional(List<MarketDetailItem> items) {
        layoutMarketContent.setVisibility(View.VISIBLE);
        int marketType = SpHelper.getInstance().getInt(BottomMarket.typeKey, BottomMarket.typeMarket);
        if (bottomMarket != null) {
            bottomMarket.setCustomItems(items);
            if (bottomMarket.isEditing()) {
                bottomMarket.saveEdit();
            }
            if (marketType == BottomMarket.typeCustom) {
                bottomMarket.refreshPages();
            }
        }
    }

    /**
     * A VIP change reloads market data, the optional list and unread counts, since any of these
     * may depend on the status.
     */
    @Override
    public void onVipStatusChanged(Integer status) {
        if (optionalMarketPresenter != null) {
            optionalMarketPresenter.loadMarketData();
            optionalMarketPresenter.refreshOptional();
        }
        if (listPresenter != null)
            listPresenter.loadUnreadCount();
    }

    @Override
    public void showPushSettings(PushSettingBean push) {

    }

    @Override
    public void setKeepScreenOn(boolean keep) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setKeepScreenOn(keep);
        }
    }

    /**
     * Restores the saved fields, such as currentTab, before the superclass runs, and only when a
     * saved bundle exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (restoreEnabled) {
            if (savedInstanceState != null) {
                FlashStateSaver.restoreState(this, savedInstanceState);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Saves the same fields before the superclass writes its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        FlashStateSaver.saveState(this, outState);
        super.onSaveInstanceState(outState);
    }

    private static boolean restoreEnabled=true;

}
