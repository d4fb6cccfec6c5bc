/*
 * Shows one news tab as a single list built from many block adapters stacked inside one
 * AdapterWrapper on a VirtualLayoutManager. A load runs through listPresenter: selectTab for the
 * tab that isRecommendTab accepts, loadPage for any other tab. The result comes back through
 * showNews, which fills the blocks from top to bottom: header banner, slides, warning block,
 * reports, live and card items, audio blocks, and then the news list split among the reference,
 * portrait and main adapters around the topics and portrait videos. Other presenters and EventBus
 * events feed in ads, elite data and topic subscription state, and these update the same adapters.
 * Views and presenters are set up in onCreateView and onViewCreated and released in onDestroyView,
 * while the EventBus registration and the player listener last until onDestroy.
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
import com.nordevan.lgd.biz.presenter.UserVipPresenter;
import com.nordevan.lgd.biz.vipstatus.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.device.bean.Push;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.device.subscription.SubscribeContract;
import com.nordevan.lgd.biz.device.subscription.SubscribePresenterImpl;
import com.nordevan.lgd.biz.news.NewsContract;
import com.nordevan.lgd.biz.news.VIPInfoBlockAdapter;
import com.nordevan.lgd.biz.news.adapter.AudioHotBlockListAdapter;
import com.nordevan.lgd.biz.news.adapter.EliteNewsAdapter;
import com.nordevan.lgd.biz.news.adapter.EliteWarnAdapter;
import com.nordevan.lgd.biz.news.adapter.ImgHeaderAdapter;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.adapter.PortraitVideoAdapter;
import com.nordevan.lgd.biz.news.adapter.ReportListAdapter;
import com.nordevan.lgd.biz.news.adapter.SlideAdapter;
import com.nordevan.lgd.biz.news.adapter.TopicAdapter;
import com.nordevan.lgd.biz.news.adapter.VipLiveSingleAdapter;
import com.nordevan.lgd.biz.news.audio.AudioContract;
import com.nordevan.lgd.biz.news.audio.AudioPresenter;
import com.nordevan.lgd.biz.news.event.NewsSubscribeEvent;
import com.nordevan.lgd.biz.news.bean.AudioHotBlock;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.NavBarAdBean;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.SubscriptionListBean;
import com.nordevan.lgd.biz.news.bean.TopicCategoryItem;
import com.nordevan.lgd.biz.news.bean.TopicItem;
import com.nordevan.lgd.biz.news.topic.TopicContract;
import com.nordevan.lgd.biz.news.topic.TopicPresenterImpl;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.vip.VipNewsFragment;
import com.nordevan.lgd.biz.vip.bean.EliteData;
import com.nordevan.lgd.biz.vip.bean.HasAd;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.biz.vip.dialog.AlertAd;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for several presenter contracts at once, so each presenter result lands in one
 * of the overrides below. Many of those overrides are left empty because this tab does not use
 * that kind of result.
 */
