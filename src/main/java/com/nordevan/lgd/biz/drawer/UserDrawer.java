/*
 * Builds the user side drawer: it binds its views, acts as the view for several presenters, and
 * turns their callbacks into header, grid, badge and ad updates. The constructor does the setup in
 * order. It binds views with ButterKnife, registers on EventBus and reads the cached app config.
 * Then it creates the presenters and the two grid adapters, starts the first loads and subscribes
 * to later changes of the config key. Opening the drawer rebinds the function grid and asks for
 * the ad slot; closing it stops the banner and clears the refresh and opened flags. Most click
 * handlers follow one pattern: report a statistic, log the choice, navigate by route path, then
 * call finishAction. release() undoes the EventBus registration and disposes the subscriptions
 * that the constructor and later requests set up.
 */
package com.nordevan.lgd.biz.drawer;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.AppMenu;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.PayVip;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.click.DebouncedClickListener;
import com.nordevan.lgd.biz.drawer.adapter.FunAdapter;
import com.nordevan.lgd.biz.drawer.adapter.ShortcutAdapter;
import com.nordevan.lgd.biz.drawer.bean.Shortcut;
import com.nordevan.lgd.biz.drawer.edit.FunEditActivity;
import com.nordevan.lgd.biz.drawer.service.UserServiceActivity;
import com.nordevan.lgd.biz.drawer.shortcut.ShortcutContract;
import com.nordevan.lgd.biz.drawer.shortcut.ShortcutPresenter;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.message.api.MessageApi;
import com.nordevan.lgd.biz.message.bean.GroupedMsg;
import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.biz.message.fold.FoldMsgActivity;
import com.nordevan.lgd.biz.pushfloat.IndicatorViewPush;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.util.AdReporter;
import com.nordevan.lgd.biz.util.ClipboardUtils;
import com.nordevan.lgd.biz.view.CustomDrawerLayout;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.feedback.main.UnreadContract;
import com.nordevan.lgd.feedback.main.UnreadPresenter;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtils;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.jutil.dialog.CustomDialog;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.followfans.FollowFansActivity;
import com.nordevan.lgd.quan.message.MessageContract;
import com.nordevan.lgd.quan.message.bean.MsgStatistics;
import com.nordevan.lgd.quan.message.bean.MsgSummary;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.statistics.EventReporter;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements six view contracts so that one object can be passed as the view to each presenter
 * created in the constructor; the contract methods further down are where results reach the
 * drawer.
 */
