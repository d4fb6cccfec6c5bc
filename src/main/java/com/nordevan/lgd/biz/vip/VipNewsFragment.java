/*
 * Runs the membership page: a header showing the signed-in user's membership state, and a tabbed
 * ViewPager of news channels. onViewCreated creates NewsPresenter, which loads the channel list
 * and calls back onNavBarsLoaded to build the pager adapter and tabs. VipStatusPresenter calls
 * back onVipStatusChanged, which repaints the header and, when the status differs from the last
 * one seen, reloads the channels and asks for the previously selected channel id to be restored.
 * EventBus handlers (registered in onCreate, unregistered in onDestroy) jump to a channel or
 * sub-tab and apply edited channel orders. Timestamp fields record when the page and the current
 * tab became visible, and those durations are reported on tab switches and when the page is
 * hidden.
 */
package com.nordevan.lgd.biz.vip;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.NavMenu;
import com.nordevan.lgd.biz.MainActivity;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.bean.JumpChannel;
import com.nordevan.lgd.biz.nav.bean.NewNav;
import com.nordevan.lgd.biz.news.NewsContract;
import com.nordevan.lgd.biz.news.NewsPresenter;
import com.nordevan.lgd.biz.news.VipNewsPagerAdapter;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.search.SearchActivity;
import com.nordevan.lgd.biz.view.DrawableSpan;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.biz.vip.fxpanel.bean.TextHolder;
import com.nordevan.lgd.biz.vip.fxpanel.bean.TextValue;
import com.nordevan.lgd.biz.vip.fxpanel.callback.DingPanBgChanged;
import com.nordevan.lgd.biz.vip.fxpanel.module.DingPanFragment;
import com.nordevan.lgd.biz.vip.fxpanel.widget.DingPanBgView;
import com.nordevan.lgd.common.fragment.BaseImmerseFragment;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;
import com.nordevan.lgd.view.badgetablayout.listener.OnTabSelectListener2;
import com.nordevan.statistics.EventReporter;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the membership header callbacks, the channel list callback and the background image
 * callback, all of which update the views bound below.
 */
public class VipNewsFragment extends BaseImmerseFragment implements VipContract.VipView, NewsContract.NewsView, DingPanFragment.BgImageListener {


