/*
 * Runs the main screen: a bottom bar of five menu items that switches among three root fragments,
 * a start-side drawer, and routing of push-notification and link intents to other screens.
 * onCreate wires the pieces in order: saved-state restore, preferences, ARouter injection,
 * EventBus registration, presenters, tabs, drawer, then the launch intent; onDestroy releases most
 * of them again. selectedTabIndex indexes menuItems (newsletter, news, vip, market, calendar) and
 * is shared by showTabFragment, refreshCurrentFragment, trackTabSelection and syncPageTitle, which
 * all rely on initTabs having filled that list. Push intents pass through parsePushExtras and then
 * handleIntent, both at launch and in onNewIntent. Of the overridden view callbacks, the ones with
 * bodies show dialogs, toggle the VIP red dot, start an update download or reload the splash ad;
 * the rest are empty.
 */
package com.nordevan.lgd.biz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.ad.AdContract;
import com.nordevan.lgd.biz.ad.AdPresenter;
import com.nordevan.lgd.biz.bean.DeviceInfo;
import com.nordevan.lgd.biz.bean.FragmentToTop;
import com.nordevan.lgd.biz.bean.JumpChannel;
import com.nordevan.lgd.biz.bean.PrefKeys;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.calendar.CalendarFragment;
import com.nordevan.lgd.biz.data.HeaderFragment;
import com.nordevan.lgd.biz.device.DeviceApi;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.device.subscription.SubscribeContract;
import com.nordevan.lgd.biz.device.subscription.SubscribePresenterImpl;
import com.nordevan.lgd.biz.drawer.UserDrawer;
import com.nordevan.lgd.biz.flash.adapter.LiveAdapter;
import com.nordevan.lgd.biz.flash.alert.ReminderContract;
import com.nordevan.lgd.biz.flash.alert.SoundReminder;
import com.nordevan.lgd.biz.flash.dialog.KickoutDialog;
import com.nordevan.lgd.biz.flash.dialog.VipExpiredDialog;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;
import com.nordevan.lgd.biz.floatwindow.bean.FloatEvenBean;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.keyword.KeywordContract;
import com.nordevan.lgd.biz.keyword.KeywordPresenter;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.optional.OptionalContract;
import com.nordevan.lgd.biz.market.optional.OptionalPresenter;
import com.nordevan.lgd.biz.news.bean.SubscriptionListBean;
import com.nordevan.lgd.biz.news.bean.TopicCategoryItem;
import com.nordevan.lgd.biz.push.NotificationChannels;
import com.nordevan.lgd.biz.push.his.Push;
import com.nordevan.lgd.biz.pushfloat.PushFloatManager;
import com.nordevan.lgd.biz.receiver.NetworkChangedReceiver;
import com.nordevan.lgd.biz.util.DeviceIdUtils;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.biz.vip.VipNewsFragment;
import com.nordevan.lgd.biz.vip.bean.EliteData;
import com.nordevan.lgd.biz.vip.bean.HasAd;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.biz.vip.dialog.AlertAd;
import com.nordevan.lgd.biz.vip.dialog.AlertAdDialog;
import com.nordevan.lgd.biz.vip.dialog.VipOpenNotificationDialog;
import com.nordevan.lgd.biz.vip.fxpanel.bean.TextHolder;
import com.nordevan.lgd.biz.vipstatus.VipStatusContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.activity.BaseActivity;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.update.IApkUpdate;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.dcpreload.DcPreloader;
import com.nordevan.lgd.facade.dialog.IPushMsgDialogService;
import com.nordevan.lgd.facade.login.IShowPrivacyTipsSerice;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.login.bean.LoginBean;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.login.LoginActivity;
import com.nordevan.lgd.login.onekey.LoginInfoStore;
import com.nordevan.lgd.login.onekey.OneKeyLoginManager;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.listener.OnEventUserStatusListener;
import com.nordevan.lgd.quan.bean.ThirdLoginUnbindPhone;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.splash.receiver.ConnectionChangeReceiver;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.VipManager;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.statistics.EventReporter;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.github.prototypez.savestate.core.annotation.AutoRestore;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.widget.SkinCompatSupportable;