public class EliteFragment extends PagerFragment implements AdContract.View2, VipContract.VipView,
        LoginContract.LoginView, SubscribeContract.SubscribeView, NewsContract.NewsView, AudioContract.AudioCollectionView, HybirdContract.NewsView, TopicContract.TagStatusView {


    @BindView(R.id.rvHybird)
    RecyclerView rvHybird;
    @BindView(R.id.card_ad)
    CardView cardAd;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    @BindView(R.id.cl_vip)
    ConstraintLayout clVip;
    @BindView(R.id.img_open)
    ImageView imgOpen;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_big)
    ImageView imgBig;
    @BindView(R.id.img_trumpet)
    ImageView imgTrumpet;
    /**
     * Drives the tab's list loads (first page, refresh, load more and reload when the vip status
     * changes), and its results arrive in showNews and appendNews.
     */
    private HybirdContract.NewsPresenter listPresenter;
    private LoginPresenter dataPresenter;
    private AudioPresenter audioPresenter;
    /**
     * Last page passed to showNews. Its hot block list has had its card entries removed by
     * showNews.
     */
    private NewsData newsData;
    /**
     * Only isVip is used here, to choose which banners pickRandomBanner may pick from.
     */
    private UserVipPresenter vipHelper = new UserVipPresenter();
    private SlideAdapter slideAdapter;
    private ReportListAdapter reportAdapter;
    private ImgHeaderAdapter imgHeaderAdapter;
    private VipLiveSingleAdapter vipLiveAdapter;
    private AudioHotBlockListAdapter audioHotAdapter;
    /**
     * Holds the rest of the news list after the reference and portrait adapters take their leading
     * items, and it is the only block adapter that loads more pages.
     */
    private EliteNewsAdapter mainNewsAdapter;
    private EliteNewsAdapter portraitNewsAdapter;
    private PortraitVideoAdapter portraitVideoAdapter;
    private TopicAdapter topicAdapter;
    private EliteNewsAdapter referenceAdapter;
    private AdPresenter statPresenter;
    private SubscribePresenterImpl devicePresenter;
    private AdapterWrapper adapterWrapper;
    private EliteWarnAdapter warnAdapter;
    /**
     * Latest ad from showSingleAd, possibly null. showNews inserts it again each time it rebuilds
     * the main list.
     */
    private SingleAd singleAd;
    /**
     * Set to the clicked adapter's item count before each play request; stays -1 until the first
     * one.
     */
    private int pendingPlayPosition = -1;
    /**
     * Read back in onViewCreated from the arguments that newInstance stored. Most methods below
     * depend on it for the tab's id and name.
     */
    public NavBar navBar;
    private boolean initialized = false;
    /**
     * Holds the last vip status given to onVipStatusChanged. Starting at -1 means the first real
     * status always counts as a change.
     */
    private int lastNavId = -1;

    private int lastIndex = -1;
    /**
     * Both animations are created on first use and reused after that, so their distance is fixed
     * by the card height at that moment.
     */
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * Last non-null value from showEliteData. It lets refreshWarnAdapter fill a warning adapter
     * that it creates after the data arrived.
     */
    private EliteData eliteData;
    private VipStatusPresenter mainPresenter;
    // vertical scroll accumulated since the list was last idle
    private int scrollOffset;

    /**
     * The NavBar is put in the arguments under the key that onViewCreated reads. That way the
     * fragment can be recreated by the system without losing its tab.
     */
    public static Fragment newInstance(NavBar navBar) {
        Fragment fragment = new EliteFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", navBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_for_news;
    }

    /**
     * Bound in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private final String simpleName = getClass().getSimpleName();
    private TopicContract.TopicPresenter topicPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so topic subscription events reach
        // onEvenBusSub for the fragment's whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Removed only in onDestroy. mainNewsAdapter is null-checked inside the listener, so
        // callbacks can arrive before any news is shown.
        FmPlayerManager.getInstance().addPlayStateListener(playerListener);

        listPresenter = new HybirdPresenter(this);
        audioPresenter = new AudioPresenter(this);

        // Must run before anything that reads navBar, including loadData, which the else branch
        // below may call.
        navBar = getArguments().getParcelable("data");
        Logger.d("第一次加载 onViewCreated: " + JsonUtils.toJson(navBar));
        dataPresenter = new LoginPresenter(this);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        rvHybird.setLayoutManager(layoutManager);
        devicePresenter = new SubscribePresenterImpl(this);
        statPresenter = new AdPresenter(this);
        topicPresenter = new TopicPresenterImpl(this);
        mainPresenter = new VipStatusPresenter(this);
        mainPresenter.release();

        // A private pool lets up to 10 views of type 0 be kept for reuse across all the stacked
        // adapters.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 10);
        rvHybird.setRecycledViewPool(recycledViewPool);
        ((SimpleItemAnimator) rvHybird.getItemAnimator()).setSupportsChangeAnimations(false);
        adapterWrapper = new AdapterWrapper(layoutManager);
        rvHybird.setAdapter(adapterWrapper);

        // disableVisibleLoad is called in showNews, and this branch runs only when
        // isVisibleLoadEnabled is false. When the view is recreated, it re-adds every adapter that
        // already exists to the new wrapper in a fixed top-to-bottom order and shows the content,
        // without loading again.
        if (!isVisibleLoadEnabled()) {
            if (imgHeaderAdapter != null) {
                adapterWrapper.addAdapter(imgHeaderAdapter);
            }
            if (slideAdapter != null) {
                adapterWrapper.addAdapter(slideAdapter);
            }
            if (vipInfoAdapter != null) {
                adapterWrapper.addAdapter(vipInfoAdapter);
            }
            if (warnAdapter != null) {
                adapterWrapper.addAdapter(warnAdapter);
            }
            if (reportAdapter != null) {
                adapterWrapper.addAdapter(reportAdapter);
            }
            if (vipLiveAdapter != null) {
                adapterWrapper.addAdapter(vipLiveAdapter);
            }
            if (audioHotAdapter != null) {
                adapterWrapper.addAdapter(audioHotAdapter);
            }
            if (referenceAdapter != null) {
                adapterWrapper.addAdapter(referenceAdapter);
            }
            if (topicAdapter != null) {
                adapterWrapper.addAdapter(topicAdapter);
            }
            if (portraitNewsAdapter != null) {
                adapterWrapper.addAdapter(portraitNewsAdapter);
            }
            if (portraitVideoAdapter != null) {
                adapterWrapper.addAdapter(portraitVideoAdapter);
            }
            if (mainNewsAdapter != null) {
                adapterWrapper.addAdapter(mainNewsAdapter);
            }
            loadingLayout.showContent();
        } else {
            // When visible loading is still on, a saved state that holds true under the key read
            // here starts a load at once. Any exception while reading it is printed and otherwise
            // ignored.
            try {
                if (savedInstanceState != null) {
                    boolean isVisible = savedInstanceState.getBoolean("fragmentation_invisible_when_leave");
                    if (isVisible) {
                        loadData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A pull-to-refresh reloads the list the same way loadData does and reloads the tab's
        // middle ad. It then logs the action with the tab name.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (isRecommendTab()) {
                    listPresenter.selectTab(navBar.getId());
                } else {
                    listPresenter.loadPage(navBar.getId());
                }
                if (navBar != null) {
                    statPresenter.loadTabAd("news_middle", navBar.getName(), "image_label");
                }
                SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList(navBar.getName()));
            }
        });

        // onScrolled adds up dy while the list moves, and the idle callback reads and resets that
        // total. Example: a drag of 300 px down followed by 120 px up leaves 180, so the card
        // slides out.
        rvHybird.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    // Every path through the idle branch resets the total, so each idle state
                    // judges only the scrolling since the previous one.
                    if (!isRecommendTab()) {
                        scrollOffset = 0;
                        return;
                    }
                    if (!hasWideImageCard()) {
                        scrollOffset = 0;
                        return;
                    }
                    // the ad card comes back after scrolling up and leaves after scrolling down
                    if (scrollOffset < 0) {
                        slideInView(cardAd);
                    } else if (scrollOffset > 0) {
                        slideOutView(cardAd);
                    }
                    scrollOffset = 0;
                }
            }

        });

        // Retry from the loading view goes through autoRefresh, so it runs the same refresh
        // listener as a pull.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });


        // Watches the stored login token until the fragment is destroyed, so that a login or
        // logout refreshes the list.
        SpHelper.getInstance().observe("loginToken")
                .compose(HttpTransformers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<String>() {


                    // Counts the values received, which tells the first one apart from later ones.
                    int count;

                    @Override
                    protected void onSuccess(@Nullable String s) throws Exception {
                        // the first value is the current token; only later changes trigger a refresh
                        if (count > 0) {
                            refreshLayout.autoRefresh();
                        }
                        count++;
                    }
                });

    }


    /**
     * True only on the tab that isRecommendTab accepts, and only when the app-wide current ad has
     * data and extras, is not closed, and has one of the two card types checked here.
     */
    public boolean hasWideImageCard() {
        if (!isRecommendTab()) {
            return false;
        }
        return JinApplication.currentAd != null
                && JinApplication.currentAd.getData() != null
                && JinApplication.currentAd.getData().getExtras() != null
                && !JinApplication.currentAd.getData().isClose()
                && ("wide_image".equals(JinApplication.currentAd.getData().getType())
                || "image_card_1".equals(JinApplication.currentAd.getData().getType()));
    }

    /**
     * The card starts below its resting place by its height plus 100 px and moves up to it in 400
     * ms. fillAfter keeps it at the end position. Example: with a 200 px card the animation starts
     * 300 px down.
     */
    public void slideInView(View view) {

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

        // When this same animation is already on the view and has started, the call returns
        // without restarting it. Several idle events in the same direction therefore do not replay
        // it.
        if (showAnimation.equals(view.getAnimation()) && view.getAnimation().hasStarted()) {
            return;
        }
        view.startAnimation(showAnimation);

    }

    /**
     * This is the mirror of slideInView. The card moves from its resting place down by its height
     * plus 100 px, and fillAfter keeps it hidden there.
     */
    public void slideOutView(View view) {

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

    /**
     * Undoes the EventBus registration from onCreate and the player listener from onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        FmPlayerManager.getInstance().removePlayStateListener(playerListener);
    }

    /**
     * The presenter subscriptions are cleared before the view goes away, so that no result reaches
     * views that are about to be unbound.
     */
    @Override
    public void onDestroyView() {
        devicePresenter.clearDisposables();
        listPresenter.clearDisposables();
        audioPresenter.clearDisposables();
        statPresenter.clearDisposables();
        dataPresenter.clearDisposables();
        mainPresenter.clearDisposables();
        topicPresenter.clearDisposables();
        super.onDestroyView();


        // Releases the ButterKnife bindings made in onCreateView. After this, the bound view
        // fields must not be touched until the view is created again.
        unbinder.unbind();


    }

    /**
     * Called for the first visible load. It shows the loading view, and showNews or the network
     * state callback later replaces it.
     */
    @Override
    protected void loadData() {
        Logger.d("第一次加载：" + navBar.getName());
        loadingLayout.showLoading();
        if (isRecommendTab()) {
            listPresenter.selectTab(navBar.getId());
        } else {
            listPresenter.loadPage(navBar.getId());
        }
    }

    private boolean isRecommendTab() {
        // All three conditions must hold: the parent fragment is a VipNewsFragment, navBar is set,
        // and the tab name equals the fixed name checked here.
        return getParentFragment() instanceof VipNewsFragment && navBar != null && "推荐".equals(navBar.getName());
    }


    /**
     * On every play or pause of the shared player, the wrapper refreshes the audio items of the
     * main list so their play state is redrawn.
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
     * Adds nothing beyond the parent's behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The reflection and the tab ad reload both run before super.onResume. Any exception they
     * throw is printed and does not stop the resume.
     */
    @Override
    public void onResume() {
        try {
            // mark the fragment as already shown once
            VisibleDelegate delegate = getSupportDelegate().getVisibleDelegate();
            if (delegate != null) {

                // Writes false into the visible delegate's private mIsFirstVisible field by
                // reflection.
                ReflectUtils.reflect(delegate).field("mIsFirstVisible", false);
            }

            if (navBar != null) {
                // The tab's middle ad is requested again on each resume, as well as on each
                // pull-to-refresh.
                statPresenter.loadTabAd("news_middle", navBar.getName(), "image_label");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();


    }

    /**
     * Replaces the header image with a banner picked from the page, or removes the header when no
     * banner fits.
     */
    private void loadBannerAd(NewsData newsData) {
        // random banner picked by vip status
        NavBarAdBean randomAd = pickRandomBanner(newsData);
        if (randomAd != null) {
            showHeaderAd(randomAd.getImg(), randomAd.getRedirect_url());
        } else {
            showHeaderAd((String) null, null);
        }

    }

    /**
     * Returns null when the page has no banners or none match the user.
     */
    private NavBarAdBean pickRandomBanner(NewsData newsData) {
        if (newsData.getBanners() == null || newsData.getBanners().size() == 0) {
            return null;
        }

        // Vip users may only get banners flagged 1, and other users only banners flagged 0. A
        // banner with any other flag is never picked.
        List<NavBarAdBean> furtherBeans = new ArrayList<>();
        for (NavBarAdBean navBarAdBean : newsData.getBanners()) {
            if (vipHelper.isVip()) {
                if (1 == navBarAdBean.getVip()) {
                    furtherBeans.add(navBarAdBean);
                }
            } else {
                if (navBarAdBean.getVip() == 0) {
                    furtherBeans.add(navBarAdBean);
                }
            }
        }
        if (furtherBeans.size() == 0) {
            return null;
        }

        // Example: with 3 matching banners and random 0.7, 3 × 0.7 = 2.1 truncates to index 2.
        double random = Math.random();

        // Truncating size * random gives every index from 0 to size - 1, and never size,
        // because random is below 1. Every entry gets the same share.
        return furtherBeans.get((int) (furtherBeans.size() * random));

    }

    public void refreshWarnAdapter() {
        // the warning block only belongs to the tab with id 74
        if (navBar.getId() != 74) {
            return;
        }

        // The adapter is created at most once, on the first page of that tab. It gets eliteData at
        // creation and again on every refresh, so a value that showEliteData stored earlier is
        // applied.
        if (warnAdapter == null) {
            warnAdapter = new EliteWarnAdapter(navBar.getName());
            warnAdapter.setEliteData(eliteData);
            adapterWrapper.addAdapter(warnAdapter);
            rvHybird.setAdapter(adapterWrapper);
        }
        warnAdapter.setEliteData(eliteData);
        warnAdapter.notifyDataSetChanged();

    }


    /**
     * Shows the header image ad, or removes it when there is no image.
     */
    private void showHeaderAd(String img, String redirectUrl) {
        // isEmpty is true for both null and the empty string, so either one removes the header
        // block.
        if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) img)) {
            if (imgHeaderAdapter != null) {
                adapterWrapper.removeAdapter(imgHeaderAdapter);
                rvHybird.setAdapter(adapterWrapper);
                // Nulling the field lets the next non-empty image create and add a fresh adapter.
                imgHeaderAdapter = null;
            }
            return;
        }
        // The adapter is added at most once while it exists. Later calls only swap its image and
        // link.
        if (imgHeaderAdapter == null) {
            imgHeaderAdapter = new ImgHeaderAdapter(navBar.getName());
            adapterWrapper.addAdapter(imgHeaderAdapter);
            rvHybird.setAdapter(adapterWrapper);
        }
        imgHeaderAdapter.setHeaderData(img, redirectUrl);
    }

    /**
     * Re-added in onViewCreated when it is not null. No other assignment or use of it appears
     * here.
     */
    private VIPInfoBlockAdapter vipInfoAdapter;

    @Override
    public void showNews(NewsData newsData) {
        this.newsData = newsData;
        // Requests the discount data and turns off visible loading on every page. The
        // onViewCreated branch depends on that second call.
        dataPresenter.fetchEliteDiscount();
        disableVisibleLoad();
        loadBannerAd(newsData);

        // An empty or missing slide list leaves any existing slide adapter with its old slides.
        if (newsData.getSlides() != null && newsData.getSlides().size() != 0) {
            if (slideAdapter == null) {
                slideAdapter = new SlideAdapter(navBar.getName(), getPageTitle());
                adapterWrapper.addAdapter(slideAdapter);
            }
            slideAdapter.setSlides(newsData.getSlides());
        }

        refreshWarnAdapter();

        if (newsData.getExclusive_report() != null && newsData.getExclusive_report().size() != 0) {
            if (reportAdapter == null) {
                reportAdapter = new ReportListAdapter(navBar.getName(), "", getStatisticPath(), getPageTitle());
                adapterWrapper.addAdapter(reportAdapter);
            }
            reportAdapter.setReports(newsData.getExclusive_report());
        }


        // Collects the items of the live block: the first push, if there is one, followed by every
        // card-style hot block whose list has entries. Example: 3 pushes plus one card block with
        // 2 entries and one block of another style gives [push 0, card block].
        List<Object> vipLiveAdapterItems = new ArrayList<>();
        if (adapterWrapper != null && newsData.getPushList() != null && newsData.getPushList().size() > 0) {
            vipLiveAdapterItems.add(newsData.getPushList().get(0));
        }

        if (newsData.getHot_block() != null && newsData.getHot_block().size() > 0) {
            for (AudioHotBlock audioHotBlock : newsData.getHot_block()) {
                if ("card".equals(audioHotBlock.getDisplay_type()) && audioHotBlock.getList() != null && audioHotBlock.getList().size() > 0) {
                    vipLiveAdapterItems.add(audioHotBlock);
                }
            }
        }
        // An empty collection leaves any existing live adapter unchanged. Otherwise the adapter is
        // either created with the items or given them and notified through the wrapper.
        if (vipLiveAdapterItems.size() > 0) {
            if (vipLiveAdapter == null) {
                vipLiveAdapter = new VipLiveSingleAdapter(vipLiveAdapterItems, navBar.getName(), getPageTitle());
                adapterWrapper.addAdapter(vipLiveAdapter);
            } else {
                vipLiveAdapter.setItems(vipLiveAdapterItems);
                adapterWrapper.notifyAdapterChanged(vipLiveAdapter);
            }
        }

        if (newsData.getHot_block() != null && newsData.getHot_block().size() > 0) {

            // card blocks are already shown by the live adapter above
            for (int i = newsData.getHot_block().size() - 1; i >= 0; i--) {

                if ("card".equals(newsData.getHot_block().get(i).getDisplay_type())) {
                    newsData.getHot_block().remove(i);
                }
            }
            if (newsData.getHot_block().size() > 0) {
                if (audioHotAdapter == null) {
                    audioHotAdapter = new AudioHotBlockListAdapter(navBar.getName(), getPageTitle());
                    adapterWrapper.addAdapter(audioHotAdapter);
                }
                audioHotAdapter.setBlocks(newsData.getHot_block());
            }
        }
        // number of list items already shown above the main list
        int consumeCount = 0;
        // The topic block applies only when the page has hot topics. It takes up to the first two
        // news items into a reference adapter above it. Example: a list of 10 gives consumeCount
        // 2, so items 0 and 1 go there.
        if (newsData.getHot_topics() != null && newsData.getHot_topics().getTotal() != 0) {

            if (newsData.getList() != null) {
                consumeCount = Math.min(2, newsData.getList().size());
                if (consumeCount != 0) {

                    if (referenceAdapter == null) {
                        referenceAdapter = new EliteNewsAdapter(navBar.getName(), 0, getStatisticPath(), getPageTitle());
                        referenceAdapter.setTabName("参考页");
                        referenceAdapter.disableLoadMore();
                        // Both the play icon and the fm view start or pause audio at once when
                        // text-to-speech is not speaking. Otherwise a confirmation dialog runs the
                        // same action only after the positive button.
                        referenceAdapter.setOnItemChildClickListener(new NewsAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(View view, NewsItem newsItem) {
                                if (view.getId() == R.id.iv_play) {
                                    if (!TextToSpeechHelper.isSpeaking()) {
                                        pendingPlayPosition = referenceAdapter.getItemCount();
                                        onPlayClick(view, newsItem);
                                    } else {
                                        PromptDialog promptDialog = new PromptDialog(getActivity());
                                        promptDialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                        promptDialog.setPositiveText("继续");
                                        promptDialog.setNegativeText("取消");
                                        promptDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                            @Override
                                            public void onPositiveClick(View v) {
                                                promptDialog.hide();
                                                pendingPlayPosition = referenceAdapter.getItemCount();
                                                onPlayClick(view, newsItem);
                                            }

                                            @Override
                                            public void onNegativeClick(View v) {
                                                promptDialog.hide();
                                            }
                                        });
                                        promptDialog.show();
                                    }
                                } else if (view.getId() == R.id.fm) {
                                    if (!TextToSpeechHelper.isSpeaking()) {
                                        pendingPlayPosition = referenceAdapter.getItemCount();
                                        onPlayClick(view, newsItem);
                                    } else {
                                        PromptDialog promptDialog = new PromptDialog(getActivity());
                                        promptDialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                        promptDialog.setPositiveText("继续");
                                        promptDialog.setNegativeText("取消");
                                        promptDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                            @Override
                                            public void onPositiveClick(View v) {
                                                promptDialog.hide();
                                                pendingPlayPosition = referenceAdapter.getItemCount();
                                                onPlayClick(view, newsItem);
                                            }

                                            @Override
                                            public void onNegativeClick(View v) {
                                                promptDialog.hide();
                                            }
                                        });
                                        promptDialog.show();
                                    }
                                }
                            }
                        });
                        adapterWrapper.addAdapter(referenceAdapter);
                    }

                    // subList is a view of the page's list, not a copy, and it covers items 0 to
                    // consumeCount - 1.
                    referenceAdapter.replaceItems(newsData.getList().subList(0, consumeCount));
                }
            }
            // The topic adapter and its listeners are set up only once. Later pages just replace
            // its topics.
            if (topicAdapter == null) {
                topicAdapter = new TopicAdapter(navBar.getName(), getPageTitle());
                adapterWrapper.addAdapter(topicAdapter);
                // A tap on the block's header opens the subscribe screen. The statistic path is
                // extended by one more segment.
                topicAdapter.setOnItemChildClickListener(new SingleViewAdapter.OnItemChildClickListener() {
                    @Override
                    public void onChildClick(View view) {
                        ARouter.getInstance().build("/app/SubscribeActivity").withString("JStatisticPath", getStatisticPath() + "|热门专题").navigation();

                    }
                });

                topicAdapter.setOnSubPushListener(new TopicAdapter.SubPushListener() {
                    @Override
                    public void onSubPush(TopicItem t) {
                        // The new state is the opposite of the topic's current one. The adapter is
                        // updated later through onTagStatusChanged.
                        if (t.isSub()) {
                            // The two numbers are passed as equal pairs, both 0 for the
                            // unsubscribe branch and both 1 for the subscribe branch.
                            // onTagStatusChanged later reads them as push and subFlag.
                            topicPresenter.updateTagStatus("推荐", t.getSubscription_idsOne(), 0, 0);
                        } else {
                            topicPresenter.updateTagStatus("推荐", t.getSubscription_idsOne(), 1, 1);
                        }
                    }
                });
            }
            topicAdapter.setTopics(newsData.getHot_topics().getList());
            // load subscription and push state of the shown topics
            String subsIds = "";
            for (TopicItem e : newsData.getHot_topics().getList()) {
                subsIds += e.getSubscription_idsOne() + ",";
            }
            if (subsIds.length() > 0) {
                subsIds = subsIds.substring(0, subsIds.length() - 1);
            }
            devicePresenter.loadPushes(subsIds);
        }


        // Portrait videos take the next up to two news items after those already used. Example:
        // with topics and a list of 10, fillCount is 2 and consumeCount becomes 4, so items 2 and
        // 3 go here. Without topics, items 0 and 1 go here.
        if (newsData.getPortrait_videos() != null) {
            if (newsData.getList() != null) {
                int fillCount = Math.min(consumeCount, newsData.getList().size());
                // When the earlier blocks have used every item, no portrait news adapter is added
                // or updated.
                if (fillCount != newsData.getList().size()) {
                    if (portraitNewsAdapter == null) {
                        portraitNewsAdapter = new EliteNewsAdapter(navBar.getName(), 0);
                        portraitNewsAdapter.setTabName("参考页");
                        portraitNewsAdapter.disableLoadMore();
                        adapterWrapper.addAdapter(portraitNewsAdapter);
                    }
                    consumeCount = Math.min(fillCount + 2, newsData.getList().size());
                    portraitNewsAdapter.replaceItems(newsData.getList().subList(fillCount, consumeCount));
                }
            }

            if (portraitVideoAdapter == null) {
                portraitVideoAdapter = new PortraitVideoAdapter();
                adapterWrapper.addAdapter(portraitVideoAdapter);
            }
            portraitVideoAdapter.setVideoList(newsData.getPortrait_videos());
        }

        // Whatever the earlier blocks did not use goes to the main list. Example: a list of 10
        // with consumeCount 4 leaves items 4 to 9. A list fully used leaves the main adapter
        // untouched.
        if (newsData.getList() != null) {
            int fillCount = Math.min(consumeCount, newsData.getList().size());
            if (fillCount != newsData.getList().size()) {
                if (mainNewsAdapter == null) {
                    mainNewsAdapter = new EliteNewsAdapter(navBar.getName(), 0, getStatisticPath(), getPageTitle());
                    mainNewsAdapter.setTabName("参考页");
                    // Only the main list loads more pages, and it asks the presenter by the tab
                    // id.
                    mainNewsAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            listPresenter.setTabIndex(navBar.getId());
                        }
                    });
                    // Follows the same play or confirm rules as the reference list.
                    // pendingPlayPosition is taken from this adapter's item count.
                    mainNewsAdapter.setOnItemChildClickListener(new NewsAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(View view, NewsItem newsItem) {
                            if (view.getId() == R.id.iv_play) {
                                if (!TextToSpeechHelper.isSpeaking()) {
                                    pendingPlayPosition = mainNewsAdapter.getItemCount();
                                    onPlayClick(view, newsItem);
                                } else {
                                    PromptDialog promptDialog = new PromptDialog(getActivity());
                                    promptDialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                    promptDialog.setPositiveText("继续");
                                    promptDialog.setNegativeText("取消");
                                    promptDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                        @Override
                                        public void onPositiveClick(View v) {
                                            promptDialog.hide();
                                            pendingPlayPosition = mainNewsAdapter.getItemCount();
                                            onPlayClick(view, newsItem);
                                        }

                                        @Override
                                        public void onNegativeClick(View v) {
                                            promptDialog.hide();
                                        }
                                    });
                                    promptDialog.show();
                                }
                            } else if (view.getId() == R.id.fm) {
                                if (!TextToSpeechHelper.isSpeaking()) {
                                    pendingPlayPosition = mainNewsAdapter.getItemCount();
                                    onPlayClick(view, newsItem);
                                } else {
                                    PromptDialog promptDialog = new PromptDialog(getActivity());
                                    promptDialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                    promptDialog.setPositiveText("继续");
                                    promptDialog.setNegativeText("取消");
                                    promptDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                        @Override
                                        public void onPositiveClick(View v) {
                                            promptDialog.hide();
                                            pendingPlayPosition = mainNewsAdapter.getItemCount();
                                            onPlayClick(view, newsItem);
                                        }

                                        @Override
                                        public void onNegativeClick(View v) {
                                            promptDialog.hide();
                                        }
                                    });
                                    promptDialog.show();
                                }
                            }

                        }
                    });
                    adapterWrapper.addAdapter(mainNewsAdapter);

                }
                // The copy lets the ad be inserted without changing the page's own list.
                List<NewsItem> dataList = new ArrayList();
                dataList.addAll(newsData.getList().subList(fillCount, newsData.getList().size()));
                // The ad goes in only when it has data and extras, when the app-wide flag map has
                // no entry for its tab name joined to its display value by an underscore, and when
                // its index is at most the list size. Example: index 3 in a 6-item list lands at
                // position 3, and index 6 is appended at the end.
                if (singleAd != null) {
                    if (singleAd.getData() != null) {
                        if (singleAd.getData().getExtras() != null) {
                            if (!JinApplication.tagFlags.containsKey(singleAd.getTabName() + "_" + singleAd.getDisplay())) {
                                if (singleAd.getData().getExtras().getIndex() <= dataList.size()) {
                                    NewsItem singleAdItem = new NewsItem();
                                    singleAdItem.setSingleAd(singleAd);
                                    dataList.add(singleAd.getData().getExtras().getIndex(), singleAdItem);
                                }

                            }
                        }
                    }
                }
                mainNewsAdapter.replaceItems(dataList);
            }
        }

        // Each new page returns the list to the top.
        rvHybird.scrollToPosition(0);

    }

    /**
     * Joins the page title, a fixed segment and the tab name with "|". Adapters and routing use it
     * for statistics.
     */
    @Override
    protected String getStatisticPath() {
        return getPageTitle() + "|内容块" + "|" + navBar.getName();
    }


    /**
     * The view's tag holds its play state. A tag of "pause" starts this item through the audio
     * presenter and switches the tag to "play". Any other tag, including null, pauses the shared
     * player and tells the float window's listener that playback stopped. The tab name is recorded
     * and the action logged in both cases.
     */
    private void onPlayClick(View view, NewsItem newsItem) {
        String tag = (String) view.getTag();
        if ("pause".equals(tag)) {
            SessionUtil.setTabStr(navBar.getName());
            view.setTag("play");
            audioPresenter.playAudio(newsItem, true, navBar.getName());
            SessionModule.instance().sendLogSelectFuncId("点击音频播放", newsItem.getId(), newsItem.getType(), Collections.singletonList(navBar.getName()));
        } else {
            SessionUtil.setTabStr(navBar.getName());
            view.setTag("pause");
            FmPlayerManager.getInstance().pause();
            if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }
            SessionModule.instance().sendLogSelectFuncId("暂停播放", newsItem.getId(), newsItem.getType(), Collections.singletonList(navBar.getName()));
        }
    }

    /**
     * Only the main adapter receives further pages, so it must already exist from showNews.
     */
    @Override
    public void appendNews(NewsData newsData) {
        mainNewsAdapter.appendItems(newsData.getList());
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
     * True shows the loading footer of the main list, and false shows its no-more footer. The call
     * is ignored before the main list exists.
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
     * Clears the main adapter's load-more request state once a page request has finished.
     */
    @Override
    public void finishLoadMore() {
        if (mainNewsAdapter != null) {
            mainNewsAdapter.resetLoadMoreRequested();
        }
    }

    /**
     * Needs the topic adapter that showNews creates when a page has hot topics.
     */
    @Override
    public void showTopics(List<TopicItem> topics) {
        topicAdapter.setTopics(topics);
    }

    @Override
    public void onNetworkStateChanged(final boolean connected) {
        super.onNetworkStateChanged(connected);
        // The refresh is finished as a success only when connected. Only a connection switches the
        // loading view to the content.
        refreshLayout.finishRefresh(connected);
        if (connected) {
            loadingLayout.showContent();
        }
    }


    @Override
    public void showEliteData(EliteData eliteData) {

        // A null value keeps the previous data for the warning block.
        if (eliteData == null) {
            return;
        }
        this.eliteData = eliteData;
        if (warnAdapter != null) {
            warnAdapter.setEliteData(eliteData);
        }

    }

    /**
     * The ad is stored first so that the next showNews also inserts it. Any rebuild happens only
     * once the main list has items.
     */
    @Override
    public void showSingleAd(SingleAd singleAd) {
        this.singleAd = singleAd;

        if (mainNewsAdapter == null) {
            return;
        }
        if (mainNewsAdapter.getItems() == null) {
            return;
        }
        List<NewsItem> newsList = new ArrayList<>();
        newsList.addAll(mainNewsAdapter.getItems());
        // drop a previous ad item among the first 20 entries
        int limit = mainNewsAdapter.getItems().size();
        if (mainNewsAdapter.getItems().size() > 20) {
            limit = 20;
        }
        for (int i = 0; i < limit; i++) {

            if (newsList.size() < i) {
                break;
            }
            if (newsList.get(i).getSingleAd() != null) {
                newsList.remove(i);
                break;
            }
        }

        // insert the new ad at the index it asks for
        if (singleAd != null) {
            if (singleAd.getData() != null) {
                if (singleAd.getData().getExtras() != null) {
                    if (!JinApplication.tagFlags.containsKey(singleAd.getTabName() + "_" + singleAd.getDisplay())) {
                        if (singleAd.getData().getExtras().getIndex() <= newsList.size()) {
                            NewsItem singleAdItem = new NewsItem();
                            singleAdItem.setSingleAd(singleAd);
                            newsList.add(singleAd.getData().getExtras().getIndex(), singleAdItem);
                        }

                    }
                }
            }
        }

        if (mainNewsAdapter != null) {
            mainNewsAdapter.replaceItems(newsList);
        }
    }

    /**
     * Reloads the recommend tab when the vip status changes.
     */
    @Override
    public void onVipStatusChanged(Integer newVipStatus) {
        // Reloads only when the status differs from the last one, so a repeated status does not
        // refetch the list.
        if (lastNavId != newVipStatus) {
            lastNavId = newVipStatus;
            if (isRecommendTab() && listPresenter != null) {
                listPresenter.selectTab(navBar.getId());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding here, after the parent builds the view, makes the bound fields ready before
        // onViewCreated uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Fixed title that feeds getStatisticPath and the block adapters.
     */
    @Override
    public String getPageTitle() {
        return "参考页";
    }

    /**
     * Error messages from the presenters are not shown by this tab.
     */
    @Override
    public void onError(String s) {

    }

    @Override
    public void showAudioDetail(AudioDetail detail) {


    }

    @Override
    public void showHasAd(HasAd hasAd) {

    }

    @Override
    public void showAlert(AlertAd alertAd) {
    }

    @Override
    public void showQuickAd(SingleAd singleAd) {
    }

    @Override
    public void showStreamAd(SingleAd singleAd) {
    }

    @Override
    public void showPlayState(String state, NewsItem newsItem) {

    }

    @Override
    public void showNews(List<NewsItem> newsItems) {
    }

    @Override
    public void appendNews(List<NewsItem> newsItems) {
    }

    @Override
    public void showNewsPage(List<NewsItem> list, int pageIndex) {

    }

    @Override
    public void onNavBarsLoaded(List<NavBar> navBars) {

    }

    @Override
    public <T> LifecycleTransformer<T> bindActivityEvent(@NonNull ActivityEvent event) {
        return null;
    }

    /**
     * Marks as subscribed every topic whose id matches a push and copies that push's flag. Topics
     * with no match keep their current state. The new list holds the same topic objects, so the
     * adapter's items are changed in place before setTopics.
     */
    @Override
    public void showPushList(PushList pushList) {

        if (pushList.getData() == null) {
            return;
        }
        if (topicAdapter == null) {
            return;
        }
        List<TopicItem> tags = new ArrayList<>();
        tags.addAll(topicAdapter.getTopics());
        for (Push push : pushList.getData()) {
            for (TopicItem t : tags) {

                if (push.getTagId().equals(t.getSubscription_idsOne())) {
                    t.setSub(true);
                    t.setPush(push.getPush());
                }
            }
        }
        topicAdapter.setTopics(tags);

    }

    @Override
    public void showSubscriptions(List<SubscriptionListBean> list) {

    }

    @Override
    public void showKickout(String message) {

    }


    /**
     * Applies an update posted on the EventBus to the first topic with the same tag id. A sub
     * status of 1 means subscribed, and any other value clears it. The adapter is reset only when
     * a topic matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenBusSub(NewsSubscribeEvent addPushEvent) {
        if (topicAdapter == null) {
            return;
        }

        List<TopicItem> tags = new ArrayList<>();
        tags.addAll(topicAdapter.getTopics());
        boolean changed = false;
        for (TopicItem t : tags) {
            if (addPushEvent.getTagId().equals(t.getSubscription_idsOne())) {
                t.setSub(addPushEvent.getSubStatus() == 1);
                t.setPush(addPushEvent.getPush());
                changed = true;
                break;
            }
        }
        if (changed) {
            topicAdapter.setTopics(tags);
        }

    }

    @Override
    public void showTags(ImageView imageView, List<Tag> tags) {

    }

    @Override
    public void showVipExpired() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Receives the result of the update started from onSubPush. The first topic with that id gets
     * its subscribed state from subFlag == 1 and its push value. The topics are set again even
     * when no topic matched.
     */
    @Override
    public void onTagStatusChanged(String tagId, boolean selected, int push, int subFlag) {
        if (topicAdapter == null) {
            return;
        }

        List<TopicItem> tags = new ArrayList<>();
        tags.addAll(topicAdapter.getTopics());
        for (TopicItem t : tags) {
            if (tagId.equals(t.getSubscription_idsOne())) {
                t.setSub(subFlag == 1);
                t.setPush(push);
                break;
            }
        }
        topicAdapter.setTopics(tags);

    }

    @Override
    public void showTopicCategories(List<TopicCategoryItem> list) {

    }
}