    private final static String LOG_TAG = VipNewsFragment.class.getSimpleName();
    /**
     * Its current item indexes pagerAdapter.getItems(), so getCurrentNavName, the jump handlers
     * and the tab listener all read the same list by this position.
     */
    @BindView(R.id.vp_news)
    ViewPager vpNews;


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tlt_menu)
    BadgeTabLayout tabLayout;
    @BindView(R.id.img_trumpet)
    ImageView imgTrumpet;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_open)
    TextView tvOpen;


    @BindView(R.id.iv_avatar_vip)
    ImageView ivAvatar;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_vip_status)
    TextView tvVipStatus;
    @BindView(R.id.iv_cate_more)
    ImageView ivCateMore;
    /**
     * Drawn inline right after the nickname through a DrawableSpan when the status is full
     * membership; drawEliteTag plays the same role for the lite membership branch.
     */
    @BindDrawable(R.drawable.vip_icon)
    Drawable drawVipTag;
    @BindDrawable(R.drawable.elite_icon)
    Drawable drawEliteTag;
    @BindView(R.id.cl_vip)
    ConstraintLayout clVip;
    @BindView(R.id.av_open_vip)
    ActionView avOpenVip;
    Unbinder unbinder;


    /**
     * Read from the arguments in onCreate; when non-empty, onNavBarsLoaded selects tab index 1.
     */
    private String vipCode;
    /**
     * Created in onViewCreated; onVipStatusChanged queries it for lite membership state, and its
     * disposables are cleared in onDestroyView.
     */
    private VipStatusPresenter vipChecker;
    private NewsPresenter navPresenter;
    private VipNewsPagerAdapter pagerAdapter;
    /**
     * Parsed lazily from the "appConfig" preference on the first status callback; the null checks
     * where it is used cover the case where nothing was parsed.
     */
    private AppConfig appConfig = null;
    @BindView(R.id.dp_bg_view)
    DingPanBgView dingPanBgView;

    /**
     * Puts vipCode in the argument Bundle rather than a field, so the value survives fragment
     * recreation and is read back in onCreate.
     */
    public static VipNewsFragment newInstance(String vipCode) {
        VipNewsFragment fragment = new VipNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vipCode", vipCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_news;
    }


    @OnClick(R.id.tv_serach)
    public void clickSearch() {
        SessionModule.instance().sendLogSelectFunc("点击搜索");
        logClick("搜索", "VIP搜索页");
        // Writes -1 under "userVipStatus" in shared preferences before the search screen opens.
        SpHelper.getSharedPreference().putInt("userVipStatus", -1);
        SearchActivity.start(getContext(), 1, "会员", "会员页|功能块");
    }

    @OnClick(R.id.iv_cate_more)
    public void clickMore() {
        ArrayList<NavMenu> navs = new ArrayList<>();
        // No adapter means the channel list has not loaded yet, so the editor is not opened.
        if (pagerAdapter == null) {
            return;
        }
        // Copies each channel's name and id into NavMenu entries, in the order the tabs currently
        // show.
        for (NavBar navBar : pagerAdapter.getItems()) {
            NavMenu navMenu = new NavMenu();
            navMenu.setName(navBar.getName());
            navMenu.setId(navBar.getId());
            navs.add(navMenu);
        }
        logClick("会员设置", "频道设置页");
        // Launches the channel editor for result with request code 101; onEventEditNav acts only
        // on NewNav events whose usage is 3, the same value passed here.
        ARouter.getInstance().build("/app/NavEditActivity")
                .withParcelableArrayList("navs", navs)
                .withInt("usage", 3)
                .withString("type", "app_vip")
                .withString("JStatisticPath", "会员页")
                .navigation(activity, 101);
    }

    @OnClick(R.id.av_open_vip)
    public void clickOpenVip() {
        logClick("开通", "VIP续费页");
        ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Both timers restart each time the page becomes visible; reportTabDuration and
        // onSupportInvisible measure from these values.
        tabStartTime = System.currentTimeMillis();
        fragmentStartTime = System.currentTimeMillis();
        // statisticsSent makes this first-visible navigation event fire once per fragment
        // instance, not on every return to the page.
        if (!statisticsSent) {
            new EventReporter.EventBuilder()
                    .setFilter("vip")
                    .setPath("")
                    .setPageName("会员页")
                    .setModuleName("导航块")
                    .setOperateName(7)
                    .setOperateType("按钮")
                    .setOperateObject(getCurrentNavName())
                    .send();
            statisticsSent = true;
        }
        if (getActivity() instanceof MainActivity) {
            // syncPageTitle is called on the first visible pass inside MainActivity only;
            // mainNavShown blocks later calls.
            if (!mainNavShown) {
                mainNavShown = true;
                ((MainActivity) getActivity()).syncPageTitle();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vipCode = getArguments().getString("vipCode");
        }
        // Registration lasts until onDestroy, so the three @Subscribe handlers receive events for
        // the whole fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onEventJumpChannel(final JumpChannel channel){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (channel.getMain() == 2) {
                    try {
                        if(com.nordevan.lgd.biz.view.textview.StringUtils.isNotEmpty(channel.getData())) {
                            String[] parts=com.nordevan.lgd.biz.view.textview.StringUtils.split(channel.getData(),"/");
                          if(parts!=null){
                              if(parts.length>1){
                                  // A non-numeric id throws here; the catch below logs it and the
                                  // jump is dropped.
                                  int id=Integer.valueOf(parts[1]);
                                  String subName=null;

                                  if(parts.length>2){
                                      subName=parts[2];
                                  }
                                  if(pagerAdapter !=null && pagerAdapter.getItems() !=null){
                                      for(int i=0;i<pagerAdapter.getItems().size();i++){
                                          if(pagerAdapter.getItems().get(i).getId()==id){
                                              // The sub-tab is dispatched before the page switch,
                                              // and the loop stops at the first tab with a
                                              // matching id.
                                              dispatchSubTab(i,subName);
                                              vpNews.setCurrentItem(i,false);

                                              break;
                                          }
                                      }
                                  }
                              }
                          }
                        }
                    } catch (Exception e) {
                        Logger.e(e,"解析跳转异常");
                    }
                }
            }
        }, 100);
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onDingPanSubTabEvent(final TextHolder holder){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(pagerAdapter!=null && pagerAdapter.getItems()!=null){
                    for(int i=0;i<pagerAdapter.getItems().size();i++){
                        if("盯盘神器".equals(pagerAdapter.getItems().get(i).getName())) {
                            dispatchSubTab(i,holder.getText());
                            vpNews.setCurrentItem(i,false);
                            SpHelper.getSharedPreference().putString(SessionUtil.TAB_KEY,pagerAdapter.getItems().get(i).getName());
                            break;
                        }
                    }
                }
            }
        }, 100);
    }

    /**
     * If the DingPanFragment child (looked up by its class name as tag, not by index i) is already
     * added, the sub-tab name is posted live as a TextValue event. Otherwise it is stored under
     * "subTabName" in the args of the channel at index i, which must be a valid index into the
     * adapter's items.
     */
    private void dispatchSubTab(int i, String subName){
        Fragment f=getChildFragmentManager().findFragmentByTag(DingPanFragment.class.getName());
        if(f !=null && f.isAdded()){
            TextValue textValue=new TextValue(subName);
            EventBus.getDefault().post(textValue);
        }else{
            Bundle bundle=new Bundle();
            bundle.putString("subTabName",subName);
            pagerAdapter.getItems().get(i).setArgs(bundle);
        }
    }

    @Override
    public void onError(String vipAvatar) {
        if (com.nordevan.lgd.biz.view.textview.StringUtils.isNotEmpty(vipAvatar)) {
            ImageLoader3.load(vipAvatar, ivAvatar);
        } else {
            ImageLoader2.with(this).load(R.drawable.vip_nologin_avatar).into(ivAvatar);
        }

    }

    /**
     * Returns the whole days left until "vipExpiration", rounded up. The stored value is parsed as
     * "yyyy-MM-dd HH:mm:ss" in GMT+8. Example: an expiry 36 hours ahead gives 129,600,000 ms,
     * which is 1.5 days and rounds up to 2. An expiry half a day past gives -0.5, which rounds up
     * to 0. A missing key, an empty string or any parse failure yields Integer.MAX_VALUE.
     */
    public static int getVipRemainingDays() {
        if (!SpHelper.getSharedPreference().contains("vipExpiration")) {
            return Integer.MAX_VALUE;
        }
        String vipExpiration = SpHelper.getSharedPreference().getString("vipExpiration", "");
        double dataGap;
        double remainingDays;

        try {
            SimpleDateFormat vipFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            vipFmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date vipDate = vipFmt.parse(vipExpiration);
            long vipDiff = vipDate.getTime() - System.currentTimeMillis();
            dataGap = vipDiff * 1.0 / 1000 / 60 / 60 / 24;
            remainingDays = dataGap;
            return (int) Math.ceil(remainingDays);
        } catch (Exception e) {
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void onVipStatusChanged(final Integer vipStatus) {
        if (appConfig == null) {
            appConfig = JSON.parseObject(SpHelper.getSharedPreference().getString("appConfig", ""), AppConfig.class);
        }
        // A reload happens only when the status differs from the last one seen and the nav
        // presenter exists. lastVipState starts at -1, so a first call with -1 does not reload.
        // pendingTabRestore makes the next onNavBarsLoaded reselect the channel id that was
        // current before.
        if (lastVipState != vipStatus && navPresenter != null) {
            lastVipState = vipStatus;
            pendingTabRestore = true;
            navPresenter.loadNavBars("app_vip");
        }
        // loginInfo holds a Base64-encoded Java-serialized DataBean. Any read failure is printed
        // and leaves dataBean null, and the branches below then show an empty nickname and skip
        // the expiry text.
        String loginInfo = PreferenceUtils.getString(getContext(), "loginInfo", null); // 获取本地登录信息并还原
        ResultBean.DataBean dataBean = null;
        if (loginInfo != null) {
            byte[] bytes = Base64.decode(loginInfo, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes); //获取字节数组的数据，本地读取用户登录信息
            ObjectInputStream ois;
            try {
                ois = new ObjectInputStream(bais);
                dataBean = (ResultBean.DataBean) ois.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        //vipStatus ：1 vip  2 过期  0 未开通   -1 未登录
        if (1 == vipStatus) {
            VipNewsFragment.getVipRemainingDays();
            clVip.setVisibility(View.GONE);
            if (dataBean != null) {
                tvVipTime.setText("有效期至：" + DateUtils.toDateString(dataBean.getVip_info().getUcenter_vip().getExpiration()));
            }
            // The nickname gets one space, pos marks the end, and a second space becomes the icon
            // slot. For "Amy" the text is "Amy  " and the span covers [4,5). For a null dataBean
            // the text is two spaces and the span covers [1,2).
            String nick = (dataBean != null ? dataBean.getNick() : "") + " ";
            tvVipTime.setVisibility(View.VISIBLE);
            int pos = nick.length();
            nick += " ";
            SpannableString spannableString = new SpannableString(nick);
            drawVipTag.setBounds(0, 0, drawVipTag.getIntrinsicWidth(), drawVipTag.getIntrinsicHeight());
            spannableString.setSpan(new DrawableSpan(drawVipTag),
                    pos, pos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvVipStatus.setText(spannableString);
            // The referral button shows only when the config exists, has a referral entry and that
            // entry's enable flag is 1. The click opens the entry's url, reading appConfig at
            // click time and ignoring an empty url.
            if (appConfig == null || appConfig.getVipRecommendAward() == null || appConfig.getVipRecommendAward().getEnable() != 1) {
                avOpenVip.setVisibility(View.GONE);
            } else {
                avOpenVip.setVisibility(View.VISIBLE);
                avOpenVip.setText(" 推荐有奖 ");
                avOpenVip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(appConfig.getVipRecommendAward().getUrl()))
                            ARouter.getInstance().build("/app/WebActivity")
                                    .withString("url", appConfig.getVipRecommendAward().getUrl())
                                    .navigation();
                    }
                });
            }


            // Each branch replaces the header and button click listeners, so after any status
            // change only the latest branch's behaviour remains.
            tvVipStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SessionModule.instance().sendLogSelectFunc("点击头部文案");
                    SessionUtil.setEBREFERER("");
                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
                }
            });

        } else if (vipChecker.isLiteVip()) {
            clVip.setVisibility(View.GONE);
            avOpenVip.setVisibility(View.GONE);
            tvVipTime.setVisibility(View.VISIBLE);

            if (dataBean != null) {
                tvVipTime.setText("有效期至：" + DateUtils.toDateString(dataBean.getVip_info().getUcenter_elite().getExpiration()));
            }
            String eliteNick = dataBean != null ? dataBean.getNick() : "";
            eliteNick += " ";
            int elitePos = eliteNick.length();
            eliteNick += " ";
            SpannableString nickString = new SpannableString(eliteNick);
            drawEliteTag.setBounds(0, 0, drawEliteTag.getIntrinsicWidth(), drawEliteTag.getIntrinsicHeight());
            nickString.setSpan(new DrawableSpan(drawEliteTag),
                    elitePos, elitePos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvVipStatus.setText(nickString);

            tvVipStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SessionModule.instance().sendLogSelectFunc("点击头部文案");
                    SessionUtil.setEBREFERER("");

                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
                }
            });

        } else if (2 == vipStatus || 4 == vipChecker.getLiteStatus()) {
            avOpenVip.setText("续费");
            avOpenVip.setVisibility(View.VISIBLE);
            tvVipStatus.setText("会员已过期");
            tvVipTime.setVisibility(View.GONE);
            clVip.setVisibility(View.GONE);
            avOpenVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SessionModule.instance().sendLogSelectFunc("点击开通");
                    SessionUtil.setEBREFERER("");

                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
                }
            });
            tvVipStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    SessionModule.instance().sendLogSelectFunc("点击头部文案");

                    SessionUtil.setEBREFERER("");

                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
                }
            });
        } else if (0 == vipStatus) {


            avOpenVip.setText("开通");
            avOpenVip.setVisibility(View.VISIBLE);
            tvVipTime.setVisibility(View.GONE);
            tvVipStatus.setText("未开通会员");
            clVip.setVisibility(View.GONE);
            avOpenVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logClick("开通", "VIP续费页");
                    SessionModule.instance().sendLogSelectFunc("点击开通");

                    SessionUtil.setEBREFERER("");

                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
                }
            });
            tvVipStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SessionModule.instance().sendLogSelectFunc("点击头部文案");

                    SessionUtil.setEBREFERER("");

                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
                }
            });
        } else {

            avOpenVip.setText("开通");
            avOpenVip.setVisibility(View.VISIBLE);
            tvVipStatus.setText("未登录会员");
            tvVipTime.setVisibility(View.GONE);
            clVip.setVisibility(View.GONE);
            avOpenVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    SessionModule.instance().sendLogSelectFunc("点击开通");
                    SessionUtil.setEBREFERER("");


                    logClick("开通", "登录页");
                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
                }
            });

            tvVipStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    SessionModule.instance().sendLogSelectFunc("点击头部文案");
                    logClick("头像", "登录页");
                    ARouter.getInstance().build("/login/LoginActivity")
                            .withString("JStatisticPath", "会员页|功能块")
                            .navigation();
                }
            });
        }


        // Avatar routing uses the raw status only: -1 goes to login, and every other value goes to
        // the payment page, with the statistics path built from getVipPageName().
        if (-1 == vipStatus) {
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SessionModule.instance().sendLogSelectFunc("点击头像");

                    logClick("头像", "登录页");
                    ARouter.getInstance().build("/login/LoginActivity")
                            .withString("JStatisticPath", "会员页|功能块")
                            .navigation();
                }
            });
        } else if (1 == vipStatus) {
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogSelectFunc("点击头像");

                    SessionUtil.setEBREFERER("");

                    logClick("头像", "VIP续费页");
                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl())
                            .withString("JStatisticPath", getVipPageName() + "|功能块")
                            .navigation();
                }
            });

        } else {
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    SessionModule.instance().sendLogSelectFunc("点击头像");

                    SessionUtil.setEBREFERER("");

                    logClick("头像", "VIP续费页");
                    ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl())
                            .withString("JStatisticPath", getVipPageName() + "|功能块")
                            .navigation();
                }
            });

        }

    }

    /**
     * Puts one shared listener on both the action button and the header text.
     */
    private void go(View.OnClickListener clickListener) {
        avOpenVip.setOnClickListener(clickListener);
        tvVipStatus.setOnClickListener(clickListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The nav presenter starts loading before vipChecker exists. onVipStatusChanged
        // dereferences vipChecker in its later branches, so status callbacks must arrive after it
        // is assigned on the next line.
        navPresenter = new NewsPresenter(this);
        navPresenter.loadNavBars("app_vip");
        vipChecker = new VipStatusPresenter(this);
        vipChecker.setVipFlag(true);
        navPresenter.observeLoginAvatar();
        // Connects pager scrolling to the background view, so the background follows page changes.
        vpNews.addOnPageChangeListener(new DingPanBgChanged(vpNews, dingPanBgView));

    }
    @Override
    protected boolean isStatusBarDarkFont() {
        // Dark status-bar icons are requested only inside MainActivity while its drawer is open.
        return getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isDrawerOpened();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter subscriptions are cleared before the views are unbound.
        navPresenter.clearDisposables();
        vipChecker.clearDisposables();
        unbinder.unbind();
    }

    /**
     * The status that last triggered, or would trigger, a channel reload; the starting value -1
     * matches the not-logged-in code.
     */
    private int lastVipState = -1;
    /**
     * Set when a status change reloads channels, and consumed once by the next onNavBarsLoaded.
     */
    private boolean pendingTabRestore = false;

    /**
     * Id of the most recently selected channel; 0 means none, for which findNavIndex returns index
     * 0.
     */
    private int currentNavId = 0;

    @Override
    public void onNavBarsLoaded(List<NavBar> navBarList) {
        ArrayList<String> titles = new ArrayList<>();

        for (int i = 0; i < navBarList.size(); i++) {
            String name = navBarList.get(i).getName();
            titles.add(name);
        }
        if (titles.isEmpty()) {
            return;
        }

        pagerAdapter = new VipNewsPagerAdapter(getChildFragmentManager(), navBarList);
        pagerAdapter.finishUpdate(vpNews);
        vpNews.setAdapter(pagerAdapter);
        tabLayout.setViewPager(vpNews, titles);
        tabLayout.setOnTextViewListener(new BadgeTabLayout.OnTextViewListener() {
            @Override
            public void onTextViewClick() {
                // Marks the next tab selection as coming from a tab-text click, so onTabSelect
                // logs it with operate name 1 instead of the logNavSwitch event.
                navSwitchPending = true;
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener2() {
            @Override
            public void onTabSelect(int position) {
                currentNavId = pagerAdapter.getItems().get(position).getId();
                // The previous tab's duration is reported before currentTabIndex and tabStartTime
                // are overwritten; reversing these steps would report the new tab with its own
                // start time.
                reportTabDuration();
                tabStartTime = System.currentTimeMillis();
                currentTabIndex = position;
                SessionUtil.setTabStr(pagerAdapter.getItems().get(position).getName());
                SessionUtil.setEBREFERER(pagerAdapter.getItems().get(position).getName());
                if(navSwitchPending){
                    SessionModule.instance().sendLogSelectFunc("进入" + pagerAdapter.getItems().get(position).getName() + "导航");
                    logNavSwitchFromTab(position, "切换");
                    navSwitchPending = false;
                }else {
                    logNavSwitch(position);
                    SessionModule.instance().sendLogSelectFunc("进入" + pagerAdapter.getItems().get(position).getName() + "导航");
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        Log.i(LOG_TAG, "updateMenu: " + !TextUtils.isEmpty(vipCode));
        // A non-empty vipCode selects tab 1 here; the selection step below runs afterwards.
        if (!TextUtils.isEmpty(vipCode)) {
            tabLayout.setCurrentTab(1);
            tabLayout.onPageSelected(1);
        }

        // After a status-triggered reload, the tab whose id matches currentNavId is reselected, or
        // tab 0 if that id is gone; otherwise tab 0 is selected.
        if (pendingTabRestore) {
            tabLayout.setCurrentTab(findNavIndex(navBarList));
            tabLayout.notifyDataSetChanged();
            pendingTabRestore = false;
        } else {
            tabLayout.setCurrentTab(0);
            tabLayout.notifyDataSetChanged();
        }

        // Stores the first title under TAB_KEY whatever tab ends up selected; the empty check
        // above guarantees that index 0 exists.
        SpHelper.getSharedPreference().putString(SessionUtil.TAB_KEY,titles.get(0));
    }

    /**
     * Reports a click in the function block with operate name 1, naming the tapped element and the
     * page it leads to.
     */
    private void logClick(String eventName, String nextPage) {
        new EventReporter.EventBuilder()
                .setFilter("vip")
                .setPath("")
                .setPageName("会员页")
                .setModuleName("功能块")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject(eventName)
                .setNextPage(nextPage)
                .send();
    }

    /**
     * The order parameter is 1-based: tab position 0 is reported as order 1. The operate object is
     * read from the pager's current item.
     */
    private void logNavSwitch(int orderIndex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", orderIndex + 1);
        new EventReporter.EventBuilder()
                .setFilter("vip")
                .setPath("")
                .setPageName("会员页")
                .setModuleName("导航块")
                .setOperateName(2)
                .setOperateType("按钮")
                .setOperateObject(getCurrentNavName())
                .setOperateParams(params)
                .send();
    }

    /**
     * Same payload as logNavSwitch but with operate name 1, used when the switch came from a
     * tab-text click.
     */
    private void logNavSwitchFromTab(int orderIndex,String operateObject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", orderIndex + 1);
        new EventReporter.EventBuilder()
                .setFilter("vip")
                .setPath("")
                .setPageName("会员页")
                .setModuleName("导航块")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject(getCurrentNavName())
                .setOperateParams(params)
                .send();
    }

    /**
     * Any failure, such as no adapter yet or an index out of range, yields an empty name instead
     * of throwing.
     */
    public String getCurrentNavName() {
        try {
            return pagerAdapter.getItems().get(vpNews.getCurrentItem()).getName();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Returns the position of the channel whose id equals currentNavId, or 0 when none was
     * selected, the list is null, or the id is absent. Example: currentNavId 12 and ids [5,12,7]
     * give 1; if 12 was removed the result is 0.
     */
    public int findNavIndex(List<NavBar> navList) {
        if (currentNavId == 0) {
            return 0;
        }
        if (navList == null) return 0;

        int target = 0;
        if (navList != null) {
            for (int i = 0; i < navList.size(); i++) {
                if (currentNavId == navList.get(i).getId()) {
                    return i;
                }
            }
        }
        return target;
    }

    /**
     * Reset on each visible pass and on each tab selection; it is the start time that
     * reportTabDuration sends.
     */
    private long tabStartTime;// 标签开始时间
    private long fragmentStartTime;// 页面开始时间
    /**
     * Guards the one-time navigation event sent in onSupportVisible.
     */
    private boolean statisticsSent = false;// 统计数据是否已发送
    private boolean mainNavShown = false;
    /**
     * Set by a tab-text click and cleared once onTabSelect has logged it.
     */
    private boolean navSwitchPending = false;
    /**
     * Index of the tab whose duration reportTabDuration reports; it is updated only after that
     * report is sent.
     */
    private int currentTabIndex = 0;

    /**
     * Sends the current tab's name and its start time under the "会员" path. Failures such as a
     * missing adapter or a stale index are swallowed, so no duration is sent.
     */
    private void reportTabDuration() {
        try {
            SessionModule.instance().sendLogSelectTimeWithCompletePaths(pagerAdapter.getItems().get(currentTabIndex).getName(),
                    null, null, tabStartTime,
                    Arrays.asList("会员"));
        } catch (Exception e) {
        }
    }

    /**
     * 上报页面使用时长
     */

    @Override
    public void onSupportInvisible() {
        // Reports the whole page's duration since fragmentStartTime under the bottom-navigation
        // path, then the current tab's duration.
        super.onSupportInvisible();
        SessionModule.instance().sendLogSelectTimeWithCompletePaths("会员", null, null, fragmentStartTime,
                Arrays.asList("底部导航"));
        reportTabDuration();
    }

    @Override
    public void onBgImageChanged(String bgPath) {
        // ButterKnife nulls bound fields on unbind, so a background change arriving after
        // onDestroyView is ignored.
        if (dingPanBgView != null) {
            dingPanBgView.setBg(bgPath);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onEventEditNav(NewNav evt){
        if(evt.getUsage()==3){
            ArrayList<String> titles = new ArrayList<>();
            List<NavBar> navs = new ArrayList<>();
            List<NavBar> navBars=pagerAdapter.getItems();
            for(NavMenu n:evt.getNavMenus()){
                titles.add(n.getName());

                for (NavBar navBar:navBars) {
                    if(n.getId()==navBar.getId()){
                        navs.add(navBar);
                        break;
                    }
                }
            }
            if(navPresenter!=null){
                navPresenter.saveVipNavBars(navs);
            }
            pagerAdapter.setItems(navs);
            pagerAdapter.refreshItems();

            tabLayout.setViewPager(vpNews, titles);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    /**
     * Page name used in the statistics path of the avatar clicks.
     */
    private String getVipPageName() {
        return "会员页";
    }
}