@Route(path = "/app/MainActivity")
public class MainActivity extends BaseImmerseActivity implements AdContract.View2,
        VipStatusContract.VipStatusView, VipContract.VipView,
        SubscribeContract.SubscribeView, ReminderContract.ReminderView, KeywordContract.ListView2,
        OptionalContract.OptionalView {

    private static final String TAG = "MainActivity";
    /**
     * Checked at the start of onCreate; when true and a saved Bundle exists, saved fields are
     * restored before super.onCreate runs.
     */
    private static boolean RESTORE_VIEW_STATE = true;

    @BindView(R2.id.layout_container)
    FrameLayout layoutContainer;
    @BindView(R2.id.tv_menuitem_vip)
    SkinTextView tvVip;
    @BindView(R2.id.tv_menuitem_market)
    SkinTextView tvMarket;
    @BindView(R2.id.tv_menuitem_calendar)
    SkinTextView tvCalendar;
    @BindView(R2.id.tv_menuitem_news)
    SkinTextView tvNews;
    @BindView(R2.id.tv_menuitem_newsletter)
    SkinTextView tvNewsletter;
    @BindView(R2.id.btn_test)
    Button btnTest;
    @BindView(R2.id.layout_drawer)
    DrawerLayout layoutDrawer;
    @BindView(R2.id.layout_drawer_root)
    FrameLayout layoutDrawerRoot;
    @BindView(R2.id.layout_menu)
    ViewGroup layoutMenu;
    @BindView(R2.id.vip_red_dot_view)
    View vipRedDotView;
    /**
     * Dimension read as whole pixels and applied as the bottom menu's elevation at the end of
     * onCreate.
     */
    @BindDimen(R2.dimen.content_padding)
    int shadowZ;

    /**
     * Position in menuItems of the selected tab, 0 to 4 in add order: newsletter, news, vip,
     * market, calendar. It is kept across recreation, and initTabs reads it to mark the first
     * selected item.
     */
    @AutoRestore
    int selectedTabIndex = 0;

    /**
     * Argument handed to VipNewsFragment.newInstance when initTabs creates the fragments; kept
     * across recreation.
     */
    @AutoRestore
    String vipNewsArg = "";

    private int pendingTab = -1;

    private CalendarFragment calendarFragment = null;
    private VipNewsFragment vipNewsFragment = null;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; null until the first
     * such press.
     */
    private Long lastBackPressTime = null;

    /**
     * Parsed from the appConfig preference in onCreate, or fetched from JumpRouter by
     * isStatusBarDark; it may be null, so every reader in this class checks it first.
     */
    private AppConfig appConfig;
    private HeaderFragment headerFragment;
    /**
     * Created in onCreate and used by the status listener, the VIP and login-token listeners,
     * onResume, syncPageTitle and onDestroy.
     */
    private VipContract.VipPresenter homePresenter;
    private AdPresenter bannerPresenter;
    private Disposable ttsStopDisposable;
    private SoundReminder flashPresenter;
    private VipStatusPresenter newsletterPresenter;
    private OptionalPresenter optionalPresenter;

    private SubscribeContract.SubscribePresenter devicePresenter;
    /**
     * Bottom bar items in tab order. initTabs fills it once, so a list position equals
     * selectedTabIndex and matches the fragment mapping in showTabFragment.
     */
    private List<TextView> menuItems = new ArrayList<>();

    public SingleAd singleAd = null;
    @Autowired
    IApkUpdate apkUpdater;
    /**
     * Holds the subscriptions made in onLoginEvent; cleared in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private UserDrawer userDrawer;

    @Autowired
    IShowPrivacyTipsSerice privacyTipsService;
    @Autowired
    IPushMsgDialogService pushMsgDialogService;


    /**
     * Receives user status codes from HandleMsg, where initTabs installs it and onDestroy removes
     * it. Codes 1, 2, 4, 5, 6 and 7 are branched on; any other code only reaches the final
     * refresh. Example: status 6 clears the stored login, asks homePresenter to show the kick-out
     * for 6, then refreshes the float-window store.
     */
    private OnEventUserStatusListener userStatusListener = new OnEventUserStatusListener() {
        @Override
        public void onStatusChanged(int status) {
            if (status == 1) {
                // Stores 2 under userVipStatus before asking for the expired notice; the null
                // checks on homePresenter keep a status that arrives before it exists from
                // failing.
                SpHelper.getInstance().put("userVipStatus", 2);
                if (MainActivity.this.homePresenter != null) {
                    MainActivity.this.homePresenter.showVipExpired();
                }
            } else if (status == 2 || status == 6 || status == 7 || status == 5) {
                LoginInfoStore.clearLoginInfo(AppContext.getInstance().getContext());
                if (MainActivity.this.homePresenter != null) {
                    MainActivity.this.homePresenter.showKickout(status);
                }
            } else if (status == 4) {
                LoginInfoStore.clearLoginInfo(AppContext.getInstance().getContext());
            }
            // Runs for every status, including codes no branch matches.
            FloatWindowStore.refreshStored();
        }
    };
    /**
     * These two counters are compared with the appConfig limits in openDrawer to decide whether
     * the drawer must refresh.
     */
    public int springIconClickCount = 0;
    public int springIconElapsed = 0;

    private ImmersionBar immersionBar;

    private boolean applyNavIcons = false;
    private KeywordContract.Presenter keywordPresenter;
    private boolean drawerAutoOpen = true;
    int counter = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Marks the drawer for refresh only when the spring icon is on and both limits pass, where a
     * limit field equal to -1 makes its test pass. Example: with a click limit of 3,
     * springIconClickCount 3 passes because the test is <=, but 4 fails.
     */
    public void openDrawer() {
        if (appConfig != null &&
                appConfig.getSpring_icon() == 1 &&
                ((appConfig.getSpring_icon_click_hidden_times() != -1 && springIconClickCount <= appConfig.getSpring_icon_click_hidden_times()) || appConfig.getSpring_icon_click_hidden_times() == -1) &&
                ((appConfig.getSpring_icon_second() != -1 && springIconElapsed < appConfig.getSpring_icon_max_time()) || appConfig.getSpring_icon_second() == -1)
        ) {
            userDrawer.setNeedRefresh(true);//打开时候处理
        }
        // firstOpenPending starts true and is cleared right after, so setMenuOpened(true) happens
        // only on the first call.
        if (firstOpenPending) {
            userDrawer.setMenuOpened(true);
        }
        firstOpenPending = false;
        layoutDrawer.openDrawer(Gravity.START);

        // Cancels the timer that onDestroy schedules to turn text-to-speech looping off, if one
        // exists.
        if (ttsStopDisposable != null) {
            ttsStopDisposable.dispose();
        }

    }

    public void closeDrawer() {
        layoutDrawer.closeDrawers();
    }


    /**
     * Sends a home-page menu event. type is the operate name (1 for a tab tap in clickMenuItem, 7
     * for the first report in onCreate) and name is the tab label.
     */
    private void reportMenuEvent(int type,String name){
        new EventReporter.EventBuilder()
                .setPath("")
                .setPageName("首页")
                .setModuleName("")
                .setOperateName(type)
                .setOperateType("菜单")
                .setOperateObject(name)
                .setOperateParams((java.util.HashMap) null)
                .send();
    }




    /**
     * EventBus delivers FloatEvenBean on the main thread; isOpen() chooses between openDrawer and
     * closeDrawer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDrawer(FloatEvenBean list) {
        if (list.isOpen()) {
            openDrawer();
        } else {
            closeDrawer();
        }
    }
    @OnClick
    public void clickTest2() {
        // Opens AddMarketWarnActivity with fixed code and exchange extras.
        ARouter.getInstance().build("/app/AddMarketWarnActivity").withString("code", "DXY").withString("exchange", "NYF").navigation();

    }

    /**
     * Returns false (light text) whenever appConfig has spring_tab_2021 equal to 1, otherwise dark
     * text unless the night skin is on. When appConfig is not set yet, it is taken from JumpRouter
     * here.
     */
    @Override
    protected boolean isStatusBarDark() {
        if(appConfig==null){
            appConfig = JumpRouter.getAppConfig();
        }
        if ((appConfig != null && appConfig.getSpring_tab_2021() == 1)) {
            return false;
        }
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected void initImmersionBar() {
        // Kept in a field so updateStatusBarForSkin can re-init it and onDestroy can destroy it.
        immersionBar = ImmersionBar.with(this);
        float statusBarAlpha;
        // Dark text is paired with a 0.3 alpha, light text with 0.
        if (isStatusBarDark()) {
            statusBarAlpha = 0.3f;
        } else {
            statusBarAlpha = 0.0f;
        }
        immersionBar.navigationBarEnable(false);
        // When the layout has a statusbar view, it is passed to the bar as its status bar view;
        // otherwise the bar is set up without one.
        if (findViewById(R.id.statusbar) != null) {
            immersionBar.statusBarView(R.id.statusbar).statusBarDarkFont(isStatusBarDark(), statusBarAlpha).hideBar(BarHide.FLAG_SHOW_BAR).init();
        } else {
            immersionBar.statusBarDarkFont(isStatusBarDark(), statusBarAlpha).hideBar(BarHide.FLAG_SHOW_BAR).init();
        }
        applyStatusBarColor();
    }

    @Override
    public void showAlert(AlertAd alert) {
        AlertAdDialog.newInstance(alert)
                .showDialog(getSupportFragmentManager());
    }

    @Override
    public void showHasAd(HasAd hasAd) {

        // Only a response with status 200 changes the dot: isData() true shows it, false hides it.
        // A null or other-status response leaves its visibility as it was.
        if (hasAd != null && hasAd.getStatus() == 200) {
            boolean isShow = hasAd.isData();
            vipRedDotView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Returns false, not an exception, when the drawer view is not bound.
     */
    public boolean isDrawerOpened() {
        if (layoutDrawer != null) {
            return layoutDrawer.isDrawerOpen(Gravity.START);
        }
        return false;
    }

    /**
     * 连击返回键退出应用
     */
    @Override
    public void onBackPressedSupport() {
        // Order: an open drawer is closed first; otherwise a press within 2000 ms of the last
        // toast press exits through super, and any other press restarts the window. Example:
        // presses at 0 ms and 1500 ms exit; at 0 ms and 2500 ms the second press shows the toast
        // again.
        if (layoutDrawer.isDrawerOpen(Gravity.START)) {
            layoutDrawer.closeDrawer(Gravity.START);
        } else if (lastBackPressTime != null && System.currentTimeMillis() - lastBackPressTime < 2000L) {
            super.onBackPressedSupport();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            showToast("再按一次退出");
        }
    }

    private NetworkChangedReceiver networkChangedReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores saved fields before super.onCreate and before initTabs, which reads
        // selectedTabIndex and vipNewsArg.
        if (RESTORE_VIEW_STATE && savedInstanceState != null) {
            MainActivityState.restoreState(this, savedInstanceState);
        }
        new EventReporter.EventBuilder().setPath((String) null).setPageName("启动页").setOperateName(8).setNextPage("快讯页").send();
        super.onCreate(savedInstanceState);
        Logger.d("运行onCreate" + System.currentTimeMillis());

        // Both first-add flags are reset to false on every creation of this screen.
        SpHelper.getInstance().put("sp_first_add_market", false);
        SpHelper.getInstance().put("sp_first_add_topic", false);

        flashPresenter = new SoundReminder(this);

        newsletterPresenter = new VipStatusPresenter(this);

        // Counts launches under sp_main_run_count. showLoginDialogIfNeeded needs at least 2, so
        // with no stored count the first launch stores 1 and does not prompt. Failures are only
        // printed, so they do not stop onCreate.
        try {
            long count = SpHelper.getInstance().get("sp_main_run_count", 0L);
            count++;
            if (count > Long.MAX_VALUE) {
                count = Long.MAX_VALUE;
            }
            SpHelper.getInstance().put("sp_main_run_count", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zeroes LiveAdapter's static expandAnimCount and resets application state for this new
        // main screen.
        LiveAdapter.expandAnimCount = 0;
        JinApplication.getInstance().resetState();

        uk.co.chrisjenx.calligraphy.font.FontManager.checkFontUpdate(this);

        Logger.d("设备号" + DeviceUid.getId(getApplication()) + "//" + JPushInterface.getRegistrationID(this));

        // appConfig must be parsed before applySpringNavIcons, which picks spring or skin styling
        // from it.
        appConfig=JSON.parseObject(SpHelper.getInstance().get("appConfig",""),AppConfig.class);
        applySpringNavIcons();
        // Registers HomeWatcherReceiver; onDestroy unregisters it.
        registerHomeWatcher();

        // Builds the bar only if it is not set up yet, so it is not initialized twice.
        if(immersionBar==null){
            initImmersionBar();
        }

        DcPreloader.preload(this);

        // Fills apkUpdater, privacyTipsService and pushMsgDialogService before any presenter is
        // created, so showLoading finds apkUpdater set.
        ARouter.getInstance().inject(this);
        // Registers the @Subscribe methods of this class; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        // homePresenter must exist before initTabs installs userStatusListener and before the VIP
        // and login-token listeners below call exitVip.
        homePresenter = new LoginPresenter(this);
        bannerPresenter = new AdPresenter(this);
        bannerPresenter.loadSplashAd();
        newsletterPresenter.setVipFlag(false);
        optionalPresenter = new OptionalPresenter(this);
        optionalPresenter.refreshOptional();
        homePresenter.loadVipData();
        homePresenter.reportLaunch(DeviceIdUtils.getDeviceId(this), "ACTIVATE_APP", "base");
        bannerPresenter.loadHasAd("page_bottom", "会员", "image_card_1,wide_image");
        keywordPresenter = new KeywordPresenter(this);
        keywordPresenter.loadKeywords();

        // A VIP status change and any change to the loginToken preference both run
        // homePresenter.exitVip. The preference stream is bound to DESTROY, so it stops with the
        // activity.
        VipManager.addListener(this, new VipManager.VipStatusListener() {
            @Override
            public void onVipStatusChanged(int oldStatus, int newStatus) {
                MainActivity.this.homePresenter.exitVip();
            }
        });

        SpHelper.getInstance().observeChanges("loginToken")
                .compose(HttpTransformers.<String>applySchedulers())
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<String>() {
                    @Override
                    protected void onSuccess(@Nullable String token) throws Exception {
                        MainActivity.this.homePresenter.exitVip();
                    }
                });

        // Must be set before postDeviceInfo, whose completion action calls loadTopics on it.
        devicePresenter = new SubscribePresenterImpl(this);

        initTabs();


        // Created after initTabs and before the drawer listener, openDrawer, onPause and onResume,
        // which all use it.
        userDrawer = new UserDrawer(layoutDrawerRoot, layoutDrawer);

        layoutDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            // On open: recolors the status bar for the skin, refreshes the drawer, marks the
            // drawer page for tracking, clears its busy flag and counts the open for analytics.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                updateStatusBarForSkin();
                userDrawer.refreshAll();
                ReferTrack.set("侧滑页");
                userDrawer.setBusy(false);
                MobclickAgent.onEvent(MainActivity.this, "MobClickEvent_left_controller_num");
            }


            // On close: the visible fragment is notified, and the current tab is tracked again
            // unless the drawer reports busy. Tracking here is not a click, so only ReferTrack is
            // set.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                refreshCurrentFragment();
                if (!userDrawer.isBusy()) {
                    trackTabSelection(selectedTabIndex, false);
                }
            }
        });

        // Handles the push or link this activity was launched with; later ones arrive in
        // onNewIntent.
        handleIntent(getIntent());

        // A double tap on the newsletter item posts FragmentToTop. The listener returns the
        // detector's result, so touches it does not consume still reach the item's click handling.
        tvNewsletter.setOnTouchListener(new View.OnTouchListener() {

            private GestureDetectorCompat gestureDetector = new GestureDetectorCompat(MainActivity.this, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    EventBus.getDefault().post(new FragmentToTop());
                    return true;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Hides the btn_test and btn_test2 views when the layout has them; failures are only
        // printed.
        try {
            View btn = findViewById(R.id.btn_test);
            if (btn != null) {
                btn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            View btnTest2 = findViewById(R.id.btn_test2);
            if (btnTest2 != null) {
                btnTest2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On a skin change, text colors are reset to the skin selectors unless the spring theme is
        // on; its styling comes from applySpringNavIcons.
        SkinUtils.registerSkinChangedListener(this, new SkinUtils.OnSkinChangedListener() {
            @Override
            public void onSkinChanged(int skin) {
                if (appConfig == null || appConfig.getSpring_tab_2021() != 1) {
                    tvNewsletter.setTextColor(SkinUtils.getColorStateList(R.color.menuitem_text_selector));
                    tvNews.setTextColor(SkinUtils.getColorStateList(R.color.menuitem_text_selector));
                    tvVip.setTextColor(SkinUtils.getColorStateList(R.color.menuitem_vip_selector));
                    tvMarket.setTextColor(SkinUtils.getColorStateList(R.color.menuitem_text_selector));
                    tvCalendar.setTextColor(SkinUtils.getColorStateList(R.color.menuitem_text_selector));
                }
            }
        });

        // Counts the initial newsletter tab as a click for tracking, then uploads device info and
        // reports the menu event with operate name 7.
        trackTabSelection(0, true);
        postDeviceInfo();

        reportMenuEvent(7,"快讯");

        // The VIP red dot shows until sp_first_open becomes false, which clickMenuItem stores when
        // the VIP item is tapped.
        boolean isFirstOpen = SpHelper.getInstance().get("sp_first_open", true);
        vipRedDotView.setVisibility(isFirstOpen ? View.VISIBLE : View.GONE);
        registerNetworkReceiver();
        NotificationChannels.init();
        // When radio playback starts while text-to-speech is talking, speech is shut down, the
        // first trade entry is removed, and the float window hides if no entries remain.
        FmPlayerManager.getInstance().addPlayStateListener(new FmPlayerService.PlayerStateListener() {
            @Override
            public void onPlaying(FmPlayerService.Source source) {
                if (TextToSpeechHelper.isSpeaking()) {
                    TextToSpeechHelper.shutdown();
                    if (FloatWindowStore.removeFirstTrade().size() == 0) {
                        FloatWindowManager.hide();
                    }
                }
            }

            @Override
            public void onPaused(@Nullable FmPlayerService.Source source) {

            }
        });
        ViewCompat.setElevation(layoutMenu, shadowZ);
        Logger.d("运行" + System.currentTimeMillis());
    }

    /**
     * Fills menuItems and sets up the three root fragments only while the list is empty. After
     * recreation an existing HeaderFragment is found, and the other two fragments are looked up
     * rather than loaded again, so no duplicates are added. The message handler setup and login
     * check below run on every call, including the one from onActivityResult.
     */
    private void initTabs() {
        if (menuItems.size() == 0) {
            menuItems.add(tvNewsletter);
            menuItems.add(tvNews);
            menuItems.add(tvVip);
            menuItems.add(tvMarket);
            menuItems.add(tvCalendar);
            // selectedTabIndex may be a restored value, so the restored tab is the one marked
            // selected.
            menuItems.get(selectedTabIndex).setSelected(true);

            headerFragment = findFragment(HeaderFragment.class);
            if (headerFragment == null) {
                headerFragment = new HeaderFragment();
                vipNewsFragment = VipNewsFragment.newInstance(vipNewsArg);
                calendarFragment = new CalendarFragment();
                // selectedTabIndex is passed as the position argument of the multi-root load.
                loadMultipleRootFragments(R.id.layout_container, selectedTabIndex,
                        headerFragment, vipNewsFragment, calendarFragment);
            } else {
                vipNewsFragment = findFragment(VipNewsFragment.class);
                calendarFragment = findFragment(CalendarFragment.class);
            }
        }

        HandleMsg.getInstance().init();
        HandleMsg.getInstance().setUserStatusListener(userStatusListener);
        scheduleLoginCheck();

        Logger.d("运行initView" + System.currentTimeMillis());
    }

    /**
     * 登录
     */
    private void showLoginDialogIfNeeded() {
        // Prompts one-key login only when the user is not logged in, the launch count is at least
        // 2, and sp_show_login_dialog is still true.
        long count = SpHelper.getInstance().get("sp_main_run_count", 0L);
        boolean showLoginDialogInActivity = SpHelper.getInstance().get("sp_show_login_dialog", true);
        if (!LoginManager.isLoggedIn() && count >= 2L && showLoginDialogInActivity) {
            OneKeyLoginManager.getInstance().loginInFloatPage(MainActivity.this, new OneKeyLoginManager.AuthCallback() {
                @Override
                public void onFailure(TokenRet tokenRet, PhoneNumberAuthHelper phoneNumberAuthHelper) {
                    Log.i(TAG, "onFailed: " + tokenRet.getCode());
                    // Code "700000" turns the prompt off for later launches by storing false. For
                    // other codes, when the top activity is LoginAuthActivity and the code is not
                    // "700001", a failure toast shows and LoginActivity starts; it is started from
                    // the application context, which has no task, hence FLAG_ACTIVITY_NEW_TASK.
                    if ("700000".equals(tokenRet.getCode())) {
                        SpHelper.getInstance().put("sp_show_login_dialog", false);
                    } else {
                        Activity activity = ActivityUtils.getTopActivity();
                        if (activity != null) {
                            if (activity.getClass() == LoginAuthActivity.class && !"700001".equals(tokenRet.getCode())) {
                                OneKeyLoginManager.getInstance().showFailureToast(tokenRet);
                                Intent loginIntent = new Intent(AppContext.getInstance().getContext(), LoginActivity.class);
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                loginIntent.putExtra("JStatisticPath", "");
                                AppContext.getInstance().getContext().startActivity(loginIntent);
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(TokenRet tokenRet, PhoneNumberAuthHelper phoneNumberAuthHelper) {

                }
            }, "");
        }
    }

    /**
     * 1秒后触发登录检查
     */
    private void scheduleLoginCheck() {
        // Waits one second, then runs showLoginDialogIfNeeded; the DESTROY binding drops the timer
        // if the activity ends first.
        Observable.timer(1L, TimeUnit.SECONDS)
                .compose(HttpTransformers.<Long>applySchedulers())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<Long>() {
                    @Override
                    protected void onSuccess(@Nullable Long aLong) throws Exception {
                        showLoginDialogIfNeeded();
                    }
                });
    }



    /**
     * The null check keeps repeated calls from registering a second receiver;
     * unregisterNetworkReceiver clears the field so it can be registered again.
     */
    public void registerNetworkReceiver() {
        if (networkChangedReceiver == null) {
            networkChangedReceiver = new NetworkChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkChangedReceiver, filter);
        }
    }

    public void unregisterNetworkReceiver() {
        if (networkChangedReceiver != null) {
            unregisterReceiver(networkChangedReceiver);
            networkChangedReceiver = null;
        }
    }

    /**
     * With spring_tab_2021 equal to 1, the five items get spring icons, text style and padding;
     * otherwise they get the skin color selectors. Each item's skin listener puts its spring icon
     * back whenever the skin is applied, and the icons are also set once directly at the end.
     */
    private void applySpringNavIcons() {
        if (appConfig != null && appConfig.getSpring_tab_2021() == 1) {
            final Drawable flashIcon = ContextCompat.getDrawable(this, R.drawable.spring_nav_flash);
            final Drawable newsIcon = ContextCompat.getDrawable(this, R.drawable.spring_nav_new);
            final Drawable vipIcon = ContextCompat.getDrawable(this, R.drawable.spring_nav_vip);
            final Drawable marketIcon = ContextCompat.getDrawable(this, R.drawable.spring_nav_market);
            final Drawable calendarIcon = ContextCompat.getDrawable(this, R.drawable.spring_nav_calendar);
            // Below API 23 the Context overload of setTextAppearance is used; from 23 on, the
            // single-argument form.
            if (Build.VERSION.SDK_INT < 23) {
                tvNewsletter.setTextAppearance(this, R.style.spring_main_menu_item);
                tvNews.setTextAppearance(this, R.style.spring_main_menu_item);
                tvVip.setTextAppearance(this, R.style.spring_main_menu_item);
                tvMarket.setTextAppearance(this, R.style.spring_main_menu_item);
                tvCalendar.setTextAppearance(this, R.style.spring_main_menu_item);
            } else {
                tvNewsletter.setTextAppearance(R.style.spring_main_menu_item);
                tvNews.setTextAppearance(R.style.spring_main_menu_item);
                tvVip.setTextAppearance(R.style.spring_main_menu_item);
                tvMarket.setTextAppearance(R.style.spring_main_menu_item);
                tvCalendar.setTextAppearance(R.style.spring_main_menu_item);
            }
            tvNewsletter.setPadding(0, 0, 0, 10);
            tvNewsletter.setCompoundDrawablePadding(1);
            tvNews.setPadding(0, 0, 0, 10);
            tvNews.setCompoundDrawablePadding(1);
            tvVip.setPadding(0, 0, 0, 10);
            tvVip.setCompoundDrawablePadding(1);
            tvMarket.setPadding(0, 0, 0, 10);
            tvMarket.setCompoundDrawablePadding(1);
            tvCalendar.setPadding(0, 0, 0, 10);
            tvCalendar.setCompoundDrawablePadding(1);
            tvNewsletter.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    tvNewsletter.setCompoundDrawablesWithIntrinsicBounds(null, flashIcon, null, null);
                }
            });
            tvNews.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    tvNews.setCompoundDrawablesWithIntrinsicBounds(null, newsIcon, null, null);
                }
            });
            tvVip.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    tvVip.setCompoundDrawablesWithIntrinsicBounds(null, vipIcon, null, null);
                }
            });
            tvMarket.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    tvMarket.setCompoundDrawablesWithIntrinsicBounds(null, marketIcon, null, null);
                }
            });
            tvCalendar.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    tvCalendar.setCompoundDrawablesWithIntrinsicBounds(null, calendarIcon, null, null);
                }
            });
            tvNewsletter.setCompoundDrawablesWithIntrinsicBounds(null, flashIcon, null, null);
            tvNews.setCompoundDrawablesWithIntrinsicBounds(null, newsIcon, null, null);
            tvVip.setCompoundDrawablesWithIntrinsicBounds(null, vipIcon, null, null);
            tvMarket.setCompoundDrawablesWithIntrinsicBounds(null, marketIcon, null, null);
            tvCalendar.setCompoundDrawablesWithIntrinsicBounds(null, calendarIcon, null, null);
        } else {
            tvNewsletter.setTextColor(SkinUtils.getColorStateList(R.color.menuitem_text_selector));
            tvNews.setTextColor(SkinUtils.getColorStateList(R.color.menuitem_text_selector));
            tvVip.setTextColor(SkinUtils.getColorStateList(R.color.menuitem_vip_selector));
            tvMarket.setTextColor(SkinUtils.getColorStateList(R.color.menuitem_text_selector));
            tvCalendar.setTextColor(SkinUtils.getColorStateList(R.color.menuitem_text_selector));
        }

    }


    /**
     * Switches to tab 2, which showTabFragment maps to the VIP news fragment when five items
     * exist. Unlike clickMenuItem, this does not track the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDingPanSubTabEvent(TextHolder event) {
        if (menuItems.size() > 2) {//顶盘固定打开第三个menu
            menuItems.get(selectedTabIndex).setSelected(false);
            menuItems.get(2).setSelected(true);
            showTabFragment(2);
            selectedTabIndex = 2;
        }
    }

    /**
     * A LoginBean of type -1 re-initializes one-key login; onLoginEvent handles types 0 and above
     * from the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LoginBean bean) {
        if (bean.getType() == -1) {
            OneKeyLoginManager.getInstance().init(getApplication());
        }
    }

    /**
     * Night skin gets light text with alpha 0; any other skin gets dark text with alpha 0.3.
     */
    private void updateStatusBarForSkin() {
        if (immersionBar != null) {
            boolean isNightSkin = SkinUtils.isSkinThemeNight();
            if (isNightSkin) {
                immersionBar.statusBarDarkFont(false, 0f).init();
            } else {
                immersionBar.statusBarDarkFont(true, 0.3f).init();
            }
        }
    }

    /**
     * Uses the same mapping as showTabFragment: with five items, index 4 is the calendar, 2 is VIP
     * news, and 0, 1 and 3 are the header fragment. The fragment fields are dereferenced, so
     * initTabs must have run.
     */
    private void refreshCurrentFragment() {
        if (selectedTabIndex == (menuItems.size() - 1)) {
            calendarFragment.onSupportVisible();
        } else if (selectedTabIndex == (menuItems.size() - 3)) {
            vipNewsFragment.onSupportVisible();
        } else {
            headerFragment.onSupportVisible();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the drawer state, then shows the push float view while this screen is paused.
        userDrawer.resetDrawerState();
        PushFloatManager.showView();
        me.imid.swipebacklayout.lib.Utils.convertActivityFromTranslucent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userDrawer.reloadUser();
        // Re-tracks the current tab on each resume, not as a click.
        trackTabSelection(selectedTabIndex, false);
        if (layoutDrawerRoot != null) {
            if (layoutDrawerRoot.isShown()) {
                ReferTrack.set("侧滑页");
            }
        }

        // On each resume with notifications disabled, the dialog is asked to show itself if it
        // allows.
        if (!areNotificationsEnabled()) {
            VipOpenNotificationDialog.newInstance().showIfAllowed(getSupportFragmentManager());
        }

        // Shows the float window only when it is hidden and the store has visible entries.
        if (!FloatWindowManager.isShowing() && FloatWindowStore.getVisibleList().size() > 0) {
            FloatWindowManager.show();
        }
        homePresenter.checkAdStatus();
        Log.i(TAG, "onResume!!!: " + ReferTrack.get() + ", " + MainActivity.this + "//" + layoutDrawerRoot.isShown());
        // HomeWatcherReceiver sets wentToBackground on a home key press; the first resume after
        // that logs the return to the foreground once and clears the flag.
        if (wentToBackground) {
            SessionModule.instance().sendLogCustom("进入前台", Arrays.asList("app"));
            wentToBackground = false;
        }
        homePresenter.dismissAd();
        if (userDrawer != null) {
            userDrawer.refreshAll();
        }
    }

    private boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }


    /**
     * Maps the selected item's id to its tab title and passes it to homePresenter.setVipCode. An
     * id that matches none leaves the title empty; an empty menuItems returns early.
     */
    public void syncPageTitle() {
        if (menuItems.isEmpty()) {
            return;
        }
        String title = "";
        int id = menuItems.get(selectedTabIndex).getId();
        if (id == R.id.tv_menuitem_newsletter) {
            title = "快讯";
        } else if (id == R.id.tv_menuitem_news) {
            title = "参考";
        } else if (id == R.id.tv_menuitem_vip) {
            title = "会员";
        } else if (id == R.id.tv_menuitem_market) {
            title = "行情";
        } else if (id == R.id.tv_menuitem_calendar) {
            title = "日历";
        }

        homePresenter.setVipCode(title);
    }

    /**
     * Copies push fields into intent. The source is the data URI of getIntent() or, if that is
     * empty, its JMessageExtra extra, parsed as JSON; n_extras, n_content and n_title become
     * jpush_extra, jpush_content and jpush_title when non-empty. Both callers pass the current
     * intent (onNewIntent calls setIntent first), so reading getIntent() sees the same one. Parse
     * errors are logged.
     */
    private void parsePushExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        String extrasStr = null;
        if (getIntent().getData() != null) {
            extrasStr = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(extrasStr)) {
            if (getIntent().getExtras() != null) {
                extrasStr = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        if (!TextUtils.isEmpty(extrasStr)) {
            try {
                JSONObject result = JSON.parseObject(extrasStr);
                String n_content = result.getString("n_content");
                String n_extras = result.getString("n_extras");
                String n_title = result.getString("n_title");
                if (!TextUtils.isEmpty(n_extras)) {
                    intent.putExtra("jpush_extra", n_extras);
                }
                if (!TextUtils.isEmpty(n_content)) {
                    intent.putExtra("jpush_content", n_content);
                }

                if (!TextUtils.isEmpty(n_title)) {
                    intent.putExtra("jpush_title", n_title);
                }
            } catch (Exception e) {
                Logger.e(e, "厂商推送解析失败");
            }
        }
    }

    /**
     * Dispatches a launch or new intent. jpush_extra JSON is routed by category: flash opens the
     * flash detail, trading_call opens the urgent-call screen, and news or any other category
     * follows a url or falls back to openPushDetail. Without jpush_extra, a from extra opens its
     * url. Each push path reports the event before navigating.
     */
    private void handleIntent(Intent intent) {
        parsePushExtras(intent);
        // parsePushExtras runs first, so push data from the data URI or JMessageExtra is already
        // in the jpush_* extras here.
        if (intent == null || intent.getExtras() == null) {
            return;
        } else if (intent.hasExtra("jpush_extra")) {
            try {
                String extrasStr = intent.getStringExtra("jpush_extra");
                if (com.nordevan.lgd.biz.view.textview.StringUtils.isNotEmpty((CharSequence) extrasStr)) {
                    JSONObject result = JSON.parseObject(extrasStr);
                    String category = result.getString("category");
                    String pushType = result.getString("push_type");
                    // Nothing opens when flash_id is missing.
                    if ("flash".equals(category)) {
                        Object id = result.get("flash_id");
                        if (id != null) {
                            reportPushEvent(id.toString(), "flash", null, null, pushType, "快讯详情页");
                            ARouter.getInstance()
                                    .build("/app/LiveDetailActivity")
                                    .withString("id", id.toString())
                                    .withString("JStatisticPath", "状态栏")
                                    .navigation();
                        }
                    } else if ("news".equals(category)) {
                        Object result1 = result.get("url");
                        if (result1 != null) {
                            // 这是新闻类别的推送
                            reportPushEvent(null, "news", result1 == null ? null : result1.toString(), intent.getStringExtra("jpush_content"), pushType, null);
                            JumpRouter.routeUrl(result1.toString(), "", "状态栏");
                        } else {
                            if (com.nordevan.lgd.biz.view.textview.StringUtils.isNotEmpty((CharSequence) intent.getStringExtra("jpush_content"))) {
                                openPushDetail(intent);
                            }
                        }
                    } else if ("trading_call".equals(category)) {
                        //交易急电
                        PushData pushData = new PushData();
                        // Content and title come from the intent extras and the call content from
                        // the JSON; the screen opens only when that call content is non-empty.
                        pushData.setContent(intent.getStringExtra("jpush_content"));
                        pushData.setTitle(intent.getStringExtra("jpush_title"));
                        PushData.Extra extras = new PushData.Extra();
                        extras.setTrading_call_content(result.getString("trading_call_content"));
                        pushData.setExtras(extras);
                        if (!StringUtils.isEmpty(pushData.getExtras().getTrading_call_content())) {
                            reportPushEvent(null, "trading_call", null, extras.getTrading_call_content(), pushType, "交易急电详情页");
                            ARouter.getInstance()
                                    .build("/app/ActivityUrgentCall")
                                    .withSerializable("pushData", pushData)
                                    .withString("JStatisticPath", "状态栏")
                                    .navigation();
                        }
                    } else {
                        // Any other category: a non-empty url is routed, otherwise the detail page
                        // opens if there is content.
                        Object result1 = result.get("url");
                        if (result1 != null && !TextUtils.isEmpty(result1.toString())) {
                            reportPushEvent(null, "other", result1 == null ? null : result1.toString(), intent.getStringExtra("jpush_content"), pushType, null);
                            JumpRouter.routeUrl(result1.toString(), "", "状态栏");
                        } else {
                            if (com.nordevan.lgd.biz.view.textview.StringUtils.isNotEmpty((CharSequence) intent.getStringExtra("jpush_content"))) {
                                openPushDetail(intent);
                            }
                        }
                    }
                } else {
                    // jpush_extra is present but empty: the detail page opens when there is
                    // content.
                    if (com.nordevan.lgd.biz.view.textview.StringUtils.isNotEmpty((CharSequence) intent.getStringExtra("jpush_content"))) {
                        openPushDetail(intent);
                    }
                }
                // Logged after any category branch, whether or not a screen opened; an exception
                // skips it and is only printed.
                SessionModule.instance().sendLogCustom("点击推送消息", Arrays.asList("系统通知栏"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (intent.hasExtra("from")) {
            // A from extra is only acted on with a non-empty url; the value 广告 routes after 500
            // ms, any other value opens WebActivity.
            final String url = intent.getStringExtra("url");
            if (com.nordevan.lgd.biz.view.textview.StringUtils.isNotEmpty((CharSequence) url)) {
                // 广告来源延迟0.5秒打开
                if ("广告".equals(intent.getStringExtra("from"))) {
                    // The 500 ms timer runs on the IO scheduler and routes on the main thread.
                    Observable.timer(500L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long o) throws Exception {
                                    JumpRouter.routeUrl(url, "广告", "广告");
                                }
                            });
                } else {
                    ARouter.getInstance().build("/app/WebActivity").withString("url", url).withString("JStatisticPath", "网页唤醒").navigation(this);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 333 runs initTabs again; menuItems is not refilled, but the message handler
        // and login check are set up again.
        if (333 == requestCode) {
            initTabs();
        }
    }


    /**
     * Sends a status-bar push event; null or empty arguments are left out of params. Example: id
     * "42" with empty text, url and pushType gives params {id=42}.
     */
    public void reportPushEvent(String id, String type, String url, String text, String pushType, String openPage) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!StringUtils.isEmpty(text)) {
            params.put("text", text);
        }
        if (!StringUtils.isEmpty(url)) {
            params.put("url", url);
        }
        if (!StringUtils.isEmpty(pushType)) {
            params.put("push_type", pushType);
        }

        new EventReporter.EventBuilder()
                .setPath("")
                .setFilter("push")
                .setPageName("状态栏")
                .setModuleName(null)
                .setOperateName(1)
                .setOperateType(type)
                .setNextPage(openPage)
                .setOperateParams(params)
                .send();
    }

    /**
     * Builds a Push from the jpush_* extras and opens the push detail page. push_time and
     * push_type come from the jpush_extra JSON when present; otherwise push_type stays empty and
     * no extras are set on the Push.
     */
    private void openPushDetail(Intent intent) {
        Push push = new Push();
        String push_type = "";
        String extrasStr = intent.getStringExtra("jpush_extra");
        if (!TextUtils.isEmpty(extrasStr)) {
            JSONObject result = JSON.parseObject(extrasStr);
            push.setTime(result.getString("push_time"));
            Push.Extras extras = new Push.Extras();
            push_type = result.getString("push_type");
            extras.setPush_type(result.getString("push_type"));
            push.setExtras(extras);
        }
        push.setTitle(intent.getStringExtra("jpush_title"));
        push.setMessage(intent.getStringExtra("jpush_content"));
        reportPushEvent(null, "other", null, intent.getStringExtra("jpush_content"), push_type, "推送详情页");
        ARouter.getInstance()
                .build("/app/PushHisDetailActivity")
                .withSerializable("push", push)
                .withString("JStatisticPath", "状态栏")
                .navigation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before handleIntent, because parsePushExtras reads getIntent().
        setIntent(intent);
        handleIntent(intent);
        if (intent.getExtras() != null) {
            // curSelIndex switches tab when it is below menuItems.size(): the drawer closes,
            // selection moves, the fragment shows, and JumpChannel carries the tab, subSelIndex
            // (default 0) and data. Example: curSelIndex 3 with subSelIndex 1 selects the market
            // item, calls headerFragment.selectFragment(3) and posts JumpChannel(3, 1, data).
            if (intent.getExtras().containsKey("curSelIndex")) {
                int tab = intent.getExtras().getInt("curSelIndex");
                int subTab = intent.getExtras().getInt("subSelIndex", 0);
                String tabName = intent.getExtras().getString("data");
                if (menuItems.size() > tab) {
                    if (layoutDrawer.isDrawerOpen(Gravity.START)) {
                        layoutDrawer.closeDrawer(Gravity.START);
                    }
                    menuItems.get(selectedTabIndex).setSelected(false);
                    menuItems.get(tab).setSelected(true);
                    showTabFragment(tab);
                    EventBus.getDefault().post(new JumpChannel(tab, subTab, tabName));
                    selectedTabIndex = tab;
                }
            }
        }

    }

    /**
     * Index size-1 (4) shows the calendar, size-3 (2) the VIP news fragment; any other index tells
     * the header fragment which inner page to select before showing it.
     */
    private void showTabFragment(int index) {
        if (index == menuItems.size() - 1) {
            showHideFragment(calendarFragment);
        } else if (index == menuItems.size() - 3) {
            showHideFragment(vipNewsFragment);
        } else {
            headerFragment.selectFragment(index);
            showHideFragment(headerFragment);
        }
    }

    /**
     * post设备jpush信息
     */
    private void postDeviceInfo() {
        // Uploads the push registration id as DeviceInfo on the IO scheduler. The upload result is
        // ignored and errors are logged; loadTopics runs only from the completion action, so an
        // error skips it.
        getRegistrationIdObservable()
                .observeOn(Schedulers.io())
                .map(new Function<String, DeviceInfo>() {
                    @Override
                    public DeviceInfo apply(String s) throws Exception {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setJ_push_id(s);
                        return deviceInfo;
                    }
                })
                .flatMap(new Function<DeviceInfo, ObservableSource<Status>>() {
                    @Override
                    public ObservableSource<Status> apply(DeviceInfo deviceInfo) throws Exception {
                        return RetrofitClient.getInstance()
                                .create(DeviceApi.class)
                                .uploadDevice(deviceInfo);
                    }
                })
                .subscribe(
                        new Consumer<Status>() {

                            @Override
                            public void accept(Status status) throws Exception {

                            }
                        }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e(throwable, "post device 信息出错");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                devicePresenter.loadTopics();
                            }
                        }
                );
    }

    /**
     * 获取设备的regist id
     */
    private Observable<String> getRegistrationIdObservable() {
        // Uses the id from JPush when it is non-empty, otherwise the observable of the stored
        // PrefKeys.jpushRegIdKey preference.
        String jpushId = JPushInterface.getRegistrationID(this);
        if (com.nordevan.lgd.biz.view.textview.StringUtils.isNotEmpty((CharSequence) jpushId)) {
            return Observable.just(jpushId);
        }
        return SpHelper.getInstance().getAsObservable(PrefKeys.jpushRegIdKey);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Releases UI helpers, the status listener and each presenter's subscriptions before
        // super.onDestroy; receivers are unregistered after it.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        userDrawer.release();
        // Cleared so HandleMsg stops calling userStatusListener for this activity.
        HandleMsg.getInstance().setUserStatusListener(null);
        optionalPresenter.clearDisposables();
        devicePresenter.clearDisposables();
        keywordPresenter.clearDisposables();
        bannerPresenter.clearDisposables();
        homePresenter.clearDisposables();
        disposables.clear();

        // An interval with a 3-minute initial delay and take(1) emits exactly once, three minutes
        // from now, and turns TTS looping off; openDrawer disposes it if called first.
        ttsStopDisposable = Observable.interval(3L, 1L, TimeUnit.MINUTES).take(1L).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        TTSUtils.setLooping(false);
                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }
        );
        EventBus.getDefault().unregister(this);
        new EventReporter.EventBuilder()
                .setPath("")
                .setFilter("other")
                .setPageName("首页")
                .setModuleName(null)
                .setOperateName(1)
                .setOperateType("页面关闭")
                .send();

        super.onDestroy();
        HandleMsg.getInstance().destroy();
        ConnectionChangeReceiver.getInstance().unregister(this);
        // homeWatcher is null only if onCreate did not reach registerHomeWatcher.
        if (homeWatcher != null) {
            unregisterReceiver(homeWatcher);
        }
        unregisterNetworkReceiver();
    }

    /**
     * Marks the tapped item selected and every other one unselected, stores its index, tracks the
     * click, shows its fragment and reports its label. Example: tapping the market item gives
     * index 3 and label 行情. Tapping VIP also hides the red dot and stores sp_first_open as false.
     */
    @OnClick
    public void clickMenuItem(View tvCheckedMenu) {
        if (tvCheckedMenu.getId() == R.id.tv_menuitem_vip) {
            // 标记为已读
            vipRedDotView.setVisibility(View.GONE);
            SpHelper.getInstance().put("sp_first_open", false);
        }
        int size = menuItems.size();
        for (int i = 0; i < size; i++) {
            if (menuItems.get(i).getId() == tvCheckedMenu.getId()) {
                menuItems.get(i).setSelected(true);
                selectedTabIndex = i;
                trackTabSelection(selectedTabIndex, true);
                showTabFragment(selectedTabIndex);

                reportMenuEvent(1, selectedTabIndex==1?"参考":(selectedTabIndex==2?"会员"
                        :(selectedTabIndex==3?"行情":(selectedTabIndex==4?"日历":"快讯"))));
            } else {
                menuItems.get(i).setSelected(false);
            }

        }
    }

    /**
     * 底部导航选中统计
     */
    private void trackTabSelection(int tabIndex, boolean isClick) {
        // Clears ReferTrack first, so an index outside 0 to 4 leaves it empty. Each known index
        // sets its tab name, and only when isClick is true also sends the session log and
        // analytics event.
        ReferTrack.clear();
        if (tabIndex == 0) {//快讯
            if (isClick) {
                SessionModule.instance().sendLogSelectFunc("点击快讯", Arrays.asList("底部导航"));
                MobclickAgent.onEvent(this, "MobClickEvent_flash_num");
            }
            ReferTrack.set("快讯");
        } else if (tabIndex == 1) {//参考
            if (isClick) {
                SessionModule.instance().sendLogSelectFunc("点击参考", Arrays.asList("底部导航"));
                MobclickAgent.onEvent(this, "MobClickEvent_refer_num");
            }
            ReferTrack.set("参考");
        } else if (tabIndex == 2) {//会员
            if (isClick) {
                SessionModule.instance().sendLogSelectFunc("点击会员", Arrays.asList("底部导航"));
                MobclickAgent.onEvent(this, "MobClickEvent_vip_num");
            }
            ReferTrack.set("会员");
        } else if (tabIndex == 3) {//行情
            if (isClick) {
                SessionModule.instance().sendLogSelectFunc("点击行情", Arrays.asList("底部导航"));
                MobclickAgent.onEvent(this, "MobClickEvent_market_num");
            }
            ReferTrack.set("行情");
        } else if (tabIndex == 4) {//日历
            if (isClick) {
                SessionModule.instance().sendLogSelectFunc("点击日历", Arrays.asList("底部导航"));
                MobclickAgent.onEvent(this, "MobClickEvent_calendar_num");
            }
            ReferTrack.set("日历");
        }
    }

    /**
     * True until openDrawer first runs.
     */
    private boolean firstOpenPending = true;

    private boolean isGooglePlatform() {
        if ("google".equals(AppContext.getInstance().getChannel())) {
            return true;
        }
        return false;
    }



    /**
     * Starts the update download unless the channel is google; relies on apkUpdater from the
     * ARouter injection in onCreate.
     */
    @Override
    public void showLoading() {
        if(!isGooglePlatform()){
            apkUpdater.startDownload(this);
        }
    }

    /**
     * Shows on the top activity's fragment manager, so the dialog appears even when another screen
     * is in front; nothing shows when there is no top activity.
     */
    @Override
    public void showKickout(String message) {
        BaseActivity activity = AppContext.getInstance().getTopActivity();
        if (activity != null) {
            KickoutDialog.newInstance(message).show(activity.getSupportFragmentManager());
        }
    }

    @Override
    public void showVipExpired() {
        BaseActivity activity = AppContext.getInstance().getTopActivity();
        if (activity != null) {
            // The static shown flag keeps a second expired dialog from opening.
            if (!VipExpiredDialog.shown) {
                VipExpiredDialog.newInstance().showDialog(activity.getSupportFragmentManager());
            }
        }
    }

    private HomeWatcherReceiver homeWatcher = null;

    /**
     * Called from each onCreate; onDestroy unregisters the receiver when it is set.
     */
    private void registerHomeWatcher() {
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcher, intentFilter);
    }

    private boolean wentToBackground;

    /**
     * Listens for system dialogs closing; reason homekey marks the app as backgrounded and logs
     * it, for onResume to pick up.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey")) {
                    //按下了HOME键
                    wentToBackground = true;
                    SessionModule.instance().sendLogCustom("进入后台", Arrays.asList("app"));
                }
            }
        }
    }

    /**
     * Any VIP status change reloads the splash ad.
     */
    @Override
    public void onVipStatusChanged(Integer status) {
        if (bannerPresenter != null) {
            bannerPresenter.loadSplashAd();
        }
    }

    /**
     * For login types 0 and above, loads the stored login info and then checks whether a
     * third-party login needs phone binding; the subscription is kept in disposables and cleared
     * in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(final LoginBean bean) {

        if (bean.getType() >= 0) {
            Disposable subscribe = LoginInfoStore.loadLoginInfo(this).subscribe(new Consumer<ResultBean.DataBean>() {
                @Override
                public void accept(ResultBean.DataBean dataBean) throws Exception {
                    handleThirdLoginBind(dataBean, bean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            disposables.add(subscribe);
        }
    }

    /**
     * Bind prompts happen only when the user has no masked mobile. Types 0, 2 and 1 each read and
     * clear their own need-bind flag, and the flags are saved back as JSON. Example: type 2 with
     * qqNeedBind true opens the bind screen once; the saved flag is then false, so the next such
     * login does not prompt.
     */
    private void handleThirdLoginBind(ResultBean.DataBean dataBean, LoginBean bean) {
        ThirdLoginUnbindPhone unbindPhone;
        String thirdLoginStr = SpHelper.getInstance().getString("sp_third_login", "");
        unbindPhone = JsonUtils.fromJson(thirdLoginStr, ThirdLoginUnbindPhone.class);
        // A null parse result starts from a fresh flags object.
        if (unbindPhone == null) {
            unbindPhone = new ThirdLoginUnbindPhone();
        }
        int loginType;
        String accessToken, openId;
        loginType = bean.getType();
        accessToken = bean.getAccessToken();
        openId = bean.getOpenId();

        if (TextUtils.isEmpty(dataBean.getMobile_masked())) {
            boolean shouldBind = false;
            if (bean.getType() == 0) {
                shouldBind = unbindPhone.isWechatNeedBind();
                unbindPhone.setWechatNeedBind(false);
            } else if (bean.getType() == 2) {
                shouldBind = unbindPhone.isQqNeedBind();
                unbindPhone.setQqNeedBind(false);
            } else if (bean.getType() == 1) {
                shouldBind = unbindPhone.isWeiboNeedBind();
                unbindPhone.setWeiboNeedBind(false);
            }

            if (shouldBind) {
                ARouter.getInstance()
                        .build("/login/LoginBindMobileActivity")
                        .withInt("type", loginType)
                        .withString("accessToken", accessToken)
                        .withString("openId", openId)
                        .navigation();
            }
            String serializedUnBind = JsonUtils.toJson(unbindPhone);
            SpHelper.getInstance().put("sp_third_login", serializedUnBind);
        }
    }

    /**
     * This and the other empty view callbacks below do nothing when called.
     */
    @Override
    public void showTopicCategories(List<TopicCategoryItem> categories) {
    }

    @Override
    public void showSubscriptions(List<SubscriptionListBean> subscriptions) {
    }

    @OnClick
    public void clickTest() {
    }

    @Override
    public void showOptional(List<MarketDetailItem> list) {
    }


    /**
     * Turns calligraphy font handling off for this screen.
     */
    @Override
    protected boolean isCalligraphyEnabled() {
        return false;
    }

    @Override
    public void showKeywords(List<Keyword> keywordList) {

    }

    @Override
    public void showTags(ImageView iv, List<Tag> tags) {

    }

    @Override
    public void showPushList(PushList pushList) {

    }

    @Override
    public void showEliteData(EliteData eliteData) {

    }

    @Override
    public void showStreamAd(SingleAd singleAd) {

    }

    @Override
    public void showQuickAd(SingleAd singleAd) {

    }

    @Override
    public void showSingleAd(SingleAd singleAd) {

    }

    /**
     * Writes the saved fields into outState; onCreate passes that Bundle back to
     * MainActivityState.restoreState when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MainActivityState.saveState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
