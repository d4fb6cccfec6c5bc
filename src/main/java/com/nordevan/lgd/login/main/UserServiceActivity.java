/*
 * Runs the user hub screen: login state with avatar and nickname, a looping ad carousel with page
 * dots, an expandable grid of common functions, a message badge, and rows that open other screens.
 * onCreate reads stored login info, asks HomePresenter for user info, message counts, functions
 * and ads, and registers for login events on EventBus. Presenter results come back through the
 * UserStatusListener callbacks, which fill the shared adList, commFunList and userData fields that
 * the click and page listeners later read. Auto-scroll and message-poll timers start in onResume
 * and are disposed in onPause.
 */
package com.nordevan.lgd.login.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;
import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.login.bean.AdBean;
import com.nordevan.lgd.login.bean.CommFunBean;
import com.nordevan.lgd.login.bean.LoginBean;
import com.nordevan.lgd.login.bean.MsgStatisticsData;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.onekey.LoginInfoStore;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.numview.NumPromptView;
import com.nordevan.lgd.view.titlebar.TitleBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's listener, so every loaded profile, ad list, function list, message count
 * and error toast lands in this activity.
 */
@Deprecated
@Route(path = "/login/UserServiceActivity")
public class UserServiceActivity extends BaseBackActivity implements UserCallbacks.UserStatusListener {

