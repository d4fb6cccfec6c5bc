/*
 * Shows one news tab as a vertical stack of section adapters. They sit in an AdapterWrapper inside
 * a single RecyclerView that a VirtualLayoutManager lays out. Presenters created in onViewCreated
 * fetch the tab, and showNews takes the resulting NewsData and creates, fills or removes each
 * section, splitting the news list across the hot-topic, portrait and main news adapters. Later
 * callbacks (showSingleAd, showPushList, onTagStatusChanged, the NewsSubscribeEvent handler and
 * the player listener) patch single sections in place. The recommend tab, detected from the parent
 * fragment and the tab name, also gets a VIP expiry warning, a bottom ad card that slides with
 * scrolling, and a reload when the VIP status changes. navBar is only read from the arguments in
 * onViewCreated, so most methods assume that has already run.
 */
package com.nordevan.lgd.biz.news.hybird;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.JinApplication;
import com.nordevan.lgd.biz.LoginContract;
import com.nordevan.lgd.biz.LoginPresenter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.ad.AdContract;
import com.nordevan.lgd.biz.ad.AdPresenter;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.device.bean.Push;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.device.subscription.SubscribeContract;
import com.nordevan.lgd.biz.device.subscription.SubscribePresenterImpl;
import com.nordevan.lgd.biz.news.NewsContract;
import com.nordevan.lgd.biz.news.VIPInfoBlockAdapter;
import com.nordevan.lgd.biz.news.adapter.AudioHotBlockListAdapter;
import com.nordevan.lgd.biz.news.adapter.ImgHeaderAdapter;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.adapter.PortraitVideoAdapter;
import com.nordevan.lgd.biz.news.adapter.ReportBlockAdapter;
import com.nordevan.lgd.biz.news.adapter.SlideAdapter;
import com.nordevan.lgd.biz.news.adapter.TopicAdapter;
import com.nordevan.lgd.biz.news.adapter.VipLiveSingleAdapter;
import com.nordevan.lgd.biz.news.adapter.VipWarnAdapter;
import com.nordevan.lgd.biz.news.audio.AudioContract;
import com.nordevan.lgd.biz.news.audio.AudioPresenter;
import com.nordevan.lgd.biz.news.bean.AudioHotBlock;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.NavBarAdBean;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.SubscriptionListBean;
import com.nordevan.lgd.biz.news.bean.TopicCategoryItem;
import com.nordevan.lgd.biz.news.bean.TopicItem;
import com.nordevan.lgd.biz.news.event.NewsSubscribeEvent;
import com.nordevan.lgd.biz.news.topic.TopicContract;
import com.nordevan.lgd.biz.news.topic.TopicPresenterImpl;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.vip.VipNewsFragment;
import com.nordevan.lgd.biz.vip.bean.EliteData;
import com.nordevan.lgd.biz.vip.bean.HasAd;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.biz.vip.dialog.AlertAd;
import com.nordevan.lgd.biz.presenter.UserVipPresenter;
import com.nordevan.lgd.biz.vipstatus.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for eight presenter contracts at once. Callbacks this tab has no use for keep
 * empty bodies so the presenters can still call them.
 */
public class HybirdFragment extends PagerFragment implements AdContract.View2, VipContract.VipView, LoginContract.LoginView, SubscribeContract.SubscribeView, NewsContract.NewsView, AudioContract.AudioCollectionView, HybirdContract.NewsView, TopicContract.TagStatusView {

    private final String logTag = getClass().getSimpleName();
    /**
     * Set in onCreateView after ButterKnife binds the inflated root, and released at the very end
     * of onDestroyView.
     */
    Unbinder unbinder;
    private HybirdContract.NewsPresenter newsListPresenter;
    private AudioPresenter audioPresenter;
    private SubscribePresenterImpl devicePresenter;
    private AudioHotBlockListAdapter audioHotBlockAdapter;
    private TopicContract.TopicPresenter topicPresenter;

    @BindView(R.id.rv_hybird)
    RecyclerView rvHybird;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private AdapterWrapper adapterWrapper;
    private ImgHeaderAdapter headerAdapter;

    private NewsData newsData;
    private VipWarnAdapter vipWarnAdapter;
    /**
     * Tab descriptor taken from the "data" argument in onViewCreated. It stays null until then,
     * and isRecommendTab treats null as not the recommend tab.
     */
    public NavBar navBar;