public class UserDrawer implements
        UserContract.LoginView,
        VipContract.VipView,
        DrawerContract.DrawerView,
        ShortcutContract.ShortcutView,
        UnreadContract.View2,
        MessageContract.MessageView {
    /**
     * Root container of the drawer, used as the parent the settings guide popup is attached to in
     * the constructor.
     */
    @BindView(R2.id.layout_drawer_root)
    ViewGroup layoutDrawerRoot;
    @BindDimen(R2.dimen.drawer_avatar_size)
    int avatarSize;
    /**
     * Quick-entry grid fed by showShortcuts through shortcutAdapter; laid out four columns wide in
     * the constructor.
     */
    @BindView(R2.id.rv_shortcut)
    RecyclerView rvShortcut;
    /**
     * Function grid fed by showUserMenus through funAdapter, also four columns wide;
     * showUnreadCount puts its badge on this adapter.
     */
    @BindView(R2.id.rv_normal)
    RecyclerView rvNormal;

    @BindView(R2.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R2.id.iv_tip)
    ImageView ivTip;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_shortcut_title)
    TextView tvShortcutTitle;
    @BindView(R2.id.tv_normal_title)
    TextView tvNormalTitle;
    @BindView(R2.id.tv_debug)
    TextView tvDebug;
    /**
     * Page indicator for the ad banner: showAd sets its total count and onPageSelected moves its
     * index, and it is hidden when the banner has a single image.
     */
    @BindView(R2.id.indicator_view)
    IndicatorViewPush indicatorView;

    @BindView(R2.id.tv_setting)
    TextView tvSetting;
    @BindView(R2.id.iv_vip_tag)
    ImageView ivVipTag;
    @BindView(R2.id.layout_follow_fans)
    LinearLayout layoutFollowFans;
    @BindView(R2.id.tv_follow)
    TextView tvFollow;
    @BindView(R2.id.tv_fans)
    TextView tvFans;
    @BindView(R2.id.tv_publish)
    TextView tvPublish;
    @BindView(R2.id.tv_service)
    TextView tvService;
    @BindView(R2.id.tv_copy_event_code)
    TextView tvCopyEventCode;
    @BindView(R2.id.layout_nick)
    LinearLayout layoutNick;

    /**
     * Whole ad area; showAd hides it when the ad has no data, no extras or no item list, and shows
     * it in every other case.
     */
    @BindView(R2.id.cl_ad)
    ConstraintLayout clAd;
    @BindView(R2.id.banner_ad)
    Banner bannerAd;
    /**
     * This image and imgAdTwo are used only when the ad has exactly two items; the banner is
     * hidden in that case, and these two are hidden in the banner case.
     */
    @BindView(R2.id.img_ad_one)
    ImageView imgAdOne;
    @BindView(R2.id.img_ad_two)
    ImageView imgAdTwo;

    @BindView(R2.id.img_unread)
    ImageView imgUnread;
    /**
     * Dot on the settings entry, shown by showMessageCount when the count is above zero.
     */
    @BindView(R2.id.img_set_unread)
    ImageView imgSetUnread;

    /**
     * Log tag taken from the runtime class name; clickCopyEventCode logs the copied device id
     * under it.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Read and written only through isBusy and setBusy; nothing else in this class reads or
     * changes it.
     */
    private boolean busy = false;
    /**
     * Public and settable from outside; the only write inside this class is resetDrawerState,
     * which the close listener calls to set it back to false.
     */
    public boolean menuOpened = false;
    private DrawerPresenter menuPresenter;
    private ShortcutContract.ShortcutPresenter shortcutPresenter;
    private VipStatusPresenter userPresenter;
    private Context context;

    private CustomDrawerLayout drawerLayout;
    private CompositeDisposable disposables = new CompositeDisposable();
    private UnreadPresenter feedbackPresenter;
    /**
     * Gson JSON of the last ad that showAd rendered; showAd compares a new ad against it and skips
     * rebuilding the views when the two strings are equal.
     */
    private String lastAdJson = "";
    /**
     * Set from outside through setNeedRefresh and forced back to false each time the drawer
     * closes.
     */
    public boolean needRefresh = false;

    private UserContract.LoginPresenter commentPresenter;

    private FunAdapter funAdapter;
    private ShortcutAdapter shortcutAdapter;
    /**
     * Parsed once in the constructor from the "appConfig" preference and handed to funAdapter; the
     * later config subscription reloads menus but does not reassign this field.
     */
    private final AppConfig appConfig;

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setMenuOpened(boolean menuOpened) {
        this.menuOpened = menuOpened;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public UserDrawer(ViewGroup userDrawer, DrawerLayout drawerLayout) {
        // Must run first: every later line that touches rvNormal, rvShortcut, tvSetting, tvDebug
        // or the drawer listener uses fields that are null until ButterKnife binds them.
        ButterKnife.bind(this, userDrawer);
        // From here the drawer receives events such as onEventVipPay; release() must be called to
        // unregister, or EventBus keeps a reference to this object.
        EventBus.getDefault().register(this);
        this.context = userDrawer.getContext();
        // FOCUS_AFTER_DESCENDANTS lets the drawer container take focus only when none of its
        // children wants it.
        userDrawer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // The cast fails with ClassCastException unless the caller passes a CustomDrawerLayout;
        // showAd needs that type to call setChildView.
        this.drawerLayout = (CustomDrawerLayout) drawerLayout;

        // The config is read synchronously from preferences at construction time, so it reflects
        // whatever was stored before the drawer was built.
        appConfig = JSON.parseObject(SpHelper.getInstance().getString("appConfig", ""), AppConfig.class);

        // Each presenter is given this object as its view, which is why the class implements all
        // the matching contracts.
        menuPresenter = new DrawerPresenter(this);
        shortcutPresenter = new ShortcutPresenter(this);
        userPresenter = new VipStatusPresenter(this);
        feedbackPresenter = new UnreadPresenter(this);

        // The function adapter receives the drawer itself, a zero argument and the config parsed
        // above.
        funAdapter = new FunAdapter(this, 0, appConfig);
        commentPresenter = new LoginPresenterImpl(this);

        rvNormal.setLayoutManager(new GridLayoutManager(userDrawer.getContext(), 4));
        rvNormal.setAdapter(funAdapter);

        shortcutAdapter = new ShortcutAdapter(this, true);
        rvShortcut.setLayoutManager(new GridLayoutManager(userDrawer.getContext(), 4));
        rvShortcut.setAdapter(shortcutAdapter);

        // 初始化数据
        menuPresenter.loadInitialData();
        // Runs after loadInitialData and before the shortcut presenter starts, so the VIP flag is
        // set before the other presenters begin their work.
        userPresenter.setVipFlag(true);
        shortcutPresenter.start();
        ServerPicker.selectDefaultServer();

        // Shows a one-time style guide anchored to tvSetting at an offset of -8 dp horizontally;
        // clickSetting dismisses it with a key derived from the same view.
        GuideDisplay.showUseSkill(tvSetting, GuideUtils.dp2px(-8.0F), GuideUtils.dp2px(0.0F), layoutDrawerRoot, null, false);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            // Runs on each opening: the function grid is rebound and the ad slot requested again;
            // showAd's JSON comparison keeps an unchanged ad from rebuilding the banner.
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                if (funAdapter != null) {
                    funAdapter.notifyDataSetChanged();
                }
                menuPresenter.loadAd("slippage", "main", null);
            }

            // Pairs with showAd: the banner stops auto-play here, and showAd restarts it when the
            // same ad arrives on the next opening.
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                bannerAd.stopAutoPlay();
                needRefresh = false;
                resetDrawerState();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // 用于随时监听配置项更改
        Disposable d = SpHelper.getInstance().observe("appConfig")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onConfigChanged(s);
                    }

                    // Any new value of the appConfig key triggers a menu reload on the main
                    // thread; the string itself is ignored, so menus are re-read through the
                    // presenter rather than parsed here.
                    public void onConfigChanged(String s) throws Exception {
                        menuPresenter.loadMenus();
                    }
                });

        // The debug entry starts hidden; its click listener is attached anyway, so showing the
        // view elsewhere is enough to make it open the debug screen.
        tvDebug.setVisibility(View.GONE);
        tvDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/DebugActivity").navigation();
            }
        });

        // The config subscription goes into the shared composite, so release() ends it along with
        // any pending showAccount request.
        disposables.add(d);
    }


    /**
     * Same steps as most handlers: a statistic under the function module, a selection log, then
     * navigation with a JStatisticPath extra that tags the source as the drawer's function block.
     */
    @OnClick
    public void clickSubscribe(View view) {
        sendStatistic("功能块", "订阅");
        SessionModule.instance().sendLogSelectFunc("点击订阅");
        ARouter.getInstance().build("/app/MySubscribeActivity").withString("JStatisticPath", "侧滑页|功能块").navigation();
        finishAction();
    }

    /**
     * Copies the device id returned by DeviceUid to the clipboard and writes it to the log;
     * nothing is navigated and finishAction is not called.
     */
    @OnClick
    public void clickCopyEventCode() {
        String device_id = DeviceUid.getId(AppContext.getInstance().getContext());
        ClipboardUtils.copyToClipboard(device_id);
        Log.i(tag, "机器码: " + device_id);
    }

    /**
     * Opens the follow list screen with type 2, a fans title and the current user id; clickFollows
     * opens the same screen with type 1.
     */
    @OnClick
    public void clickFans() {
        sendStatistic("头像块", "粉丝");
        SessionModule.instance().sendLogSelectFunc("点击粉丝");
        FollowFansActivity.start(context, 2, "我的粉丝", UserSession.getInstance().getUserId());
        finishAction();
    }

    @OnClick
    public void clickFeeds() {
        sendStatistic("头像块", "发布");
        SessionModule.instance().sendLogSelectFunc("点击发布");
        UserInfoActivity.start(context, UserSession.getInstance().getUserId());
        finishAction();
    }

    @OnClick
    public void clickFollows() {
        sendStatistic("头像块", "关注");
        SessionModule.instance().sendLogSelectFunc("点击关注");
        FollowFansActivity.start(context, 1, "我的关注", UserSession.getInstance().getUserId());
        finishAction();
    }

    @OnClick
    public void clickFav() {
        sendStatistic("功能块", "收藏");
        SessionModule.instance().sendLogSelectFunc("点击收藏");
        ARouter.getInstance().build("/app/FavActivity").withString("JStatisticPath", "侧滑页|功能块").navigation();
        finishAction();
    }

    /**
     * Unlike the other handlers this one neither logs the selection nor calls finishAction; it
     * leaves the next step to the login presenter, created with this as its view.
     */
    @OnClick
    public void clickComment() {
        sendStatistic("功能块", "评论");
        this.commentPresenter.navigateToFeature();
    }

    @OnClick
    public void clickDownload() {
        sendStatistic("功能块", "下载");
        SessionModule.instance().sendLogSelectFunc("点击下载");
        ARouter.getInstance().build("/app/DownloadActivity").navigation();
        finishAction();
    }

    @OnClick
    public void clickPush() {
        sendStatistic("功能块", "推送");
        SessionModule.instance().sendLogSelectFunc("点击推送");
        ARouter.getInstance().build("/app/PushHisActivity").navigation();
        finishAction();
    }

    @OnClick
    public void clickHistory() {
        sendStatistic("功能块", "历史");
        SessionModule.instance().sendLogSelectFunc("点击历史");
        ARouter.getInstance().build("/app/RecentReadActivity").withString("JStatisticPath", "侧滑页|功能块").navigation();
        finishAction();
    }

    @OnClick
    public void clickScan() {
        sendStatistic("功能块", "扫一扫");
        SessionModule.instance().sendLogSelectFunc("点击扫一扫");
        ARouter.getInstance().build("/app/scanlogin").navigation();
        finishAction();
    }

    /**
     * Dismisses the guide shown in the constructor by computing the same key from tvSetting before
     * opening settings.
     */
    @OnClick
    public void clickSetting() {
        sendStatistic("功能块", "设置");
        GuideDisplay.dismissPush(GuideUtils.getKey(tvSetting));
        ARouter.getInstance().build("/login/NewSettingActivity").navigation();
        finishAction();
    }

    @OnClick
    public void clickService() {
        sendStatistic("功能块", "客服");
        UserServiceActivity.start(context);
        finishAction();
    }

    /**
     * Starts the edit screen with a plain Intent on the drawer's context instead of a route, and
     * logs the selection after navigating.
     */
    @OnClick
    public void clickEdit() {
        sendStatistic("功能块", "编辑");
        Intent intent = new Intent(context, FunEditActivity.class);
        context.startActivity(intent);
        SessionModule.instance().sendLogSelectFunc("点击常用功能-编辑");
    }

    /**
     * The tip dialog is built lazily on the first click and reused afterwards, so the selection
     * log is sent only on that first build; the OK button only dismisses it.
     */
    @OnClick
    public void clickTip() {
        if (tipDialog == null) {
            SessionModule.instance().sendLogSelectFunc("点击快捷入口-提示");
            tipDialog = new CustomDialog.Builder(context)
                    .setWidthDp(15)
                    .setContentView(R.layout.view_shortcut_tip)
                    .setOnClickListener(R.id.av_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    })
                    .create();
        }
        tipDialog.show();
    }

    /**
     * EventBus delivers this on the main thread; only a successful payment refreshes the VIP
     * status, and a failed one is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVipPay(PayVip payVip) {
        if (payVip.isSuccess()) {
            menuPresenter.refreshVipStatus();
        }
    }

    public void reloadUser() {
        menuPresenter.reloadUser();
    }

    /**
     * Forces every drawer section to reload at once: ad slot, VIP status, menus, unread feedback
     * count and message count.
     */
    public void refreshAll() {
        menuPresenter.loadAd("slippage", "main", null);
        menuPresenter.refreshVipStatus();
        menuPresenter.loadMenus();
        menuPresenter.refreshUnreadCount();
        menuPresenter.refreshMessageCount();
    }

    @Override
    public void showUserMenus(List<AppMenu> menus) {
        if (menus.size() == 0) {
            tvNormalTitle.setVisibility(View.GONE);
        } else {
            tvNormalTitle.setVisibility(View.VISIBLE);
        }

        funAdapter.setNewData(menus);
    }

    /**
     * Lazily created in clickTip and kept for the life of the drawer.
     */
    private CustomDialog tipDialog;

    @Override
    public void showUserInfo(boolean login, String iconUrl, String nickName) {
        if (login) {
            if (StringUtils.isNotEmpty((CharSequence) nickName)) {
                tvTitle.setText(nickName);
            } else {
                tvTitle.setText("金十网友");
            }

            ImageLoader3.loadPlaceholder(iconUrl, ivAvatar, R.drawable.ic_unlogged_avatar);
        } else {
            ImageLoader2.with(context)
                    .load(Integer.valueOf(R.drawable.ic_unlogged_avatar))
                    .into(ivAvatar);
            tvTitle.setText("登录 | 注册");
        }
    }

    /**
     * Same rule as showUserMenus: must not be null. An empty list hides both the title and the
     * tip icon.
     */
    @Override
    public void showShortcuts(List<Shortcut> menus) {
        if (menus.size() == 0) {
            tvShortcutTitle.setVisibility(View.GONE);
            ivTip.setVisibility(View.GONE);
        } else {
            tvShortcutTitle.setVisibility(View.VISIBLE);
            ivTip.setVisibility(View.VISIBLE);
        }

        shortcutAdapter.setNewData(menus);
    }

    @Override
    public void showCounts(int publizhCount, int followCount, int followerCount) {
        layoutFollowFans.setVisibility(View.VISIBLE);
        tvFans.setText(String.valueOf(followerCount));
        tvFollow.setText(String.valueOf(followCount));
        tvPublish.setText(String.valueOf(publizhCount));
    }

    /**
     * Closes every drawer of the layout, not only this one.
     */
    @OnClick
    public void clickClose() {
        SessionModule.instance().sendLogSelectFunc("点击关闭按钮");
        drawerLayout.closeDrawers();
    }

    @Override
    public void showTitle(String url) {
        ImageLoader3.loadPlaceholder(url, ivAvatar, R.drawable.ic_unlogged_avatar);
    }

    @Override
    public void showUnreadCount(int count) {
        funAdapter.setBadgeCount(count);
    }

    @Override
    public void showMessageCount(int count) {
        if (count > 0) {
            imgSetUnread.setVisibility(View.VISIBLE);
        } else {
            imgSetUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Every drawer statistic shares the page name, operate code 1 and the button type; only module
     * and object vary, e.g. the fans click sends module 头像块 with object 粉丝.
     */
    private void sendStatistic(String module, String position) {
        new EventReporter.EventBuilder()
                .setPageName("侧滑页")
                .setModuleName(module)
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject(position)
                .send();
    }

    @Override
    public void onPageTitleSet(String title) {
    }

    /**
     * Unregisters from EventBus and disposes this class's subscriptions and those of three
     * presenters. After CompositeDisposable.dispose, any later add, such as the one in
     * showAccount, disposes the new request at once.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        menuPresenter.clearDisposables();
        disposables.dispose();
        shortcutPresenter.clearDisposables();
        userPresenter.clearDisposables();
    }

    /**
     * Called from the close listener; it only clears menuOpened and leaves needRefresh to the
     * listener.
     */
    public void resetDrawerState() {
        menuOpened = false;
    }

    @Override
    public void onVipStatusChanged(Integer vipType) {
        if (vipType == null) return;

        SessionModule.instance().sendInfoForBI();

        // Only type 1 shows the service entry; lite VIP and every other type hide it.
        if (1 == vipType) {
            tvService.setVisibility(View.VISIBLE);
        } else {
            tvService.setVisibility(View.GONE);
        }

        //用户昵称和头像
        if (1 == vipType) {
            ivVipTag.setVisibility(View.VISIBLE);
            ivVipTag.setImageResource(SkinUtils.getResId(R.drawable.user_vip_tag));
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogSelectFunc("点击头像");
                    sendStatistic("头像块", "头像");
                    SessionUtil.setEBREFERER("");
                    ARouter.getInstance().build("/login/PersonActivity").navigation();
                    finishAction();
                }
            });
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogSelectFunc("点击昵称");
                    sendStatistic("头像块", "昵称");
                    ARouter.getInstance().build("/login/PersonActivity").navigation();
                    finishAction();

                }
            });
            //vip状态
            ivVipTag.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogSelectFunc("点击VIP图标");
                    SessionUtil.setEBREFERER("");
                    sendStatistic("头像块", "vip续费");
                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
                    finishAction();
                }
            });
        } else if (userPresenter.isLiteVip()) {
            ivVipTag.setVisibility(View.VISIBLE);
            ivVipTag.setImageResource(SkinUtils.getResId(R.drawable.user_vip_lite_tag));

            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendStatistic("头像块", "头像");
                    SessionModule.instance().sendLogSelectFunc("点击头像");
                    ARouter.getInstance().build("/login/PersonActivity").navigation();
                    finishAction();
                }
            });
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendStatistic("头像块", "昵称");
                    SessionModule.instance().sendLogSelectFunc("点击昵称");
                    ARouter.getInstance().build("/login/PersonActivity").navigation();
                    finishAction();
                }
            });
            //vip状态
            ivVipTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendStatistic("头像块", "vip续费");
                    SessionModule.instance().sendLogSelectFunc("点击VIP图标");
                    SessionUtil.setEBREFERER("");
                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
                    finishAction();
                }
            });
        } else if (-1 != vipType) {
            ivVipTag.setVisibility(View.GONE);
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogSelectFunc("点击头像");
                    sendStatistic("头像块", "头像");
                    ARouter.getInstance().build("/login/PersonActivity").navigation();
                    finishAction();
                }
            });
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogSelectFunc("点击昵称");
                    sendStatistic("头像块", "昵称");
                    ARouter.getInstance().build("/login/PersonActivity").navigation();
                    finishAction();
                }
            });
        } else {
            ivVipTag.setVisibility(View.GONE);
            layoutFollowFans.setVisibility(View.GONE);
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendStatistic("头像块", "昵称");
                    SessionModule.instance().sendLogSelectFunc("登录注册");
                    ARouter.getInstance().build("/login/LoginActivity").withString("JStatisticPath", "侧滑页|头像块").navigation();
                    finishAction();
                }
            });
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendStatistic("头像块", "头像");
                    SessionModule.instance().sendLogSelectFunc("登录注册");
                    ARouter.getInstance().build("/login/LoginActivity").withString("JStatisticPath", "侧滑页|头像块").navigation();
                    finishAction();
                }
            });
        }
    }

    @Override
    public void goToLogin() {
        ARouter.getInstance().build("/login/LoginActivity").navigation();
    }

    @Override
    public void loginAndFinish() {
        finishAction();
        ARouter.getInstance().build("/login/LoginActivity").navigation();
    }

    @Override
    public void showAccount() {
        final Disposable[] request = new Disposable[1];
        Disposable disposable = RetrofitClient.getInstance().create(MessageApi.class).getGroupedList("app_my_comment").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (request[0] != null) {
                            disposables.delete(request[0]);
                        }
                        finishAction();
                    }
                }).subscribe(new Consumer<GroupedMsg>() {
                    @Override
                    public void accept(GroupedMsg s) throws Exception {
                        handleGroupedMsg(s);
                    }

                    public void handleGroupedMsg(GroupedMsg s) throws Exception {
                        // Status 200 opens the folded message screen for the first group's name
                        // and categories; an empty or null list opens nothing. Any other status
                        // opens it with a fixed comment title and no categories.
                        if (s.getStatus() == 200) {
                            List<MsgItem> items = s.getData();
                            if (items != null && items.size() != 0) {
                                FoldMsgActivity.start(context, items.get(0).getName(), (ArrayList) items.get(0).getCategory_list(), "侧滑页|功能块");
                            }

                        } else {
                            FoldMsgActivity.start(context, "评论", null, "侧滑页|功能块");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        handleError(s);
                    }

                    // A network or parse error logs the throwable and falls back to the same fixed
                    // comment screen as a non-200 status.
                    public void handleError(Throwable s) throws Exception {
                        Logger.e(s, "获取列表失败");
                        FoldMsgActivity.start(context, "评论", null, "侧滑页|功能块");
                    }
                });

        request[0] = disposable;
        disposables.add(disposable);

    }

    @Override
    public void showSetting(Setting setting) {

    }

    @Override
    public void showAd(final SingleAd ad) {
        if (ad.getData() == null || ad.getData().getExtras() == null || ad.getData().getExtras().getItem_list() == null) {
            clAd.setVisibility(View.GONE);
            return;
        }

        clAd.setVisibility(View.VISIBLE);
        if (ad.getData().getExtras().getItem_list().size() == 2) {

            String json = new Gson().toJson(ad);
            // In the two-image case an unchanged ad returns with nothing else done, since these
            // images have no auto-play to restart.
            if (lastAdJson.equals(json)) {
                return;
            }
            lastAdJson = json;

            // Two fixed images are shown here rather than the banner, so the drawer layout gets no
            // child view, just as in the banner case with a single image.
            drawerLayout.setChildView(null);

            bannerAd.setVisibility(View.GONE);
            imgAdOne.setVisibility(View.VISIBLE);
            imgAdTwo.setVisibility(View.VISIBLE);

            // The RESOURCE disk cache strategy stores the decoded, transformed image instead of
            // the original download; the skin placeholder shows until it loads.
            ImageLoader2.with(imgAdOne.getContext())
                    .load(ad.getData().getExtras().getItem_list().get(0).getImage())
                    .placeholder(SkinUtils.getDrawable(R.drawable.placeholder_slide))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imgAdOne);
            // The click reports the ad id and the first item's id, logs the selection with its
            // URL, sends a statistic carrying the ad title, and finally routes to the item's URL
            // with the drawer's function block as source.
            imgAdOne.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick() {
                    AdReporter.reportClick(ad.getData().getId(),
                            ad.getData().getExtras().getItem_list().get(0).getId());
                    finishAction();
                    SessionUtil.setEBREFERER("");
                    SessionModule.instance().sendLogSelectFuncIdUrl("侧滑页广告",
                            ad.getData().getExtras().getItem_list().get(0).getId(),
                            null,
                            ad.getData().getExtras().getItem_list().get(0).getUrl(),
                            null);
                    new EventReporter.EventBuilder()
                            .setPath("")
                            .setPageName("侧滑页")
                            .setModuleName("功能块")
                            .setOperateName(1)
                            .setOperateType("按钮")
                            .setOperateObject(ad.getData() != null ? ad.getData().getTitle() : "")
                            .setExtras((HashMap) null)
                            .send();
                    JumpRouter.routeUrl(ad.getData().getExtras().getItem_list().get(0).getUrl(), "", "侧滑页|功能块");
                }
            });

            ImageLoader2.with(imgAdTwo.getContext())
                    .load(ad.getData().getExtras().getItem_list().get(1).getImage())
                    .placeholder(SkinUtils.getDrawable(R.drawable.placeholder_slide))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imgAdTwo);
            // Mirrors the first image, but everything uses item index 1.
            imgAdTwo.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick() {


                    AdReporter.reportClick(ad.getData().getId(),
                            ad.getData().getExtras().getItem_list().get(1).getId());
                    finishAction();
                    SessionUtil.setEBREFERER("");
                    SessionModule.instance().sendLogSelectFuncIdUrl("侧滑页广告",
                            ad.getData().getExtras().getItem_list().get(1).getId(),
                            null,
                            ad.getData().getExtras().getItem_list().get(1).getUrl(),
                            null);
                    new EventReporter.EventBuilder()
                            .setPath("")
                            .setPageName("侧滑页")
                            .setModuleName("功能块")
                            .setOperateName(1)
                            .setOperateType("按钮")
                            .setOperateObject(ad.getData() != null ? ad.getData().getTitle() : "")
                            .setExtras((HashMap) null)
                            .send();
                    JumpRouter.routeUrl(ad.getData().getExtras().getItem_list().get(1).getUrl(), "", "侧滑页|功能块");
                }
            });
        } else {
            // 只有在地址和上一次不一致时, 才透传更新, 避免横幅多次重置
            String json = new Gson().toJson(ad);
            // On an unchanged ad the banner is not rebuilt. Only bannerAd.startAutoPlay() runs, whereas
            // closing the drawer calls bannerAd.stopAutoPlay().
            if (lastAdJson.equals(json)) {
                bannerAd.startAutoPlay();
                return;
            }
            lastAdJson = json;

            imgAdOne.setVisibility(View.GONE);
            imgAdTwo.setVisibility(View.GONE);

            // The three lists stay parallel: an item whose image is empty goes into none of them,
            // so a banner position always indexes the matching entry in bannerItems. For example,
            // items [A, B with no image, C] give positions 0→A and 1→C.
            final List<String> imgs = new ArrayList<>();
            final List<String> titles = new ArrayList<>();
            final List<SingleAd.DataBean.ExtrasBean.ItemListBean> bannerItems = new ArrayList<>();
            for (SingleAd.DataBean.ExtrasBean.ItemListBean item : ad.getData().getExtras().getItem_list()) {
                if (!TextUtils.isEmpty(item.getImage())) {
                    bannerItems.add(item);
                    imgs.add(item.getImage());
                    titles.add("");
                }
            }

            // lastAdJson is already updated at this point, so an ad with no usable images hides
            // the banner while the ad area itself stays visible.
            if (imgs.size() == 0) {
                bannerAd.setVisibility(View.GONE);
                return;
            }

            // At this point there is at least one image, so this branch means exactly one: no
            // indicator and no child view for the drawer. Two or more images hand the banner to
            // the drawer layout and show the indicator.
            if (imgs.size() <= 1) {
                drawerLayout.setChildView(null);
                indicatorView.setVisibility(View.GONE);
            } else {
                drawerLayout.setChildView(bannerAd);
                indicatorView.setVisibility(View.VISIBLE);
            }

            bannerAd.setVisibility(View.VISIBLE);
            bannerAd.setBannerStyle(3);

            // 图片加载器
            bannerAd.setImageLoader(new ImageLoaderInterface() {
                @Override
                public void displayImage(Context context, Object path, int position, View imageView) {
                    ImageView img = imageView.findViewById(R.id.iv_cover);
                    ImageLoader2.with(img.getContext())
                            .load(path.toString())
                            .placeholder(SkinUtils.getDrawable(R.drawable.placeholder_slide))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(img);
                }

                @Override
                public View createImageView(Context context) {
                    return LayoutInflater.from(context)
                            .inflate(R.layout.view_slide_item, bannerAd, false);
                }
            });
            bannerAd.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (!TextUtils.isEmpty(
                            bannerItems.get(position).getUrl())) {
                        new EventReporter.EventBuilder()
                                .setPath("")
                                .setPageName("侧滑页")
                                .setModuleName("功能块")
                                .setOperateName(1)
                                .setOperateType("按钮")
                                .setOperateObject(ad.getData() != null ? ad.getData().getTitle() : "")
                                .setExtras((HashMap) null)
                                .send();
                        SessionModule.instance().sendLogSelectFuncIdUrl("侧滑页广告",
                                bannerItems.get(position).getId(),
                                null,
                                bannerItems.get(position).getUrl(),
                                null);
                        SessionUtil.setEBREFERER("");
                        AdReporter.reportClick(ad.getData().getId(),
                                bannerItems.get(position).getId());
                        finishAction();
                        JumpRouter.routeUrl(bannerItems.get(position).getUrl(), "", "侧滑页|功能块");
                    }
                }
            });

            bannerAd.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    indicatorView.setIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // 开启图片加载和播放
            indicatorView.setAllNumber(imgs.size());
            // Auto-play switches pages every 3000 ms, that is three seconds.
            bannerAd.isAutoPlay(true);
            bannerAd.setDelayTime(3000);

            // titles holds one empty string per image so the two lists passed to update have the
            // same size.
            bannerAd.update(imgs, titles);
        }

    }

    @Override
    public void showStatistics(MsgStatistics statistics) {
    }

    @Override
    public void showSummary(MsgSummary summary) {

    }

    @Override
    public void showMenus(List<AppMenu> menus) {
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void closeView() {

    }

    public void finishAction() {
    }
}
