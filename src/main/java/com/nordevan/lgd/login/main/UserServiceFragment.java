package com.nordevan.lgd.login.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;
import com.nordevan.lgd.login.bean.AdBean;
import com.nordevan.lgd.login.bean.CommFunBean;
import com.nordevan.lgd.login.bean.LoginBean;
import com.nordevan.lgd.login.bean.MsgStatisticsData;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.login.onekey.DeviceInfo2;
import com.nordevan.lgd.login.onekey.LoginInfoStore;
import com.nordevan.lgd.login.view.HorizontalPageLayoutManager;
import com.nordevan.lgd.login.view.PagingScrollHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.numview.NumPromptView;
import com.sina.weibo.sdk.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserServiceFragment extends BaseFragment implements UserCallbacks.UserStatusListener {

    @BindView(R2.id.btn_login)
    TextView btnLogin;

    @BindView(R2.id.divider)
    View divider;

    @BindView(R2.id.btn_register)
    TextView btnRegister;

    @BindView(R2.id.iv_avatar)
    ImageView ivAvatar;

    @BindView(R2.id.dot_list)
    LinearLayout dotList;

    @BindView(R2.id.vg_logined_container)
    ViewGroup vgLoginedContainer;

    @BindView(R2.id.vg_unlogin_container)
    ViewGroup vgUnloginContainer;

    @BindView(R2.id.tv_notification)
    TextView tvNotification;
    @BindView(R2.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R2.id.tv_video)
    TextView tvVideo;
    @BindView(R2.id.tv_share)
    TextView tvShare;
    @BindView(R2.id.tv_giveup)
    TextView tvGiveUp;
    @BindView(R2.id.tv_setting)
    TextView tvSetting;
    @BindView(R2.id.tv_night)
    TextView tvNight;
    @BindView(R2.id.night_mode_switcher)
    SwitchCompat nightModeSwitcher;

    private List<AdBean.DataBean> adList;
    private CompositeDisposable carouselDisposable;
    private CompositeDisposable userInfoDisposable;
    private CompositeDisposable sidDisposable;
    private ExclusiveListAdapter exclusiveListAdapter;

    private CommonFunctionsAdapter commonFunctionsAdapter;

    private HomePresenter presenter;

    private JShareDialog shareDialog;

    private final String tag = getClass().getSimpleName();

    @BindView(R2.id.vg_vip)
    ViewGroup vgVip;
    @BindView(R2.id.exclusive_list)
    ViewPager exclusiveList;
    @BindView(R2.id.rv_common_functions)
    RecyclerView rvCommonFunctions;
    @BindView(R2.id.ivVipCard)
    ImageView ivVipCard;
    @BindView(R2.id.ivVipDecorate)
    ImageView ivVipDecorate;
    @BindView(R2.id.tvOpenVipTip)
    TextView tvOpenVipTip;
    @BindView(R2.id.ivUserVipTag)
    ImageView ivUserVipTag;
    @BindView(R2.id.tvUsername)
    TextView tvUsername;
    @BindView(R2.id.tvVipNickNameTip)
    ActionView tvVipNickNameTip;
    @BindView(R2.id.tv_vip_enter)
    TextView tvVipEnter;
    @BindView(R2.id.ivMsgNum)
    NumPromptView ivMsgNum;
    @BindView(R2.id.ivAvatar2)
    ImageView ivAvatar2;
    @BindView(R2.id.rgFunctionDot)
    RadioGroup rgFunctionDot;
    @BindView(R2.id.view2)
    ViewGroup view22;
    @BindView(R2.id.tv_comm_fun)
    TextView tvCommFun;
    private PagingScrollHelper pagingScrollHelper;

    /**
     * 当前轮播位置
     */
    private int currentAdPosition;
    /**
     * 是否已经登录
     */
    private boolean loggedIn;

    private ResultBean.DataBean userInfo;
    private List<CommFunBean.DataBean> commonFunctionList;
    private HorizontalPageLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_service;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SessionModule.instance().sendLogSelectFunc("用户信息");

        presenter = new HomePresenter(this);
        carouselDisposable = new CompositeDisposable();
        userInfoDisposable = new CompositeDisposable();
        sidDisposable = new CompositeDisposable();

        presenter.loadCommonFunctions();
        presenter.loadAds();

        EventBus.getDefault().register(this);

        // Adapters must exist before initListeners, whose page listener reads adList.
        setupAdapters();
        initListeners();
    }

    private void loadUserInfo() {
        // Without a stored "loginInfo" string, userInfo is cleared and nothing is requested.
        // loggedIn is left as it was.
        String s = PreferenceUtils.getString(getActivity(), "loginInfo", null);
        if (TextUtils.isEmpty(s)) {
            userInfo = null;
            return;
        }

        userInfoDisposable.add(
                LoginInfoStore.loadLoginInfo(getActivity())
                .subscribe(new Consumer<ResultBean.DataBean>() {
                    @Override
                    public void accept(ResultBean.DataBean resultBean) throws Exception {
                        handleUserInfo(resultBean);
                    }

                    private void handleUserInfo(ResultBean.DataBean dataBean) {
                        userInfo =  dataBean;
                        // Only a non-null stored user marks the fragment logged in and starts the
                        // profile and unread-count requests. The view is refreshed later through
                        // onUserProfileChanged.
                        if (dataBean != null) {
                            loggedIn = true;
                            presenter.loadUserInfo();
                            //调用接口获取消息统计
                            presenter.loadUnreadCount();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        handleError(o);
                    }

                    private void handleError(Throwable o) {

                    }
                })
        );
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        exclusiveList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page p shows real ad p - 1, so its dot index is p - 1. The trailing copy at size
                // - 1 is skipped here because it stands for real ad 0, whose dot was already set
                // when that page was first reached.
                if (position < adList.size() - 1) {
                    updateDots(position - 1);
                }

                // 首尾为补位项，滚动停止后跳回对应的真实位置
                if (position == adList.size() - 1) {
                    currentAdPosition = 1;
                } else if (position == 0) {
                    currentAdPosition = adList.size() - 2;
                }
                else {
                    currentAdPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the idle state. Jumping only once scrolling has stopped, and without
                // animation, hides the switch from a padding copy to the real page.
                if (state == 0) {
                    exclusiveList.setCurrentItem(currentAdPosition, false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        exclusiveList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the pager acts on the carousel subscriptions while the user drags, and
                // lifting the finger restarts auto-scroll. Returning false leaves the touch to the
                // ViewPager so swiping still works.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        carouselDisposable.clear();
                        break;
                    case MotionEvent.ACTION_UP:
                        startAutoScroll();
                        break;
                }
                return false;
            }
        });

        // The VIP card starts in the default (not-VIP) style until user data arrives.
        showDefaultVipStyle();
    }

    private void setupAdapters() {
        adList = new ArrayList<>();

        exclusiveListAdapter = new ExclusiveListAdapter(adList);
        exclusiveListAdapter.setOnItemClickListener(new ExclusiveListAdapter.ExclusiveItemListener() {
            @Override
            public void onItemClick(int position) {
                String link = adList.get(position).getLink();
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        exclusiveList.setAdapter(exclusiveListAdapter);

        commonFunctionList = new ArrayList<>();
        commonFunctionsAdapter = new CommonFunctionsAdapter(commonFunctionList);
        commonFunctionsAdapter.setOnItemClickListener(new CommonFunctionsAdapter.CommonFunctionsItemListener() {
            @Override
            public void onItemClick(int position) {
                String link = commonFunctionList.get(position).getLink();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(link);
                intent.setData(uri);
                // Web URLs open inside the app's WebActivity. Other links are started only if some
                // activity can handle them, so unknown schemes are ignored quietly.
                if (Patterns.WEB_URL.matcher(link).matches()) {
                    (ARouter.getInstance().build("/app/WebActivity")).withString("url", link).navigation();
                } else {
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }
        });
        rvCommonFunctions.setAdapter(commonFunctionsAdapter);

        // 1 and 5 set the page grid, and the page count in onUserProfileChanged derives from them.
        layoutManager = new HorizontalPageLayoutManager(1, 5);
        rvCommonFunctions.setLayoutManager(layoutManager);
        pagingScrollHelper = new PagingScrollHelper();
        pagingScrollHelper.setUpRecyclerView(rvCommonFunctions);
        String channel = DeviceInfo2.getValue("UMENG_CHANNEL");
        // The block held by view22 is hidden only for the "vivo" channel value.
        if ("vivo".equals(channel)) {
            view22.setVisibility(View.GONE);
        } else {
            view22.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    public void onClick(View view) {
        if(isLoggedIn()) {
            // Request code 100 lets onActivityResult tell this launch apart.
            ARouter.getInstance().build("/login/PersonActivity").navigation(getActivity(), 100);
        }
    }

    /**
     * 我的订阅
     */
    @OnClick
    public void clickMySubscribe() {
        (ARouter.getInstance().build("/app/SubscribeActivity")).navigation();
    }

    /**
     * 我的收藏
     */
    @OnClick
    public void onMyCollectionClick(View view) {
        (ARouter.getInstance().build("/app/FavActivity")).navigation();
    }

    /**
     * 我的评论
     */
    @OnClick
    public void onMyCommentClick(View view) {
        (ARouter.getInstance().build("/app/MyCommentActivity")).navigation();
    }

    @OnClick
    public void onPublishHistoryClick(View view) {
        (ARouter.getInstance().build("/app/PushHisActivity")).navigation();
    }

    @OnClick
    public void onMessageNotifyClick(View view) {
        (ARouter.getInstance().build("/app/GlobalMessageActivity")).navigation();
    }

    @OnClick
    public void onProgramFeedbackClick(View view) {
        (ARouter.getInstance().build("/feedback/FeedbackActivity")).navigation();
    }

    @OnClick
    public void onSwitchNight(View view) {
        if (((SwitchCompat) view).isChecked()) {
            // Theme 1 is applied when the switch is on, theme 0 when off. onResume and
            // onSupportVisible set the switch back from SkinUtils.isSkinThemeNight().
            SkinUtils.setSkinTheme(1);
        } else {
            SkinUtils.setSkinTheme(0);
        }
    }

    @OnClick
    public void onVideoManageClick(View view) {
        (ARouter.getInstance().build("/app/DownloadActivity")).navigation();
    }

    @OnClick
    public void onSettingClick(View view) {
        (ARouter.getInstance().build("/login/SettingActivity")).navigation();
    }

    @OnClick
    public void onShareAppClick(View view) {
        WebMedia webMedia = new WebMedia();
        webMedia.setTitle("星辰资讯");
        webMedia.setDescription("为交易而生");
        webMedia.setLink("https://android.myapp.com/myapp/detail.htm?apkName=" + getAppPackageName());
        shareDialog = new JShareDialog.ShareBuilder(getActivity())
                .setMedia(webMedia)
                .build();
        shareDialog.shareNow();
    }

    private String getAppPackageName() {
        String packageName = getContext().getPackageName();
        // The share link falls back to "com.nordevan" if the context reports no package name.
        return TextUtils.isEmpty(packageName) ? "com.nordevan" : packageName;
    }
    @OnClick
    public void onGetGoodClick(View view) {
        try {
            Uri uri = Uri.parse("market://details?id=" + AppContext.getInstance().getApplication().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("无应用市场");
        }
    }

    @OnClick
    public void onAboutAppClick(View view) {
        (ARouter.getInstance().build("/login/AboutActivity")).navigation();
    }

    @OnClick
    public void onScanClick(View view) {
        (ARouter.getInstance().build("/app/scanlogin")).navigation();
    }

    @OnClick
    public void onVgVipClick(View view) {
        // Only a current VIP opens the VIP page. Expired and never-subscribed users both get the
        // pay page in WebActivity.
        if (userInfo != null && userInfo.isVip()) {
            (ARouter.getInstance().build("/app/vip")).navigation();
        } else {
            if (userInfo != null && userInfo.isVipExpire()) {
                (ARouter.getInstance().build("/app/WebActivity"))
                        .withString("url", GlobalUrl.getPayUrl())
                        .navigation(getActivity());
            } else {
                (ARouter.getInstance().build("/app/WebActivity"))
                        .withString("url", GlobalUrl.getPayUrl())
                        .navigation(getActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result returns right away, so the reload below runs only for other result codes.
        // Request code 100 is the one used when PersonActivity is opened from onClick.
        if (resultCode == Activity.RESULT_OK) {
            return;
        }

        // 从个人信息页返回后重新获取用户信息
        if (requestCode == 100) {
            if (userInfo != null) {
                presenter.loadUserInfo();
            }
        }
    }

    private void refreshUserView() {
        // When loggedIn is true, userInfo must be non-null, because its avatar and nick are read
        // without a check.
        if (loggedIn) {
            ImageLoader2.with(this).load(userInfo.getAvatar()).apply(RequestOptions.circleCropTransform()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivAvatar);
            btnLogin.setText(userInfo.getNick());
            divider.setVisibility(View.GONE);
            btnRegister.setVisibility(View.GONE);
            vgLoginedContainer.setVisibility(View.VISIBLE);
            vgUnloginContainer.setVisibility(View.INVISIBLE);
            ImageLoader2.with(this).load(userInfo.getAvatar()).apply(RequestOptions.circleCropTransform()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivAvatar2);
            tvUsername.setText(userInfo.getNick());
            vgVip.setVisibility(View.VISIBLE);
            // VIP takes priority over expiry. A user who is neither VIP nor expired gets the same
            // default card as a logged-out user.
            if (userInfo.isVip()) {
                showMemberVipStyle();
            } else {
                if (userInfo.isVipExpire()) {
                    showExpiredVipStyle();
                } else {
                    showDefaultVipStyle();
                }
            }
        } else {
            ImageLoader2.with(this).load(R.drawable.ic_unlogged_avatar).apply(RequestOptions.circleCropTransform()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivAvatar);
            btnLogin.setText("登录");
            divider.setVisibility(View.VISIBLE);
            btnRegister.setVisibility(View.VISIBLE);
            vgLoginedContainer.setVisibility(View.INVISIBLE);
            vgUnloginContainer.setVisibility(View.VISIBLE);
            showDefaultVipStyle();
        }
    }

    private void showDefaultVipStyle() {
        ivUserVipTag.setVisibility(View.GONE);
        vgVip.setBackgroundResource(R.drawable.login_bg_vip_user_home_gold);
        ivVipCard.setImageResource(R.drawable.login_ic_vip_card_black);
        tvOpenVipTip.setText("开通星辰VIP会员");
        tvOpenVipTip.setTextColor(Color.parseColor("#5B4544"));
        tvVipNickNameTip.setThemeColor(Color.parseColor("#424550"));
        tvVipNickNameTip.setActionTextColor(Color.parseColor("#E4CE97"));
        tvVipNickNameTip.setText("解锁更多会员特权");
        tvVipNickNameTip.setGravity(Gravity.CENTER_VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.login_ic_more_gold);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvVipNickNameTip.setCompoundDrawables(null, null, drawable, null);
        ivVipDecorate.setVisibility(View.VISIBLE);
        tvVipEnter.setVisibility(View.GONE);
    }

    private void showExpiredVipStyle() {
        ivUserVipTag.setVisibility(View.VISIBLE);
        ivUserVipTag.setImageResource(R.drawable.login_ic_user_vip_tag_gray);
        vgVip.setBackgroundResource(R.drawable.login_bg_vip_user_home_gray);
        ivVipCard.setImageResource(R.drawable.login_ic_vip_card_gray);
        tvOpenVipTip.setText("延续特权，立即续费");
        tvOpenVipTip.setTextColor(Color.parseColor("#423E48"));
        tvVipNickNameTip.setThemeColor(Color.parseColor("#5E5F79"));
        tvVipNickNameTip.setActionTextColor(Color.parseColor("#FFFFFF"));
        tvVipNickNameTip.setText("您的VIP已过期");
        tvVipNickNameTip.setGravity(Gravity.CENTER);
        tvVipNickNameTip.setCompoundDrawables(null, null, null, null);
        ivVipDecorate.setVisibility(View.GONE);
        tvVipEnter.setVisibility(View.VISIBLE);
        tvVipEnter.setText("续费");
        tvVipEnter.setTextColor(Color.parseColor("#423E48"));
        Drawable drawable = getResources().getDrawable(R.drawable.login_ic_more_gray);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvVipEnter.setCompoundDrawables(null, null, drawable, null);
    }

    private void showMemberVipStyle() {
        ivUserVipTag.setVisibility(View.VISIBLE);
        ivUserVipTag.setImageResource(R.drawable.login_ic_user_vip_tag);
        vgVip.setBackgroundResource(R.drawable.login_bg_vip_user_home_black);
        ivVipCard.setImageResource(R.drawable.login_ic_vip_card_gold);
        tvOpenVipTip.setText("星辰VIP会员");
        tvOpenVipTip.setTextColor(Color.parseColor("#E4CE97"));
        tvVipNickNameTip.setText(String.format("Hello，会员%s", userInfo.getNick()));
        tvVipNickNameTip.setThemeColor(Color.parseColor("#E4CE97"));
        tvVipNickNameTip.setActionTextColor(Color.parseColor("#21232A"));
        tvVipNickNameTip.setGravity(Gravity.CENTER);
        tvVipNickNameTip.setCompoundDrawables(null, null, null, null);
        ivVipDecorate.setVisibility(View.GONE);
        tvVipEnter.setVisibility(View.VISIBLE);
        tvVipEnter.setText("进入");
        tvVipEnter.setTextColor(Color.parseColor("#E4CE97"));
        Drawable drawable = getResources().getDrawable(R.drawable.login_ic_more_gold);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvVipEnter.setCompoundDrawables(null, null, drawable, null);
    }

    private boolean isLoggedIn() {
        // Both the flag and the button text must agree. refreshUserView sets the text to "登录" in
        // the logged-out state. Otherwise the login screen is opened and false is returned.
        if (loggedIn && !"登录".equals(String.valueOf(btnLogin.getText()))) {
            return true;
        }
        ARouter.getInstance().build("/login/LoginActivity").navigation();
        return false;
    }

    private void bindMobileIfNeeded(ResultBean.DataBean userInfo, LoginBean event) {
        int type = event.getType();
        String accessToken = event.getAccessToken();
        String openId = event.getOpenId();
        String mobileMasked = userInfo.getMobile_masked();
        // Only a user with no masked mobile number is sent to the binding screen. The event's
        // type, access token and open id are passed along for that flow.
        if (TextUtils.isEmpty(mobileMasked)) {
            (ARouter.getInstance().build("/login/LoginBindMobileActivity")
                    .withInt("type", type)
                    .withString("accessToken", accessToken)
                    .withString("openId", openId)).navigation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final LoginBean event) {
        // A negative type marks a logout. Any other type reloads the stored login info, shows the
        // logged-in view, and may open mobile binding.
        if (event.getType() < 0) {
            loggedIn = false;
            refreshUserView();
        } else {
            carouselDisposable.add(
                    LoginInfoStore.loadLoginInfo(getActivity())
                            .subscribe(new Consumer<ResultBean.DataBean>() {
                                           @Override
                                           public void accept(ResultBean.DataBean resultBean) throws Exception {
                                               handleUserInfo(resultBean);
                                           }

                                           private void handleUserInfo(ResultBean.DataBean dataBean) {
                                               userInfo = dataBean;
                                               loggedIn = true;
                                               refreshUserView();
                                               bindMobileIfNeeded(dataBean, event);
                                           }
                                       }, new Consumer<Throwable>() {
                                           @Override
                                           public void accept(Throwable o) throws Exception {
                                               handleError(o);
                                           }

                                           private void handleError(Throwable o) {

                                           }
                                       }
                            )
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        startAutoScroll();
        nightModeSwitcher.setChecked(SkinUtils.isSkinThemeNight());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll is stopped while paused; onResume starts it again.
        carouselDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userInfoDisposable.clear();
        sidDisposable.clear();
        presenter.clearDisposables();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUserProfileChanged(ApiResponse o) {
        if (o instanceof ResultBean) {
            ResultBean resultBean = (ResultBean) o;
            ResultBean.DataBean dataBean = resultBean.getData();
            // The profile response replaces userInfo, so the token and session are copied over
            // from the current object first. userInfo must not be null at this point.
            dataBean.setToken(userInfo.getToken());
            dataBean.setSession(userInfo.getSession());
            userInfo = dataBean;

            refreshUserView();

            // The merged object is saved so that the next loadUserInfo reads the refreshed profile
            // along with the kept token and session.
            LoginInfoStore.saveUserInfo(getActivity(), userInfo);

        } else if (o instanceof AdBean) {
            AdBean adBean = (AdBean) o;
            List<AdBean.DataBean> dataBeans = adBean.getDataBeans();
            exclusiveList.setVisibility(View.VISIBLE);
            // 首尾各补一项，用于循环轮播
            adList.add(dataBeans.get(dataBeans.size() - 1));
            adList.addAll(dataBeans);
            adList.add(dataBeans.get(0));
            exclusiveListAdapter.notifyDataSetChanged();
            startAutoScroll();
            // Page 1 is the first real ad, so the carousel never starts on a padding copy.
            // updateDots(0) marks it, because onPageSelected does not run for a jump made this
            // soon after the adapter change.
            exclusiveList.setCurrentItem(1, false);
            updateDots(0);
        } else {
            // Any response that is neither a ResultBean nor an AdBean is treated as the
            // common-functions list.
            CommFunBean commFunBean = (CommFunBean) o;
            List<CommFunBean.DataBean> dataBeans = commFunBean.getDataBeans();
            commonFunctionList.clear();
            commonFunctionList.addAll(dataBeans);
            commonFunctionsAdapter.notifyDataSetChanged();

            // The dot rebuild is posted so it runs after the RecyclerView has processed the data
            // change.
            rvCommonFunctions.post(new Runnable() {
                @Override
                public void run() {
                    rgFunctionDot.clearCheck();
                    rgFunctionDot.removeAllViews();
                    int totalPage = 0;
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = params.rightMargin = UIUtils.dip2px(4, getActivity());
                    // Pages are rounded up from items per page (rows times columns). With 5 items
                    // per page, 12 functions give ceil(2.4) = 3 dots, and 0 functions give no
                    // dots.
                    totalPage = (int) Math.ceil(1.0 * commonFunctionList.size() / (layoutManager.getRows() * layoutManager.getColumns()));
                    for (int i = 0; i < totalPage; i++) {
                        RadioButton radioButton = new RadioButton(getActivity());
                        radioButton.setBackgroundColor(Color.TRANSPARENT);
                        radioButton.setButtonDrawable(R.drawable.login_ic_dot);
                        radioButton.setClickable(false);
                        radioButton.setLayoutParams(params);
                        rgFunctionDot.addView(radioButton);
                    }
                    if (rgFunctionDot.getChildCount() > 0) {
                        RadioButton childAt = (RadioButton) rgFunctionDot.getChildAt(0);
                        childAt.setChecked(true);
                    }
                    pagingScrollHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {
                        @Override
                        public void onPageChange(int index) {
                            // The index is checked against the dot count because the helper may
                            // report a page index past the dots built here.
                            if (index <= rgFunctionDot.getChildCount() - 1) {
                                rgFunctionDot.clearCheck();
                                ((RadioButton) rgFunctionDot.getChildAt(index)).setChecked(true);
                            }
                        }
                    });
                }
            });
        }
    }

    @Deprecated
    @Override
    public void onMsgStatisticsChanged(MsgStatisticsData.DataBean data) {
        // The badge shows the sum of comment, follow, like and notice counts, and is hidden when
        // that sum is zero or less.
        int totalCount = data.getComment() + data.getFollow() + data.getLike() + data.getNotice();
        if (totalCount > 0) {
            ivMsgNum.setVisibility(View.VISIBLE);
            ivMsgNum.setNumber(totalCount);
        } else {
            ivMsgNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCountChanged(int count) {
        // A count of zero or less hides the badge. INVISIBLE keeps its layout space.
        if (count > 0) {
            ivMsgNum.setVisibility(View.VISIBLE);
            ivMsgNum.setNumber(count);
        } else {
            ivMsgNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(message);
        // This exact server message ends the local session: the view switches to logged out and
        // the stored login info is cleared.
        if ("请重新登录".equals(message)) {
            loggedIn = false;
            refreshUserView();
            LoginInfoStore.clearLoginInfo(getActivity());
        }
    }

    private void updateDots(int position) {
        // Real ad count is the padded size minus the two padding copies. The dot views are built
        // only on the first call; later calls keep the existing child count, so dots do not grow
        // when this is called again.
        int dotCount = adList.size() - 2;
        int count = dotList.getChildCount();
        if (count == 0) {
            for (int i = 0; i < dotCount; i++) {
                View view = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(getActivity(), 5f), DensityUtil.dp2px(getActivity(), 5f));
                params.leftMargin = DensityUtil.dp2px(getActivity(), 3f);
                params.rightMargin = DensityUtil.dp2px(getActivity(), 3f);
                params.topMargin = DensityUtil.dp2px(getActivity(), 3f);
                params.bottomMargin = DensityUtil.dp2px(getActivity(), 3f);
                dotList.addView(view, params);
            }
        }
        else {
            dotCount = count;
        }

        for (int i = 0; i < dotCount; i++) {
            // A position outside 0..dotCount-1, such as -1, leaves every dot in the light state.
            dotList.getChildAt(i).setBackgroundResource(position == i ? R.drawable.ic_dot_gray : R.drawable.ic_dot_gray_light);
        }
    }

    private void startAutoScroll() {
        // Auto-scroll is not started until ads exist, so the pager never advances over an empty
        // adapter.
        if (adList.size() == 0) return;
        carouselDisposable.add(
                Observable.interval(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                handleTick(aLong);
                            }

                            private void handleTick(Long aLong) {
                                // The tick advances one page with animation every 5 seconds.
                                // Reaching a padding copy triggers the wrap-around jump in
                                // onPageSelected.
                                exclusiveList.setCurrentItem(exclusiveList.getCurrentItem() + 1);
                            }
                        })
        );
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This runs before subscribing again so that repeated visibility changes do not stack
        // pollers.
        sidDisposable.clear();
        // Unread counts are polled every 10 seconds, starting at once, only while a "loginSid" is
        // stored and the fragment is visible. Without it the badge stays hidden.
        final String sid = PreferenceUtils.getString(getActivity(), "loginSid", null);
        if (sid != null) {
            sidDisposable.add(
                    Observable.interval(0, 10, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            handleTick(aLong);
                        }
                        private void handleTick(Long aLong) {
                            presenter.loadUnreadCount();
                        }
                    })
            );
        }
        nightModeSwitcher.setChecked(SkinUtils.isSkinThemeNight());
        if (sid == null) {
            ivMsgNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Polling runs only while the fragment is visible.
        sidDisposable.clear();
    }

}