    @BindView(R2.id.title_bar)
    TitleBar titleBar;
    @BindView(R2.id.same_exclusive_list)
    ViewPager exclusiveList;
    @BindView(R2.id.user_common_function_grid)
    GridView commonFunctionGridView;
    @BindView(R2.id.dot_list)
    LinearLayout dotList;
    @BindView(R2.id.btn_expend_collapse)
    ImageView btnExpendCollapse;
    @BindView(R2.id.ib_msg_num)
    NumPromptView ivMsgNum;
    private ExclusiveListAdapter exclusiveAdapter;
    private CommFunAdapter commFunAdapter;
    /**
     * Set from the stored login info and login events; requireLogin also checks the login button's
     * text before trusting it.
     */
    private boolean loggedIn;
    private HomePresenter presenter;
    private List<CommFunBean.DataBean> commFunList;
    /**
     * Holds the real ads plus the two wrap copies, so a list with N ads has size N + 2 once
     * loaded.
     */
    private List<AdBean.DataBean> adList;
    /**
     * Lives from onResume to onPause: holds the message poll and login-event loads, so any pending
     * load is dropped when the screen pauses.
     */
    private CompositeDisposable subscriptions;
    /**
     * Holds only the carousel auto-scroll timers, cleared on pause and on touch.
     */
    private CompositeDisposable scrollSubscriptions;
    /**
     * Holds the startup login-info load and is kept until onDestroy.
     */
    private CompositeDisposable loginSubscriptions;
    /**
     * Index the pager silently jumps to when scrolling stops; equals the selected page unless that
     * page is a wrap copy.
     */
    private int currentPage;
    private JShareDialog shareDialog;
    private ResultBean.DataBean userData;
    @BindView(R2.id.user)
    TextView btnLogin;
    @BindView(R2.id.register)
    TextView btnRegister;
    @BindView(R2.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R2.id.divider)
    View divider;
    /**
     * Whether the function grid shows all items; starts false to match setShowAll(false) after the
     * list loads.
     */
    private boolean expanded;
    @BindView(R2.id.tv_comment_manager)
    TextView tvCommFun;
    @BindView(R2.id.tv_push)
    TextView tvNotification;
    @BindView(R2.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R2.id.tv_night_mode)
    TextView tvNight;
    @BindView(R2.id.tv_settings)
    TextView tvSetting;
    @BindView(R2.id.tv_music_or_new)
    TextView tvVideo;
    @BindView(R2.id.night_mode_switcher)
    SwitchCompat nightModeSwitcher;
    @BindView(R2.id.tv_share_app)
    TextView tvShare;
    @BindView(R2.id.tv_give_up)
    TextView tvGiveUp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeEnabled(isSwipeBackEnabled());
        // Views must be bound before the presenter and listeners touch them.
        ButterKnife.bind(this);
        SessionModule.instance().sendLogSelectFunc("用户信息");
        presenter = new HomePresenter(this);
        subscriptions = new CompositeDisposable();
        scrollSubscriptions = new CompositeDisposable();
        loginSubscriptions = new CompositeDisposable();
        // Errors from the stored-info load are ignored, leaving the screen logged out; when info
        // exists, its session is used for the first message-count request.
        loginSubscriptions.add(LoginInfoStore.loadLoginInfo(this).subscribe(new Consumer<ResultBean.DataBean>() {
            @Override
            public void accept(ResultBean.DataBean dataBean) throws Exception {
                userData = dataBean;
                if (dataBean != null) {
                    loggedIn = true;
                    presenter.loadUserInfo();
                    presenter.loadMsgStatistics(dataBean.getSession());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
        presenter.loadCommonFunctions();
        presenter.loadAds();
        EventBus.getDefault().register(this);
        // initAdapters must run before initListeners, since the page and expand listeners read
        // adList and commFunAdapter, which it creates.
        initAdapters();
        initListeners();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        // The switch starts from the current skin so it matches the theme set by onSwitchNight.
        nightModeSwitcher.setChecked(SkinUtils.isSkinThemeNight());
        btnExpendCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                btnExpendCollapse.setImageResource(expanded ? R.drawable.ic_collapse : R.drawable.ic_expand);
                commFunAdapter.setShowAll(expanded);
            }
        });
        exclusiveList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {// 正在滑动
            }

            @Override
            public void onPageSelected(int position) {
                // Maps pager pages to dots, e.g. with 3 ads (size 5) pages 1, 2, 3 light dots 0,
                // 1, 2; page 4 leaves the dots alone, and page 0 passes -1, so no dot is lit until
                // the jump to page 3 lights dot 2.
                if (position < adList.size() - 1) {
                    updateDots(position - 1);// 1->0，2->1,3->2
                }
                // With 3 ads, landing on page 4 (copy of the first ad) sets the jump target to 1,
                // and landing on page 0 (copy of the last) sets it to 3.
                if (position == adList.size() - 1) {
                    currentPage = 1;
                } else if (position == 0) {
                    currentPage = adList.size() - 2;
                } else {
                    currentPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { // 滑动状态改变
                // State 0 is the idle state, so the jump happens only after the swipe animation
                // ends; passing false hides the jump from the user.
                if (state == 0) {
                    exclusiveList.setCurrentItem(currentPage, false); // 最后一页时跳到第二页，第一页时跳到倒数第二页
                }
            }
        });
        exclusiveList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Clears only the auto-scroll timers; the message poll keeps running.
                        // ACTION_UP restarts the auto-scroll.
                        scrollSubscriptions.clear();             // 手触摸时取消轮播
                        break;
                    case MotionEvent.ACTION_UP:
                        startAutoScroll();
                        break;
                }
                // Returning false lets the ViewPager still handle the gesture itself.
                return false;
            }
        });
    }

    private void initAdapters() {
        // 轮播
        adList = new ArrayList<>();
        exclusiveAdapter = new ExclusiveListAdapter(adList);
        exclusiveAdapter.setOnItemClickListener(new ExclusiveListAdapter.ExclusiveItemListener() {
            @Override
            public void onItemClick(int position) {
                // The position is used as an index into adList directly, wrap copies included.
                Uri uri = Uri.parse(adList.get(position).getLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        exclusiveList.setAdapter(exclusiveAdapter);
        // 标题栏
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // 常用功能
        commFunList = new ArrayList<>();
        commFunAdapter = new CommFunAdapter(commFunList);
        commonFunctionGridView.setAdapter(commFunAdapter);
        commFunAdapter.setOnItemClickListener(new CommFunAdapter.CommFunAdapterItemListener() {
            @Override
            public void onItemClick(int position) {
                String link = commFunList.get(position).getLink();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                // Web URLs open inside the app through the routed WebActivity; any other link is
                // sent as a VIEW intent only if some activity can resolve it, otherwise the tap
                // does nothing.
                if (Patterns.WEB_URL.matcher(link).matches()) {
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("url", link)
                            .navigation();
                } else {
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Read once in onCreate; returns false so swipe-back stays off unless a subclass overrides it.
     */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_service;
    }

    @OnClick
    public void onClick(View v) {
        // Request code 100 is matched in onActivityResult to reload user info after the person
        // screen returns.
        if (requireLogin()) {
            // 个人中心
            ARouter.getInstance().build("/login/PersonActivity").navigation(this, 100);
        }
    }

    @OnClick
    public void clickMySubscribe() {
        // 我的订阅
        ARouter.getInstance().build("/app/SubscribeActivity").navigation();
    }

    @OnClick
    public void onMyCollectionClick(View v) {
        // 我的收藏
        ARouter.getInstance().build("/app/FavActivity").navigation();
    }

    @OnClick
    public void onMyCommentClick(View v) {
        // 我的评论
        ARouter.getInstance().build("/app/MyCommentActivity").navigation();
    }

    @OnClick
    public void onPublishHistoryClick(View v) {
        // 成稿记录
        ARouter.getInstance().build("/app/PushHisActivity").navigation();
    }

    @OnClick
    public void onMessageNotifyClick(View v) {
        // 消息提醒
        ARouter.getInstance().build("/quan/MsgMenuActivity").navigation();
    }

    @OnClick
    public void onProgramFeedbackClick(View v) {
        // 程序反馈
        ARouter.getInstance().build("/feedback/FeedbackActivity").navigation();
    }

    @OnClick
    public void onSwitchNight(View v) {
        // Theme 1 is applied when the switch is checked and theme 0 when it is not.
        if (((SwitchCompat) v).isChecked()) {
            SkinUtils.setSkinTheme(1);
        } else {
            SkinUtils.setSkinTheme(0);
        }
    }

    @OnClick
    public void onVideoManageClick(View v) {
        // 音频管理
        ARouter.getInstance().build("/app/DownloadActivity").navigation();
    }

    @OnClick
    public void onSettingClick(View v) {
        // 设置
        ARouter.getInstance().build("/login/SettingActivity").navigation();
    }

    @OnClick
    public void onShareAppClick(View v) {
        // 分享APP
        WebMedia webMedia = new WebMedia();
        webMedia.setTitle("金十数据");
        webMedia.setDescription("为交易而生");
        webMedia.setLink("https://android.myapp.com/myapp/detail.htm?apkName=com.nordevan.lgd");
        // The dialog is kept in a field and shared at once with a fixed title, description and
        // store link.
        shareDialog = new JShareDialog.ShareBuilder(this).setMedia(webMedia).build();
        shareDialog.shareNow();
    }

    @OnClick
    public void onGetGoodClick(View v) {
        // 给个好评
        try {
            // Opens the store page for this app's package through a market URI; if no app handles
            // it, the catch shows a toast instead of crashing.
            Uri uri = Uri.parse("market://details?id=" + AppContext.getInstance().getApplication().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("无应用市场");
        }
    }

    @OnClick
    public void onAboutAppClick(View v) {
        // 关于APP
        ARouter.getInstance().build("/login/AboutActivity").navigation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) return;
        if (requestCode == 100) {
            if (userData != null) {
                presenter.loadUserInfo();
            }
        }
    }

    /**
     * Logged-in mode needs userData to be set; it shows the circle-cropped avatar and nickname and
     * hides the register button and its divider.
     */
    private void updateLoginView() {
        if (loggedIn) {
            ImageLoader2.with(this)
                    .load(userData.getAvatar())
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(ivAvatar);
            btnLogin.setText(userData.getNick());
            divider.setVisibility(View.GONE);
            btnRegister.setVisibility(View.GONE);
        } else {
            ivAvatar.setImageResource(R.drawable.ic_unlogged_avatar);
            btnLogin.setText("登录");
            divider.setVisibility(View.VISIBLE);
            btnRegister.setVisibility(View.VISIBLE);
        }
    }

    private boolean requireLogin() {
        // The text check matches the label that updateLoginView sets in the logged-out branch, so
        // a view reset by a toast or logout event also counts as logged out.
        if (!loggedIn || "登录".equals(String.valueOf(btnLogin.getText()))) {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
            return false;
        }
        return true;
    }

    /**
     * Only users whose masked mobile number is empty are sent to bind one, carrying the login
     * type, access token and open id from the event.
     */
    private void checkBindMobile(ResultBean.DataBean userInfo, LoginBean loginInfo) {
        int type = loginInfo.getType();
        String accessToken = loginInfo.getAccessToken();
        String openId = loginInfo.getOpenId();
        if (TextUtils.isEmpty(userInfo.getMobile_masked())) {
            // 跳转到绑定手机号界面
            ARouter.getInstance().build("/login/LoginBindMobileActivity")
                    .withInt("type", type)
                    .withString("accessToken", accessToken)
                    .withString("openId", openId)
                    .navigation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final LoginBean loginInfo) {
        // A negative type marks a logout; any other type reloads the stored info, since the event
        // itself does not carry the profile.
        if (loginInfo.getType() < 0) {
            loggedIn = false;
            updateLoginView();
        } else {
            subscriptions.add(LoginInfoStore.loadLoginInfo(UserServiceActivity.this).subscribe(
                    new Consumer<ResultBean.DataBean>() {
                        @Override
                        public void accept(ResultBean.DataBean userDataBean) throws Exception {
                            UserServiceActivity.this.userData = userDataBean;
                            loggedIn = true;
                            updateLoginView();
                            checkBindMobile(userDataBean, loginInfo);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {

                        }
                    }));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAutoScroll();
        // The poll runs only when a session id is stored under loginSid, asking for message counts
        // every 10 seconds until onPause clears it.
        final String sid = PreferenceUtils.getString(this, "loginSid", null);
        if (sid != null) {
            subscriptions.add(Observable.interval(10, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            presenter.loadMsgStatistics(sid);
                        }
                    }));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing both groups stops the poll and every auto-scroll timer, so onResume can start
        // them again without piling up.
        subscriptions.clear();
        scrollSubscriptions.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginSubscriptions are kept past onPause and are only released here, together with the
        // presenter's own requests and the EventBus registration.
        loginSubscriptions.clear();
        presenter.clearDisposables();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUserProfileChanged(ApiResponse response) {
        // The result type picks the branch: ResultBean is a profile, AdBean an ad list, and
        // anything else is cast to CommFunBean.
        if (response instanceof ResultBean) {
            ResultBean.DataBean resultBean = ((ResultBean) response).getData();
            // Only avatar and nickname are copied into the existing userData, which must already
            // be loaded, and the merged data is saved back to the store.
            userData.setAvatar(resultBean.getAvatar());
            userData.setNick(resultBean.getNick());
            updateLoginView();
            LoginInfoStore.saveUserInfo(this, userData);
        } else if (response instanceof AdBean) {
            List<AdBean.DataBean> ads = ((AdBean) response).getDataBeans();
            exclusiveList.setVisibility(View.VISIBLE);
            // Wraps the list, e.g. ads [a1, a2, a3] give adList [a3, a1, a2, a3, a1]; at least one
            // ad is expected here.
            adList.add(ads.get(ads.size() - 1));
            adList.addAll(ads);
            adList.add(ads.get(0));
            exclusiveAdapter.notifyDataSetChanged();
            startAutoScroll();
            // Starts on page 1, the first real ad, with dot 0 lit.
            exclusiveList.setCurrentItem(1, false);
            updateDots(0);
        } else {
            List<CommFunBean.DataBean> commFnuns = ((CommFunBean) response).getDataBeans();
            // More than five functions shows the expand button; otherwise only the button's
            // padding is changed, keeping its bottom value.
            if (commFnuns.size() > 5) {
                btnExpendCollapse.setVisibility(View.VISIBLE);
            } else {
                btnExpendCollapse.setPadding(0, 0, 0, btnExpendCollapse.getPaddingBottom());
            }
            commFunList.addAll(commFnuns);
            commFunAdapter.setShowAll(false);
            commFunAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCountChanged(int count) {

    }

    @Override
    public void onMsgStatisticsChanged(MsgStatisticsData.DataBean data) {
        // The badge shows the sum of the four counts, e.g. 2 comments, 0 follows, 1 like and 3
        // notices show 6; a sum of zero hides it with INVISIBLE, which keeps its space in the
        // layout.
        int msgNum = data.getComment() + data.getFollow() + data.getLike() + data.getNotice();
        if (msgNum > 0) {
            ivMsgNum.setVisibility(View.VISIBLE);
            ivMsgNum.setNumber(msgNum);
        } else {
            ivMsgNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showToast(String error) {
        ToastUtil.show(error);
        // One particular error text also logs the user out here: the flag is reset, the view
        // switches to logged out and stored login info is cleared.
        if ("请重新登录".equals(error)) {
            loggedIn = false;
            updateLoginView();
            LoginInfoStore.clearLoginInfo(this);
        }
    }

    private void updateDots(int position) {
        // pageCount leaves out the two wrap copies, so 3 ads give 3 dots.
        int pageCount = adList.size() - 2;
        int gridCount = dotList.getChildCount();
        int count = gridCount == 0 ? pageCount : gridCount;
        // Dots are created only on the first call, each 5dp square with 3dp margins on every side;
        // later calls only recolor the existing children.
        if (gridCount == 0) {
            for (int i = 0; i < pageCount; i++) {
                View view = new View(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 5), DensityUtil.dp2px(this, 5));
                lp.leftMargin = DensityUtil.dp2px(this, 3);
                lp.rightMargin = DensityUtil.dp2px(this, 3);
                lp.topMargin = DensityUtil.dp2px(this, 3);
                lp.bottomMargin = DensityUtil.dp2px(this, 3);
                dotList.addView(view, lp);
            }
        }
        for (int i = 0; i < count; i++) {
            // The dot matching position gets the dark drawable and the rest get the light one; a
            // position outside the range lights none.
            dotList.getChildAt(i).setBackgroundResource(position == i ? R.drawable.ic_dot_gray : R.drawable.ic_dot_gray_light);
        }
    }

    private void startAutoScroll() {
        // Does nothing until ads have loaded. Each call adds another 5-second timer to
        // scrollSubscriptions.
        if (adList.size() == 0) return;
        // The timer ticks off the main thread but moves the pager on the main thread, advancing
        // one page with animation each time; reaching a wrap copy sets up the silent jump in
        // onPageScrollStateChanged.
        scrollSubscriptions.add(Observable.interval(5, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        exclusiveList.setCurrentItem(exclusiveList.getCurrentItem() + 1);
                    }
                }));
    }
}