    @BindView(R.id.card_ad)
    CardView cardAd;
    @BindView(R.id.imgBig)
    ImageView imgBig;
    @BindView(R.id.img_open)
    ImageView imgOpen;
    @BindView(R.id.img_trumpet)
    ImageView imgTrumpet;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.cl_vip)
    ConstraintLayout clVip;
    @BindView(R.id.img_close)
    ImageView imgClose;

    /**
     * Sum of the vertical scroll deltas since the list last became idle. onScrolled adds each dy,
     * and the idle handler reads the sign and resets it to 0, so each gesture is judged on its
     * own.
     */
    private int scrollDistance;
    private SlideAdapter slideAdapter;
    private NewsAdapter hotTopicNewsAdapter;
    private NewsAdapter portraitNewsAdapter;
    private NewsAdapter mainNewsAdapter;
    private PortraitVideoAdapter portraitVideoAdapter;
    private ReportBlockAdapter reportBlockAdapter;
    private VIPInfoBlockAdapter vipInfoBlockAdapter;

    /**
     * Each animation is built on its first use and then reused, so its travel distance stays fixed
     * by the card height measured at that first call.
     */
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    private LoginPresenter lifecyclePresenter;
    private AdPresenter statistics;
    /**
     * Last ad handed to showSingleAd. showNews inserts it again on every reload, so a refresh does
     * not drop it from the main list.
     */
    private SingleAd singleAd;
    private TopicAdapter topicAdapter;

    private VipStatusPresenter dataPresenter;

    /**
     * Packs the tab descriptor under the "data" key. onViewCreated reads it back from that same
     * key, so both sides must keep the name in step.
     */
    public static Fragment newInstance(NavBar navBar) {
        HybirdFragment newsListFragment = new HybirdFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", navBar);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_for_news;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getStatisticPath() {
        // Builds the statistics path from the page title, a fixed section label and the tab name,
        // e.g. "参考页|内容块|" followed by the tab name. It dereferences navBar, so it only works after
        // onViewCreated.
        return getPageTitle() + "|内容块|" + navBar.getName();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Added on every view creation. The matching removal is in onDestroy, not onDestroyView.
        FmPlayerManager.getInstance().addPlayStateListener(playerListener);

        newsListPresenter = new HybirdPresenter(this);
        audioPresenter = new AudioPresenter(this);
        navBar = getArguments().getParcelable("data");
        Logger.d("第一次加载 onViewCreated: " + JsonUtils.toJson(navBar));
        lifecyclePresenter = new LoginPresenter(this);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(activity);
        rvHybird.setLayoutManager(virtualLayoutManager);
        devicePresenter = new SubscribePresenterImpl(this);
        statistics = new AdPresenter(this);
        topicPresenter = new TopicPresenterImpl(this);
        // Seeds the VIP status from preferences, with -1 when nothing is stored.
        // onVipStatusChanged compares later values against this one, so a later equal value causes
        // no reload.
        userVipStatus = SpHelper.getInstance().getInt("userVipStatus", -1);
        dataPresenter = new VipStatusPresenter(this);
        dataPresenter.release();

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Allows up to 10 recycled holders of view type 0 in a pool owned by this list alone.
        viewPool.setMaxRecycledViews(0, 10);
        rvHybird.setRecycledViewPool(viewPool);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvHybird.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);//防止item刷新闪烁
        // Every section lives in this one wrapper. Later sections are added to it rather than set
        // as the RecyclerView's adapter themselves.
        adapterWrapper = new AdapterWrapper(virtualLayoutManager);
        rvHybird.setAdapter(adapterWrapper);

        // When visible-load is off, the adapter fields can still hold sections built during an
        // earlier view of this same fragment instance. They are put back in a fixed order and the
        // content is shown at once, with no new request.
        boolean my_tab = isVisibleLoadEnabled();
        if (!my_tab) {
            if (headerAdapter != null) {
                adapterWrapper.addAdapter(headerAdapter);
            }
            if (slideAdapter != null) {
                adapterWrapper.addAdapter(slideAdapter);
            }
            if (vipWarnAdapter != null) {
                adapterWrapper.addAdapter(vipWarnAdapter);
            }
            if (vipInfoBlockAdapter != null) {
                adapterWrapper.addAdapter(vipInfoBlockAdapter);
            }
            if (reportBlockAdapter != null) {
                adapterWrapper.addAdapter(reportBlockAdapter);
            }
            if (liveAdapter != null) {
                adapterWrapper.addAdapter(liveAdapter);
            }
            if (audioHotBlockAdapter != null) {
                adapterWrapper.addAdapter(audioHotBlockAdapter);
            }
            if (hotTopicNewsAdapter != null) {
                adapterWrapper.addAdapter((DelegateAdapter.Adapter) hotTopicNewsAdapter);
            }

            if (topicAdapter != null) {
                adapterWrapper.addAdapter(topicAdapter);
            }
            if (portraitNewsAdapter != null) {
                adapterWrapper.addAdapter((DelegateAdapter.Adapter) portraitNewsAdapter);
            }
            if (portraitVideoAdapter != null) {
                adapterWrapper.addAdapter(portraitVideoAdapter);
            }

            if (mainNewsAdapter != null) {
                adapterWrapper.addAdapter((DelegateAdapter.Adapter) mainNewsAdapter);
            }
            // Skips the loading state, since the restored sections already hold their data.
            loadingLayout.showContent();
        } else {
            try {
                // In visible-load mode a load is started here only when the restored state has
                // "fragmentation_invisible_when_leave" set to true. Any exception while reading it
                // is printed and ignored.
                if (savedInstanceState != null && Boolean.valueOf(savedInstanceState.getBoolean("fragmentation_invisible_when_leave"))) {
                    loadData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Pull-to-refresh repeats the branch used by loadData: selectTab for the recommend tab and
        // loadPage otherwise. It then requests the "news_middle" tab ad again and logs the
        // refresh.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (isRecommendTab()) {
                newsListPresenter.selectTab(navBar.getId());
            } else {
                newsListPresenter.loadPage(navBar.getId());
            }
            if (navBar != null)
                statistics.loadTabAd("news_middle", navBar.getName(), "image_label");

            //埋点：下拉刷新
            SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList(navBar.getName()));
        });

        rvHybird.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, and only then is the accumulated
                // distance acted on. Off the recommend tab, or with no image card ad, the distance
                // is simply discarded.
                if (newState == 0) {//停止滑动
                    if (!isRecommendTab()) {
                        scrollDistance = 0;
                        return;
                    }

                    if (!isImageCardAd()) {//如果没有图片广告，则不处理底部隐藏或显示
                        scrollDistance = 0;
                        return;
                    }
                    // A negative total means the gesture moved toward the top of the list, so the
                    // ad card slides back in. A positive total means it moved toward the end, so
                    // the card slides out. Example: deltas of 30, 40 and -10 sum to 60, which
                    // hides the card; a sum of exactly 0 changes nothing.
                    if (scrollDistance < 0) {
                        slideInCard(cardAd);
                    } else if (scrollDistance > 0) {
                        slideOutCard(cardAd);
                    }
                    scrollDistance = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive while scrolling toward the end of the list and negative toward
                // the top.
                scrollDistance += dy;
            }
        });
        // Retry goes through autoRefresh, which fires the same refresh listener as a manual pull.
        loadingLayout.setRetryListener(v -> refreshLayout.autoRefresh());
        //订阅了用户登录状态

        SpHelper.getInstance().observe("loginToken").compose(HttpTransformers.applySchedulers()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<String>() {

                    // Counts values delivered by the "loginToken" observation for this observer.
                    // The first delivered value does not reload the tab, and each later one
                    // triggers autoRefresh.
                    int loadCount;

                    @Override
                    protected void onSuccess(@Nullable String data) throws Exception {
                        if (loadCount > 0) refreshLayout.autoRefresh();
                        loadCount++;
                    }
                });
    }

    /**
     * True only on the recommend tab when the global current ad has data with extras, is not
     * closed, and has type "wide_image" or "image_card_1". Any null along that chain gives false.
     */
    public boolean isImageCardAd() {
        if (!isRecommendTab()) {
            return false;
        }

        return JinApplication.currentAd != null && JinApplication.currentAd.getData() != null && JinApplication.currentAd.getData().getExtras() != null && !JinApplication.currentAd.getData().isClose() && ("wide_image".equals(JinApplication.currentAd.getData().getType()) || "image_card_1".equals(JinApplication.currentAd.getData().getType()));

    }

    /**
     * Slides the card up over 400 ms, from its height plus 100 px below its place back to its
     * normal position. Fill-after keeps it at that end position, and the listener methods do
     * nothing.
     */
    public void slideInCard(View view) {
        if (showAnimation == null) {
            showAnimation = new TranslateAnimation(0, 0, view.getHeight() + 100, 0);
            showAnimation.setDuration(400);
            showAnimation.setFillAfter(true);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        // Returns early when this same animation is already the view's current one and has
        // started, instead of restarting it from its first frame.
        if (showAnimation.equals(view.getAnimation()) && view.getAnimation().hasStarted()) {
            return;
        }

        view.startAnimation(showAnimation);
    }

    /**
     * Mirror of slideInCard: moves the card from its place to its height plus 100 px below over
     * 400 ms, and fill-after keeps it there.
     */
    public void slideOutCard(View view) {
        if (hideAnimation == null) {
            hideAnimation = new TranslateAnimation(0, 0, 0, view.getHeight() + 100);
            hideAnimation.setDuration(400);
            hideAnimation.setFillAfter(true);
        }
        if (hideAnimation.equals(view.getAnimation()) && view.getAnimation().hasStarted()) {
            return;
        }

        view.startAnimation(hideAnimation);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FmPlayerManager.getInstance().removePlayStateListener(playerListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        devicePresenter.clearDisposables();
        newsListPresenter.clearDisposables();
        audioPresenter.clearDisposables();
        statistics.clearDisposables();
        lifecyclePresenter.clearDisposables();
        dataPresenter.clearDisposables();
        topicPresenter.clearDisposables();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void loadData() {
        Logger.d("第一次加载：" + navBar.getName());

        loadingLayout.showLoading();
        if (isRecommendTab()) {
            newsListPresenter.selectTab(navBar.getId());
        } else {
            newsListPresenter.loadPage(navBar.getId());
        }
    }

    /**
     * Both conditions must hold: the parent is a VipNewsFragment and the tab name equals "推荐". The
     * same name under another parent is not treated as the recommend tab.
     */
    private boolean isRecommendTab() {
        return getParentFragment() instanceof VipNewsFragment && navBar != null
                && "推荐".equals(navBar.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The flag reset and the ad request run before super.onResume, so the base class already
        // sees the cleared flag. They share one try block, so a reflection failure also skips the
        // tab ad request; the exception is printed and resume continues.
        try {
            //通过反射重置 VisibleDelegate 的首次可见标记
            VisibleDelegate delegate = getSupportDelegate().getVisibleDelegate();
            if (delegate != null) {
                ReflectUtils.reflect(delegate).field("mIsFirstVisible", false);
            }

            if (navBar != null)
                statistics.loadTabAd("news_middle", navBar.getName(), "image_label");

        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onResume();
    }


    /**
     * 按VIP状态筛选banner，随机返回其中一个
     */
    private NavBarAdBean pickRandomBanner(NewsData newsData) {
        // Returns null when there are no banners or none match the user's VIP state, and
        // updateBannerAd then removes the header.
        if (newsData.getBanners() == null || newsData.getBanners().size() == 0) {
            return null;
        }
        List<NavBarAdBean> currentBanners = new ArrayList<>();
        for (NavBarAdBean bean : newsData.getBanners()) {
            // VIP users only get banners whose vip is 1, and other users only those whose vip is
            // 0. A banner with any other vip value is never picked.
            if (vipHelper.isVip()) {//如果是VIP,只显示VIP广告
                if (1 == bean.getVip()) {
                    currentBanners.add(bean);
                }
            } else {
                if (bean.getVip() == 0) {
                    currentBanners.add(bean);
                }
            }
        }

        if (currentBanners.size() == 0) {
            return null;
        }
        double random = Math.random();
        // The index is r * n truncated, so every banner gets the same weight. For n = 3, r * 3
        // lies in [0, 3), which gives index 0, 1 or 2. For n = 1 the index is always 0.
        int index = (int) (random * currentBanners.size());
        return currentBanners.get(index);
    }

    /**
     * A null pick passes a null image URL to updateHeaderAd, which removes the header section.
     */
    private void updateBannerAd(NewsData newsData) {
        NavBarAdBean randomBanner = pickRandomBanner(newsData);
        if (randomBanner != null) {
            updateHeaderAd(randomBanner.getImg(), randomBanner.getRedirect_url());
        } else {
            updateHeaderAd((String) null, null);
        }
    }

    /**
     * Only the recommend tab shows this warning. Status 1 with at most 5 days left shows the
     * count, status 2 shows the section with -1, and any other state removes it. Example: an
     * expiry 3.2 days away gives 4 days, so a status-1 user sees the warning. With no stored
     * expiry the days are Integer.MAX_VALUE and the section is removed.
     */
    public void updateVipWarn() {
        if (!isRecommendTab()) {
            return;
        }

        int daysLeft = getVipRemainingDays();

        if (userVipStatus == 1 && daysLeft <= 5) {
            if (vipWarnAdapter == null) {
                vipWarnAdapter = new VipWarnAdapter(navBar.getName());
                adapterWrapper.addAdapter(vipWarnAdapter);
                rvHybird.setAdapter(adapterWrapper);
            }
            vipWarnAdapter.setDaysLeft(daysLeft);
        } else if (userVipStatus == 2) {
            if (vipWarnAdapter == null) {
                vipWarnAdapter = new VipWarnAdapter(navBar.getName());
                adapterWrapper.addAdapter(vipWarnAdapter);
                rvHybird.setAdapter(adapterWrapper);
            }
            vipWarnAdapter.setDaysLeft(-1);
        } else {
            if (vipWarnAdapter != null) {
                adapterWrapper.removeAdapter(vipWarnAdapter);
                vipWarnAdapter = null;
                rvHybird.setAdapter(adapterWrapper);
            }
        }
    }

    /**
     * A null or empty image URL removes the header and clears the field, so the next non-empty URL
     * creates a new adapter. Otherwise the existing adapter is reused and only its image and link
     * change.
     */
    private void updateHeaderAd(String imgUrl, String url) {
        if (StringUtils.isEmpty((CharSequence) imgUrl)) {
            if (headerAdapter != null) {
                adapterWrapper.removeAdapter(headerAdapter);
                rvHybird.setAdapter(adapterWrapper);
                headerAdapter = null;
            }
        } else {
            if (headerAdapter == null) {
                headerAdapter = new ImgHeaderAdapter(navBar.getName());
                adapterWrapper.addAdapter(headerAdapter);
                rvHybird.setAdapter(adapterWrapper);
            }
            headerAdapter.setHeaderData(imgUrl, url);
        }
    }

    @Override
    public void showNews(NewsData newsData) {
        // Sections are created on first need and kept afterwards. Most are refilled only when the
        // new data has content for them, so a section whose data comes back empty keeps its
        // previous items.
        this.newsData = newsData;
        showVipExpired();
        updateBannerAd(newsData);

        //多张幻灯片
        if (newsData.getSlides() != null && newsData.getSlides().size() != 0) {
            // Created once and refilled on every load that brings slides.
            if (slideAdapter == null) {
                slideAdapter = new SlideAdapter(navBar.getName(), getPageTitle());
                adapterWrapper.addAdapter(slideAdapter);
            }
            slideAdapter.setSlides(newsData.getSlides());
        }

        updateVipWarn();

        // The exclusive report section follows the same rule: created on the first non-empty list,
        // then refilled.
        if (newsData.getExclusive_report() != null && newsData.getExclusive_report().size() != 0) {
            if (reportBlockAdapter == null) {
                reportBlockAdapter = new ReportBlockAdapter(navBar.getName(), getPageTitle());
                adapterWrapper.addAdapter(reportBlockAdapter);
            }
            reportBlockAdapter.setReports(newsData.getExclusive_report());
        }

        // Gathers what the live section shows: the first push entry, if there is one, followed by
        // each hot block whose display type is "card" and whose list is not empty.
        List<Object> objects = new ArrayList<>();
        if ((adapterWrapper != null) && (newsData.getPushList() != null) && (newsData.getPushList().size() > 0)) {
            objects.add(newsData.getPushList().get(0));
        }

        // Only "card" blocks are taken here; the other hot blocks go to the audio section further
        // down.
        if (newsData.getHot_block() != null && newsData.getHot_block().size() > 0) {
            for (AudioHotBlock audioHotBlock : newsData.getHot_block()) {
                if ("card".equals(audioHotBlock.getDisplay_type())) {
                    if (audioHotBlock.getList() != null && audioHotBlock.getList().size() > 0) {
                        objects.add(audioHotBlock);
                    }
                }
            }
        }

        // When nothing qualifies, the live section is left as it was. Otherwise it is created, or
        // refilled and reported to the wrapper as changed.
        if (objects.size() > 0) {
            if (liveAdapter == null) {
                liveAdapter = new VipLiveSingleAdapter(objects, navBar.getName(), getPageTitle());
                adapterWrapper.addAdapter(liveAdapter);
            } else {
                liveAdapter.setItems(objects);
                adapterWrapper.notifyAdapterChanged(liveAdapter);
            }
        }

        if (newsData.getHot_block() != null && newsData.getHot_block().size() > 0) {

            //过滤掉card类型热点数据
            for (int i = newsData.getHot_block().size() - 1; i >= 0; i--) {
                // Walks backwards so removing an entry does not shift indices still to be visited.
                // The card blocks were already collected for the live section above, so this
                // removal must stay after that step.
                if ("card".equals(newsData.getHot_block().get(i).getDisplay_type())) {
                    newsData.getHot_block().remove(i);
                }
            }

            if (newsData.getHot_block().size() > 0) {
                // The remaining non-card blocks feed one audio section, created on first use.
                if (audioHotBlockAdapter == null) {
                    audioHotBlockAdapter = new AudioHotBlockListAdapter(navBar.getName(), getPageTitle());
                    adapterWrapper.addAdapter(audioHotBlockAdapter);
                }

                audioHotBlockAdapter.setBlocks(newsData.getHot_block());
            }
        }

        // Number of leading news items shown above the topic section when hot topics exist.
        int topAdCount = 2;

        // Size of the news list, 0 when it is null or empty.
        int itemCount = (newsData.getList() == null || newsData.getList().size() == 0) ? 0 : newsData.getList().size();

        //已经放在adapter的数量
        int newsAdapterCount = 0;
        // The news list is split in sequence across up to three adapters. With hot topics, items
        // [0, min(2, n)) go above the topics. With portrait videos, the next two at most go above
        // the videos. The rest go to the main adapter. Example: 10 items with both gives 0–1, 2–3
        // and 4–9. With 3 items: 0–1, then 2, and the main adapter is not touched.
        if (newsData.getHot_topics() != null && newsData.getHot_topics().getTotal() != 0) {
            if (newsData.getList() != null) {
                newsAdapterCount = Math.min(topAdCount, itemCount);
                if (newsAdapterCount != 0) {
                    if (hotTopicNewsAdapter == null) {
                        hotTopicNewsAdapter = new NewsAdapter(navBar.getName(), 0, getStatisticPath(), getPageTitle());
                        hotTopicNewsAdapter.setTabName("参考页");
                        hotTopicNewsAdapter.disableLoadMore();
                        // When text-to-speech is idle, tapping the play or fm button toggles the
                        // item's audio at once. While it is speaking, a confirmation dialog comes
                        // first; only the positive button goes ahead, and the negative one just
                        // hides the dialog.
                        hotTopicNewsAdapter.setOnItemChildClickListener(new NewsAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(View view, NewsItem newsItem) {
                                if (view.getId() == R.id.iv_play) {
                                    if (!TextToSpeechHelper.isSpeaking()) {
                                        playingPosition = hotTopicNewsAdapter.getItemCount();
                                        toggleAudioPlay(view, newsItem);
                                    } else {
                                        final PromptDialog dialog = new PromptDialog(getActivity());
                                        dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                        dialog.setPositiveText("继续");
                                        dialog.setNegativeText("取消");
                                        dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                            @Override
                                            public void onPositiveClick(View button) {
                                                dialog.hide();
                                                playingPosition = hotTopicNewsAdapter.getItemCount();
                                                toggleAudioPlay(view, newsItem);
                                            }

                                            @Override
                                            public void onNegativeClick(View button) {
                                                dialog.hide();
                                            }
                                        });
                                        dialog.show();
                                    }
                                } else if (view.getId() == R.id.fm) {
                                    if (!TextToSpeechHelper.isSpeaking()) {
                                        playingPosition = hotTopicNewsAdapter.getItemCount();
                                        toggleAudioPlay(view, newsItem);
                                    } else {
                                        final PromptDialog dialog = new PromptDialog(getActivity());
                                        dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                        dialog.setPositiveText("继续");
                                        dialog.setNegativeText("取消");
                                        dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                            @Override
                                            public void onPositiveClick(View button) {
                                                dialog.hide();
                                                playingPosition = hotTopicNewsAdapter.getItemCount();
                                                toggleAudioPlay(view, newsItem);
                                            }

                                            @Override
                                            public void onNegativeClick(View button) {
                                                dialog.hide();
                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            }
                        });
                        adapterWrapper.addAdapter((DelegateAdapter.Adapter) hotTopicNewsAdapter);
                    }
                    // Replaces rather than appends, so each load shows exactly these leading
                    // items.
                    hotTopicNewsAdapter.replaceItems(newsData.getList().subList(0, newsAdapterCount));
                }
            }

            // The topic section is built once with two listeners. The header action opens the
            // subscribe screen with this tab's statistics path plus "|热门专题", and the per-topic
            // action sends a subscription change.
            if (topicAdapter == null) {
                topicAdapter = new TopicAdapter(navBar.getName(), getPageTitle());
                adapterWrapper.addAdapter(topicAdapter);
                topicAdapter.setOnItemChildClickListener(new SingleViewAdapter.OnItemChildClickListener() {
                    @Override
                    public void onChildClick(View view) {
                        ARouter.getInstance().build("/app/SubscribeActivity")
                                .withString("JStatisticPath", getStatisticPath() + "|热门专题").navigation();
                    }


                });

                topicAdapter.setOnSubPushListener(new TopicAdapter.SubPushListener() {
                    @Override
                    public void onSubPush(TopicItem topicItem) {
                        // A topic that is already subscribed is sent 0,0 and an unsubscribed one
                        // is sent 1,1. The outcome returns through onTagStatusChanged, keyed by
                        // the same subscription id.
                        if (topicItem.isSub()) {
                            topicPresenter.updateTagStatus("推荐", topicItem.getSubscription_idsOne(), 0, 0);
                        } else {
                            topicPresenter.updateTagStatus("推荐", topicItem.getSubscription_idsOne(), 1, 1);
                        }
                    }

                });
            }
            topicAdapter.setTopics(newsData.getHot_topics().getList());
            // Joins the subscription ids of all hot topics with commas and drops the trailing
            // comma, e.g. "a,b," becomes "a,b". showPushList matches push data back to topics by
            // these same ids.
            StringBuilder idBuilder = new StringBuilder();
            for (TopicItem topic : newsData.getHot_topics().getList()) {
                idBuilder.append(topic.getSubscription_idsOne()).append(",");
            }
            String ids = idBuilder.toString();
            if (ids.length() > 0)
                ids = ids.substring(0, ids.length() - 1);
            devicePresenter.loadPushes(ids);
        }

        //竖版视频
        if (newsData.getPortrait_videos() != null) {
            if (newsData.getList() != null) {
                // Starts right after the items already given to the hot-topic adapter, or at 0
                // when there were none.
                int startIndex = Math.min(newsAdapterCount, itemCount);
                // When the earlier split already used every item, no portrait news is placed.
                if (startIndex != itemCount) {
                    if (portraitNewsAdapter == null) {
                        portraitNewsAdapter = new NewsAdapter(navBar.getName(), 0);
                        portraitNewsAdapter.setTabName("参考页");
                        portraitNewsAdapter.disableLoadMore();
                        adapterWrapper.addAdapter((DelegateAdapter.Adapter) portraitNewsAdapter);
                    }
                    // Takes at most the next two items and moves newsAdapterCount past them, so
                    // the main list starts after them.
                    newsAdapterCount = Math.min(startIndex + 2, itemCount);
                    portraitNewsAdapter.replaceItems(newsData.getList().subList(startIndex, newsAdapterCount));
                }
            }
            // The video section is added whenever portrait videos are present, even if no portrait
            // news items were placed.
            if (portraitVideoAdapter == null) {
                portraitVideoAdapter = new PortraitVideoAdapter();
                adapterWrapper.addAdapter(portraitVideoAdapter);
            }
            portraitVideoAdapter.setVideoList(newsData.getPortrait_videos());
        }


        if (newsData.getList() != null) {
            // Everything after the items handed to the earlier adapters goes here. If nothing
            // remains, the main adapter is neither created nor refreshed.
            int startIndex = Math.min(newsAdapterCount, itemCount);
            if (startIndex != itemCount) {
                if (mainNewsAdapter == null) {
                    mainNewsAdapter = new NewsAdapter(navBar.getName(), 0, getStatisticPath(), getPageTitle());
                    mainNewsAdapter.setTabName("参考页");
                    // Load-more for this list asks the presenter for the next page of this tab
                    // through setTabIndex.
                    mainNewsAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            newsListPresenter.setTabIndex(navBar.getId());
                        }
                    });
                    mainNewsAdapter.setOnItemChildClickListener(new NewsAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(View view, NewsItem newsItem) {
                            if (view.getId() == R.id.iv_play) {
                                if (!TextToSpeechHelper.isSpeaking()) {
                                    playingPosition = mainNewsAdapter.getItemCount();
                                    toggleAudioPlay(view, newsItem);
                                } else {
                                    final PromptDialog dialog = new PromptDialog(getActivity());
                                    dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                    dialog.setPositiveText("继续");
                                    dialog.setNegativeText("取消");
                                    dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                        @Override
                                        public void onPositiveClick(View button) {
                                            dialog.hide();
                                            playingPosition = mainNewsAdapter.getItemCount();
                                            toggleAudioPlay(view, newsItem);
                                        }

                                        @Override
                                        public void onNegativeClick(View button) {
                                            dialog.hide();
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if (view.getId() == R.id.fm) {
                                if (!TextToSpeechHelper.isSpeaking()) {
                                    playingPosition = mainNewsAdapter.getItemCount();
                                    toggleAudioPlay(view, newsItem);
                                } else {
                                    final PromptDialog dialog = new PromptDialog(getActivity());
                                    dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                    dialog.setPositiveText("继续");
                                    dialog.setNegativeText("取消");
                                    dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                        @Override
                                        public void onPositiveClick(View button) {
                                            dialog.hide();
                                            playingPosition = mainNewsAdapter.getItemCount();
                                            toggleAudioPlay(view, newsItem);
                                        }

                                        @Override
                                        public void onNegativeClick(View button) {
                                            dialog.hide();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        }
                    });
                    adapterWrapper.addAdapter((DelegateAdapter.Adapter) mainNewsAdapter);
                }

                // A fresh list is built so that inserting the ad cannot write through the subList
                // view into newsData's own list.
                List<NewsItem> newItems = new ArrayList<>();
                newItems.addAll(newsData.getList().subList(startIndex, newsData.getList().size()));

                // 快讯广告
                if (singleAd != null && singleAd.getData() != null && singleAd.getData().getExtras() != null && !JinApplication.tagFlags.containsKey(singleAd.getTabName() + "_" + singleAd.getDisplay())) {
                    // The stored flash ad is inserted at its configured index unless its
                    // tab-and-display key is already in JinApplication.tagFlags. An index equal to
                    // the size appends it, and a larger one skips the ad. Example: index 3 with 6
                    // items makes the ad the fourth row.
                    int index = singleAd.getData().getExtras().getIndex();
                    List<NewsItem> newsItems = newItems;
                    if (index <= newsItems.size()) {
                        NewsItem item = new NewsItem();
                        item.setSingleAd(singleAd);
                        newItems.add(singleAd.getData().getExtras().getIndex(), item);
                    }
                }
                mainNewsAdapter.replaceItems(newItems);
            }
        }

        // Jumps back to the top after each full load.
        rvHybird.scrollToPosition(0);
    }

    /**
     * The view's tag records its state. A tag of "pause" starts playback and flips it to "play".
     * Any other tag, including none, pauses the player, notifies the float window's status
     * listener if there is one, and flips it to "pause". Both paths record the tab name and log
     * the action.
     */
    private void toggleAudioPlay(View view, NewsItem item) {
        if ("pause".equals(view.getTag())) {
            SessionUtil.setTabStr(navBar.getName());
            view.setTag("play");
            audioPresenter.playAudio(item, true, navBar.getName());
            SessionModule.instance().sendLogSelectFuncId("点击音频播放", item.getId(), item.getType(), Collections.singletonList(navBar.getName()));
        } else {
            SessionUtil.setTabStr(navBar.getName());
            view.setTag("pause");
            FmPlayerManager.getInstance().pause();
            if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null)
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            SessionModule.instance().sendLogSelectFuncId("暂停播放", item.getId(), item.getType(), Collections.singletonList(navBar.getName()));
        }
    }

    /**
     * Expects mainNewsAdapter to exist, which showNews only ensures when a load left items for the
     * main list.
     */
    @Override
    public void appendNews(NewsData value) {
        mainNewsAdapter.appendItems(value.getList());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showVipExpired() {

    }

    @Override
    public void showLoadMoreFail() {
        if (mainNewsAdapter != null) {
            mainNewsAdapter.showLoadFailed();
        }
    }

    @Override
    public void showNoMoreData() {
        if (mainNewsAdapter != null) {
            mainNewsAdapter.showNoMore();
        }
    }

    /**
     * true shows the loading footer and false the no-more footer. Nothing happens before the main
     * adapter exists.
     */
    @Override
    public void enableLoadMore(boolean enable) {
        if (mainNewsAdapter != null) {
            if (enable) {
                mainNewsAdapter.showLoading();
            } else {
                mainNewsAdapter.showNoMore();
            }
        }
    }

    /**
     * Resets the main list's load-more request state, and does nothing before that adapter exists.
     */
    @Override
    public void finishLoadMore() {
        if (mainNewsAdapter != null) {
            mainNewsAdapter.resetLoadMoreRequested();
        }
    }

    /**
     * Fixed title used in the statistics paths and passed to the section adapters.
     */
    @Override
    public String getPageTitle() {
        return "参考页";
    }

    @Override
    public void showNews(List<NewsItem> value) {

    }

    @Override
    public void appendNews(List<NewsItem> value) {

    }

    @Override
    public void showNewsPage(List<NewsItem> value, int tab) {

    }

    @Override
    public void showKickout(String msg) {

    }

    /**
     * Expects the topic section to exist, which needs an earlier showNews with hot topics.
     */
    @Override
    public void showTopics(List<TopicItem> data) {
        topicAdapter.setTopics(data);
    }

    @Override
    public void showTopicCategories(List<TopicCategoryItem> data) {

    }

    @Override
    public void onNavBarsLoaded(List<NavBar> navBars) {

    }

    @Override
    public void showStreamAd(SingleAd data) {

    }

    @Override
    public void showSingleAd(SingleAd singleAd) {

        // The ad is stored before anything else, so if the main list is not built yet, the next
        // showNews still inserts it.
        this.singleAd = singleAd;

        // 快讯广告
        if (mainNewsAdapter == null || mainNewsAdapter.getItems() == null) {
            return;
        }

        // Works on a copy of the current rows and hands back the whole edited list at the end.
        List<NewsItem> newItems = new ArrayList<>();
        newItems.addAll(mainNewsAdapter.getItems());

        //查询前20个是否已经有广告，有则移除
        int max = mainNewsAdapter.getItems().size() > 20 ? 20 : mainNewsAdapter.getItems().size();
        // Only the first 20 rows are searched, and the loop stops at the first ad row, so at most
        // one old ad is dropped. Example: a previous ad at row 5 is removed, and a new ad with
        // index 2 is then inserted at row 2.
        for (int i = 0; i < max; i++) {
            if (newItems.size() >= i && newItems.get(i).getSingleAd() != null) {
                newItems.remove(i);
                break;
            }
        }

        // 快讯广告
        if (singleAd != null && singleAd.getData() != null && singleAd.getData().getExtras() != null
                && !JinApplication.tagFlags.containsKey(singleAd.getTabName() + "_" + singleAd.getDisplay())) {
            // Same insertion rule as in showNews: skipped when the key is in tagFlags or the index
            // exceeds the row count.
            int index = singleAd.getData().getExtras().getIndex();
            if (index <= newItems.size()) {

                NewsItem item = new NewsItem();
                item.setSingleAd(singleAd);
                newItems.add(singleAd.getData().getExtras().getIndex(), item);
            }
        }

        mainNewsAdapter.replaceItems(newItems);
    }

    @Override
    public void showQuickAd(SingleAd data) {

    }

    @Override
    public void onError(String message) {

    }


    /**
     * Ends the pull-to-refresh animation, reporting success only when connected, and shows the
     * content again on reconnect.
     */
    @Override
    public void onNetworkStateChanged(boolean connected) {
        super.onNetworkStateChanged(connected);
        refreshLayout.finishRefresh(connected);
        if (connected) {
            loadingLayout.showContent();
        }
    }

    @Override
    public void showSubscriptions(List<SubscriptionListBean> data) {

    }

    @Override
    public void showEliteData(EliteData data) {

    }

    @Override
    public void showHasAd(HasAd ad) {

    }

    @Override
    public void showAlert(AlertAd ad) {

    }

    /**
     * Starts at -1, is reseeded from preferences in onViewCreated and updated by
     * onVipStatusChanged. updateVipWarn acts on the values 1 and 2.
     */
    private int userVipStatus = -1;

    /**
     * Only a value different from the stored one counts. On the recommend tab it triggers a full
     * reload through selectTab.
     */
    @Override
    public void onVipStatusChanged(Integer userVipStatus) {
        if (this.userVipStatus != userVipStatus) {
            this.userVipStatus = userVipStatus;
            if (isRecommendTab() && newsListPresenter != null) {
                newsListPresenter.selectTab(navBar.getId());
            }
        }
    }

    /**
     * Days until the stored "vipExpiration", parsed as "yyyy-MM-dd HH:mm:ss" in GMT+8 and rounded
     * up. Example: 36 hours left gives 1.5 and so 2; 12 hours past gives -0.5 and so 0; 30 hours
     * past gives -1. A missing key or a value that fails to parse gives Integer.MAX_VALUE, which
     * keeps the status-1 warning hidden.
     */
    public int getVipRemainingDays() {
        if (!SpHelper.getInstance().contains("vipExpiration")) {
            return Integer.MAX_VALUE;
        }
        String vipExpiration = SpHelper.getInstance().getString("vipExpiration", "");
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date expire = simpleDateFormat.parse(vipExpiration);
            long expireAt = expire.getTime();
            long nowAt = System.currentTimeMillis();
            // Converts the millisecond difference into fractional days before rounding up, so any
            // part of a day counts as a whole day.
            double dayDouble = (expireAt - nowAt) * 1.0 / 1000 / 60 / 60 / 24;
            return (int) Math.ceil(dayDouble);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void showPlayState(String tabName, NewsItem item) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Queried by pickRandomBanner to pick VIP or non-VIP banners.
     */
    private UserVipPresenter vipHelper = new UserVipPresenter();

    /**
     * Set to the tapped adapter's item count just before an audio toggle.
     */
    private int playingPosition = -1;
    /**
     * Live section holding the first push and the card-type hot blocks. It is created by showNews
     * and re-added in onViewCreated.
     */
    private VipLiveSingleAdapter liveAdapter;

    /**
     * Refreshes the audio rows of the main news list on every play or pause, so their play state
     * follows the shared player. The other news sections are not notified.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            if (mainNewsAdapter != null) {
                adapterWrapper.notifyAudioItemsChanged(mainNewsAdapter);
            }
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            if (mainNewsAdapter != null) {
                adapterWrapper.notifyAudioItemsChanged(mainNewsAdapter);
            }
        }


    };

    /**
     * Marks every topic whose subscription id equals a push's tag id as subscribed and copies that
     * push's value. Topics with no matching push are left as they were. Returns early when there
     * is no data or no topic section.
     */
    @Override
    public void showPushList(PushList pushList) {
        if (pushList.getData() == null) {
            return;
        }


        if (topicAdapter == null) {
            return;
        }

        // addAll copies only references, so the TopicItem objects changed below are the same ones
        // getTopics returned.
        List<TopicItem> topics = new ArrayList<>();
        topics.addAll(topicAdapter.getTopics());

        for (Push push : pushList.getData()) {
            for (TopicItem topicItem : topics) {
                if (push.getTagId().equals(topicItem.getSubscription_idsOne())) {
                    topicItem.setSub(true);
                    topicItem.setPush(push.getPush());
                }
            }
        }

        topicAdapter.setTopics(topics);
    }

    @Override
    public void showAudioDetail(AudioDetail audioDetail) {

    }

    /**
     * Delivered on the main thread. Only the first topic matching the event's tag id is updated:
     * subscribed when the status is 1, unsubscribed otherwise. The section is refreshed only when
     * such a match was found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenBusSub(NewsSubscribeEvent event) {
        if (topicAdapter == null) {
            return;
        }

        List<TopicItem> topics = new ArrayList<>();
        topics.addAll(topicAdapter.getTopics());
        boolean doUpdate = false;
        for (TopicItem topicItem : topics) {
            if (event.getTagId().equals(topicItem.getSubscription_idsOne())) {
                doUpdate = true;
                topicItem.setSub(event.getSubStatus() == 1);
                topicItem.setPush(event.getPush());
                break;
            }
        }

        if (doUpdate) {
            topicAdapter.setTopics(topics);
        }
    }

    /**
     * Applies a subscription change to the first topic whose id equals tag. It is marked
     * subscribed when subInfo is 1 and its push value is set to type. The success flag is not
     * consulted, and the section is refreshed even without a match.
     */
    @Override
    public void onTagStatusChanged(String tag, boolean success, int type, int subInfo) {
        if (topicAdapter == null) {
            return;
        }

        List<TopicItem> topics = new ArrayList<>();
        topics.addAll(topicAdapter.getTopics());
        for (TopicItem topicItem : topics) {
            if (tag.equals(topicItem.getSubscription_idsOne())) {
                topicItem.setSub(subInfo == 1);
                topicItem.setPush(type);
                break;
            }
        }

        topicAdapter.setTopics(topics);
    }

    @Override
    public <T> LifecycleTransformer<T> bindActivityEvent(@NonNull ActivityEvent event) {
        return null;
    }

    @Override
    public void showTags(ImageView imageView, List<Tag> data) {

    }
}
