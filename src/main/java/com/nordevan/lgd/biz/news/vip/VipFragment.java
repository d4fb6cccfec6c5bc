/*
 * Shows one tab of a VIP news pager as a single RecyclerView, driven by a VirtualLayoutManager and
 * one AdapterWrapper that stacks section adapters. The presenters fetch data and call back into
 * this fragment through the view contracts it implements. showNews(NewsData) then creates each
 * section adapter the first time its data appears, and refills it on later loads. A bottom ad card
 * is rendered from the app-wide JinApplication.currentAd, which every tab shares, and slides in or
 * out as the list scrolls. A VIP expiry warning is placed after the slides using the stored vip
 * status and expiration.
 */
package com.nordevan.lgd.biz.news.vip;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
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

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.AdService;
import com.nordevan.lgd.biz.JinApplication;
import com.nordevan.lgd.biz.LoginContract;
import com.nordevan.lgd.biz.LoginPresenter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.ad.AdContract;
import com.nordevan.lgd.biz.ad.AdPresenter;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.adapter.AudioHotBlockListAdapter;
import com.nordevan.lgd.biz.news.adapter.ImgHeaderAdapter;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.adapter.ReportBlockAdapter;
import com.nordevan.lgd.biz.news.adapter.ReportListAdapter;
import com.nordevan.lgd.biz.news.adapter.SlideAdapter;
import com.nordevan.lgd.biz.news.adapter.VipLiveSingleAdapter;
import com.nordevan.lgd.biz.news.adapter.VipWarnAdapter;
import com.nordevan.lgd.biz.news.adapter.vip.VipAdapter;
import com.nordevan.lgd.biz.news.audio.AudioContract;
import com.nordevan.lgd.biz.news.audio.AudioPresenter;
import com.nordevan.lgd.biz.news.bean.AudioHotBlock;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.NavBarAdBean;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.TopicItem;
import com.nordevan.lgd.biz.news.hybird.HybirdContract;
import com.nordevan.lgd.biz.news.hybird.HybirdPresenter;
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
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.wealthstory.entity.ResponseData;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class VipFragment extends PagerFragment implements AdContract.View2, VipContract.VipView,
        LoginContract.LoginView, AudioContract.AudioCollectionView, HybirdContract.NewsView {

    private static final String TAG = "VipFragment";

    /**
     * Stores the NavBar under the "data" key, which onViewCreated reads back into navBean. The
     * tab's id and name drive every load, log event and recommend-tab check.
     */
    public static Fragment newInstance(NavBar navBean) {
        VipFragment fragment = new VipFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", navBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ButterKnife views; they are valid only between the bind in onCreateView and the unbind in
     * onDestroyView.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;
    @BindView(R.id.layout_loading)
    LoadingLayout layoutLoading;

    // 底部广告卡片
    @BindView(R.id.cv_ad)
    CardView cardAd;
    /**
     * For a "wide_image" ad, updateAdCard shows imgBig and hides clVip. For an "image_card_1" ad
     * it does the reverse and fills the title, content and trumpet image.
     */
    @BindView(R.id.img_big)
    ImageView imgBig;
    @BindView(R.id.cl_vip)
    ConstraintLayout clVip;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_trumpet)
    SuperImageView imgTrumpet;
    @BindView(R.id.img_open)
    ImageView imgOpen;

    /**
     * Created in onViewCreated with its vip flag set, and disposed in onDestroyView like the other
     * four presenters.
     */
    private VipStatusPresenter dataPresenter;

    Unbinder unbinder;

    /**
     * Loads the tab: selectTab on the recommend tab, loadPage on any other tab. Its results arrive
     * in showNews(NewsData) and appendNews(NewsData).
     */
    private HybirdPresenter newsPresenter;
    private AudioPresenter audioPresenter;
    /**
     * Fetches the bottom ad; the result arrives in showSingleAd.
     */
    private AdPresenter statPresenter;
    private LoginPresenter listPresenter;

    /**
     * Each section adapter stays null until data first needs it; it is then added to the end of
     * adapterWrapper. On-screen order therefore follows creation order, except vipWarnAdapter,
     * which is inserted after the slides.
     */
    private SlideAdapter slideAdapter;
    private ReportListAdapter reportListAdapter;
    private NewsAdapter newsAdapter;
    private VipAdapter vipAdapter;
    private VipLiveSingleAdapter vipLiveAdapter;
    private AudioHotBlockListAdapter audioHotBlockAdapter;

    /**
     * Holds the section adapters in display order and is the only adapter ever set on rvList.
     */
    private AdapterWrapper adapterWrapper;
    private ImgHeaderAdapter imgHeaderAdapter;
    private VipWarnAdapter vipWarnAdapter;
    private ReportBlockAdapter reportBlockAdapter;

    /**
     * Callbacks from the shared view contracts that this tab has no use for are left empty.
     */
    @Override
    public void showAlert(AlertAd alertAd) {

    }

    @Override
    public void showStreamAd(SingleAd singleAd) {

    }

    @Override
    public void appendNews(List<NewsItem> list) {

    }

    @Override
    public void showNews(List<NewsItem> list) {

    }

    /**
     * Keeps only the first ad while the app-wide slot is empty, so a later result never replaces
     * an ad that another tab may already show. updateAdCard then renders it if its type qualifies.
     */
    @Override
    public void showSingleAd(SingleAd singleAd) {
        if (JinApplication.currentAd == null) {
            JinApplication.currentAd = singleAd;
            updateAdCard();
        }
    }

    @Override
    public void showQuickAd(SingleAd singleAd) {

    }

    @Override
    public void showTopics(List<TopicItem> list) {

    }

    @Override
    public void showNewsPage(List<NewsItem> list, int num) {

    }

    /**
     * Switches the news list footer between the loading state and the no-more state; it does
     * nothing before the news adapter exists.
     */
    @Override
    public void enableLoadMore(boolean enable) {
        if (newsAdapter != null) {
            if (enable) {
                newsAdapter.showLoading();
            } else {
                newsAdapter.showNoMore();
            }
        }
    }

    /**
     * Clears the adapter's pending load-more flag so that reaching the end again can request
     * another page.
     */
    @Override
    public void finishLoadMore() {
        if (newsAdapter != null) {
            newsAdapter.resetLoadMoreRequested();
        }
    }

    @Override
    public void showEliteData(EliteData eliteData) {

    }

    @Override
    public void showHasAd(HasAd hasAd) {

    }

    @Override
    public void showAudioDetail(AudioDetail audio) {

    }

    @Override
    public void showKickout(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showVipExpired() {

    }

    /**
     * Stores the new status for updateVipWarn and reloads the tab, so content, banners and the
     * warning follow the status. On the recommend tab it also requests a bottom ad when none is
     * held, with the "page_bottom" slot and the two types that isAdCardAvailable accepts.
     */
    @Override
    public void onVipStatusChanged(Integer vipStatus) {
        this.vipStatus = vipStatus;
        if (newsPresenter != null) {
            if (isRecommendTab()) {
                newsPresenter.selectTab(navBean.getId());
                if (navBean != null && isRecommendTab() && JinApplication.currentAd == null) {
                    statPresenter.loadQuickAd("page_bottom", "会员", "image_card_1,wide_image");
                }
            } else {
                newsPresenter.loadPage(navBean.getId());
            }
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindActivityEvent(@NonNull ActivityEvent lifecycle) {
        return null;
    }

    /**
     * Layout inflated for this tab; it must contain every view bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_for_news;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens on the root returned by the superclass, before onViewCreated touches any
        // bound view.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Null until onViewCreated reads the arguments, so nothing may load before then.
     */
    public NavBar navBean;

    /**
     * Decides whether pickBanner keeps the VIP banners or the non-VIP ones.
     */
    private UserVipPresenter vipHelper = new UserVipPresenter();
    /**
     * Starts at -1 and is then restored from the "userVipStatus" preference or set by
     * onVipStatusChanged. updateVipWarn acts only on 1 and 2.
     */
    private int vipStatus = -1;

    /**
     * Keeps play/pause icons in the news and structured VIP sections in step with the player. It
     * is registered in onViewCreated and removed in onDestroy.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            // Either adapter may not exist yet, because it is created only when showNews first
            // receives its data.
            if (newsAdapter != null) {
                adapterWrapper.notifyAudioItemsChanged(newsAdapter);
            }
            if (vipAdapter != null) {
                adapterWrapper.notifyVipAdapterChanged(vipAdapter);
            }
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            if (newsAdapter != null) {
                adapterWrapper.notifyAudioItemsChanged(newsAdapter);
            }
            if (vipAdapter != null) {
                adapterWrapper.notifyVipAdapterChanged(vipAdapter);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the player listener so the player stops calling back into this fragment's
        // adapters.
        FmPlayerManager.getInstance().removePlayStateListener(playerListener);
    }

    @Override
    public void onDestroyView() {
        // Relies on onViewCreated having created all five presenters. Their pending work is
        // disposed before the views are unbound.
        newsPresenter.clearDisposables();
        audioPresenter.clearDisposables();
        statPresenter.clearDisposables();
        listPresenter.clearDisposables();
        dataPresenter.clearDisposables();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wires this tab's view: presenters, the list and its adapters, refresh, scroll-driven ad
     * animation and retry. It either restores earlier sections or triggers a first load.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is added on each view creation.
        FmPlayerManager.getInstance().addPlayStateListener(playerListener);
        newsPresenter = new HybirdPresenter(this);
        audioPresenter = new AudioPresenter(this);
        // Read before any load or adapter creation, since both use the tab id and name.
        navBean = getArguments().getParcelable("data");
        listPresenter = new LoginPresenter(this);
        statPresenter = new AdPresenter(this);

        dataPresenter = new VipStatusPresenter(this);
        dataPresenter.setVipFlag(true);
        // Restores the last known status so that the warning can be decided before the presenter
        // reports a fresh one.
        vipStatus = SpHelper.getInstance().getInt("userVipStatus", -1);

        // AdapterWrapper needs this layout manager to lay out its child adapters.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);

        rvList.setLayoutManager(layoutManager);
        // A dedicated pool that keeps at most 10 recycled views of view type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 10);
        rvList.setRecycledViewPool(viewPool);
        ((SimpleItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);

        adapterWrapper = new AdapterWrapper(layoutManager);
        rvList.setAdapter(adapterWrapper);

        // Once showNews has run, visible-load is disabled and the section adapters survive on this
        // instance. When the view is recreated they are re-added in a fixed order (header, slides,
        // warning, report block, report list, live, hot audio, vip, news) and shown without
        // reloading.
        if (!isVisibleLoadEnabled()) {
            if (imgHeaderAdapter != null) {
                adapterWrapper.addAdapter(imgHeaderAdapter);
            }
            if (slideAdapter != null) {
                adapterWrapper.addAdapter(slideAdapter);
            }
            if (vipWarnAdapter != null) {
                adapterWrapper.addAdapter(vipWarnAdapter);
            }
            if (reportBlockAdapter != null) {
                adapterWrapper.addAdapter(reportBlockAdapter);
            }
            if (reportListAdapter != null) {
                adapterWrapper.addAdapter(reportListAdapter);
            }
            if (vipLiveAdapter != null) {
                adapterWrapper.addAdapter(vipLiveAdapter);
            }
            if (audioHotBlockAdapter != null) {
                adapterWrapper.addAdapter(audioHotBlockAdapter);
            }
            if (vipAdapter != null) {
                adapterWrapper.addAdapter(vipAdapter);
            }
            if (newsAdapter != null) {
                adapterWrapper.addAdapter(newsAdapter);
            }
            layoutLoading.showContent();
        } else {
            // On a first creation savedInstanceState is null, so getBoolean throws and the catch
            // skips loading here. Data is loaded here only when the saved flag is true.
            try {
                Log.i(TAG, "onViewCreated savedInstanceState: " + savedInstanceState);
                Boolean bool = Boolean.valueOf(savedInstanceState.getBoolean("fragmentation_invisible_when_leave"));
                if (true == bool) {
                    loadData();
                }
            } catch (Exception e) {
            }
        }

        // Uses the same selectTab/loadPage choice as loadData, then logs a pull-to-refresh event
        // with the tab name.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isRecommendTab()) { // 推荐页
                    newsPresenter.selectTab(navBean.getId());
                } else {
                    newsPresenter.loadPage(navBean.getId());
                }
                SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList(navBean.getName()));
            }
        });

        // Sums vertical movement during a gesture and acts only when scrolling stops. State 0 is
        // the idle state.
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0) {
                    // The sum is reset on every idle, even when no card can move, so the next
                    // gesture starts from zero.
                    if (!isRecommendTab()) {
                        scrollDistance = 0;
                        return;
                    }
                    if (!isAdCardAvailable()) {
                        scrollDistance = 0;
                        return;
                    }
                    // A negative sum means the content moved back up, so the card slides in; a
                    // positive one slides it out. For example, dy values of 30 and 20 give 50, so
                    // the card slides out; -40 would slide it in.
                    if (scrollDistance < 0) {
                        slideIn(cardAd);
                    } else if (scrollDistance > 0) {
                        slideOut(cardAd);
                    }
                    scrollDistance = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
            }
        });

        // Renders an ad that another tab may already have stored app-wide, before any new ad
        // request returns.
        updateAdCard();

        // Retry calls autoRefresh, which runs the refresh listener above and so reloads the tab.
        layoutLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });

    }

    /**
     * Pixels scrolled vertically since the last idle state; it is positive when the content moves
     * up.
     */
    private int scrollDistance;

    /**
     * True only on the recommend tab, and only for an app-wide ad with data and extras that has
     * not been marked closed. Its type must be "wide_image" or "image_card_1", the two layouts
     * updateAdCard can render.
     */
    public boolean isAdCardAvailable() {
        if (!isRecommendTab()) return false;
        return JinApplication.currentAd != null
                && JinApplication.currentAd.getData() != null
                && JinApplication.currentAd.getData().getExtras() != null
                && !JinApplication.currentAd.getData().isClose()
                && ("wide_image".equals(JinApplication.currentAd.getData().getType())
                || "image_card_1".equals(JinApplication.currentAd.getData().getType()));
    }

    /**
     * Shows or hides the card from the shared ad. Since it reads JinApplication.currentAd
     * directly, every call reflects the current app-wide ad.
     */
    private void updateAdCard() {
        if (isAdCardAvailable()) {
            cardAd.setVisibility(View.VISIBLE);
            if ("wide_image".equals(JinApplication.currentAd.getData().getType())) {
                clVip.setVisibility(View.GONE);
                imgBig.setVisibility(View.VISIBLE);
                ImageLoader3.loadWithPlaceholder(JinApplication.currentAd.getData().getExtras().getImage(),
                        imgBig, SkinUtils.getResId(R.drawable.biz_pla_ad));
            } else if ("image_card_1".equals(JinApplication.currentAd.getData().getType())) {
                clVip.setVisibility(View.VISIBLE);
                imgBig.setVisibility(View.GONE);
                tvTitle.setText(JinApplication.currentAd.getData().getExtras().getTitle());
                tvContent.setText(JinApplication.currentAd.getData().getExtras().getSub_title());
                ImageLoader3.load(JinApplication.currentAd.getData().getExtras().getImage(), imgTrumpet);
            }
            // Clicking logs and reports the ad, then marks it closed so isAdCardAvailable turns
            // false in every tab. clearAnimation comes before hiding so the filled-after slide
            // does not keep the card drawn. Finally it opens the ad's URL.
            cardAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogSelectFuncIdUrl("点击底部弹窗",
                            JinApplication.currentAd.getData().getId(), null,
                            JinApplication.currentAd.getData().getUrl(),
                            Collections.singletonList(navBean.getName()));
                    // The id is appended to an empty string so it can be sent as text in the
                    // report body.
                    reportAdClick(JinApplication.currentAd.getData().getId() + "");
                    JinApplication.currentAd.getData().setClose(true);
                    cardAd.clearAnimation();
                    cardAd.setVisibility(View.GONE);
                    JumpRouter.openUrl(JinApplication.currentAd.getData().getUrl());
                }
            });
            // Closing follows the same steps as a click, including marking the shared ad closed,
            // but opens no URL.
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogSelectFuncIdUrl("关闭底部弹窗",
                            JinApplication.currentAd.getData().getId(), null,
                            JinApplication.currentAd.getData().getUrl(),
                            Collections.singletonList(navBean.getName()));
                    reportAdClose(JinApplication.currentAd.getData().getId() + "");
                    JinApplication.currentAd.getData().setClose(true);
                    cardAd.clearAnimation();
                    cardAd.setVisibility(View.GONE);
                }
            });
        } else {
            // Hides the card on other tabs, for closed ads, and for ad types this card cannot
            // render.
            cardAd.setVisibility(View.GONE);
        }
    }

    /**
     * True only when this tab sits inside a VipNewsFragment and its name is "推荐". Several features
     * apply only here: the bottom ad, the ad animation, the VIP warning, and the selectTab loading
     * path.
     */
    private boolean isRecommendTab() {
        return (getParentFragment() instanceof VipNewsFragment)
                && navBean != null && "推荐".equals(navBean.getName());
    }

    /**
     * Posts the JSON {"ad_id": id} to the close-report endpoint and does not wait for it. A
     * response without success only logs an error, and a thrown error only prints its stack trace.
     */
    private void reportAdClose(String adId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_id", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        RetrofitClient.getInstance().create(AdService.class).reportReadClose(body)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<ResponseData>() {
                    @Override
                    public void accept(ResponseData responseData) throws Exception {
                        if (!responseData.isSuccess()) {
                            Logger.e("广告统计失败");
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
     * Same request shape as reportAdClose, sent to the click-report endpoint.
     */
    private void reportAdClick(String adId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_id", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        RetrofitClient.getInstance().create(AdService.class).reportAdClickRaw(body)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<ResponseData>() {
                    @Override
                    public void accept(ResponseData responseData) throws Exception {
                        if (!responseData.isSuccess()) {
                            Logger.e("广告统计失败");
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
     * Built on first use and reused, so the distance is fixed by the card height at that moment.
     */
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    /**
     * Moves the view up from its height plus 100 px below its place to its place, over 400 ms;
     * fillAfter holds the final position. For example, a card 200 px high starts 300 px down. When
     * this same animation is already attached and started, repeated idle events do not replay it.
     */
    public void slideIn(View view) {
        if (slideInAnimation == null) {
            slideInAnimation = new TranslateAnimation(0, 0, view.getHeight() + 100, 0);
            slideInAnimation.setDuration(400);
            slideInAnimation.setFillAfter(true);
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        if (slideInAnimation.equals(view.getAnimation()) && view.getAnimation().hasStarted()) {

        } else {
            view.startAnimation(slideInAnimation);
        }
    }

    /**
     * Mirrors slideIn: it moves the view from its place to its height plus 100 px below, then
     * stays there because fillAfter is set.
     */
    public void slideOut(View view) {
        if (slideOutAnimation == null) {
            slideOutAnimation = new TranslateAnimation(0, 0, 0, view.getHeight() + 100);
            slideOutAnimation.setDuration(400);
            slideOutAnimation.setFillAfter(true);
        }
        if (slideOutAnimation.equals(view.getAnimation()) && view.getAnimation().hasStarted()) {

        } else {
            view.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Each time the recommend tab becomes visible with no app-wide ad, it requests one; the result
     * comes back through showSingleAd.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (navBean != null && isRecommendTab()) { // 推荐页
            // 广告
            if (JinApplication.currentAd == null) { // 没有广告才获取
                statPresenter.loadQuickAd("page_bottom", "会员", "image_card_1,wide_image");
            }
        }
    }

    /**
     * Called for a first load when the saved visibility flag is set. The branch matches the
     * refresh listener.
     */
    @Override
    protected void loadData() {
        if (isRecommendTab()) { // 推荐页
            newsPresenter.selectTab(navBean.getId());
        } else {
            newsPresenter.loadPage(navBean.getId());
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }


    /**
     * Rebuilds all sections from one response in a fixed sequence: banner header, slides, VIP
     * warning, reports, live cards, hot audio, then either structured VIP modules or the plain
     * news list.
     */
    @Override
    public void showNews(NewsData newsData) {
        // After the first result, view recreation reuses the adapters instead of reloading (see
        // onViewCreated).
        disableVisibleLoad();
        updateTopBanner(newsData);
        // An empty or null slide list leaves any existing slide adapter and its earlier slides
        // untouched.
        if (newsData.getSlides() != null && newsData.getSlides().size() != 0) {
            if (slideAdapter == null) {
                slideAdapter = new SlideAdapter(navBean.getName(), getPageTitle());
                adapterWrapper.addAdapter(slideAdapter);
            }
            slideAdapter.setSlides(newsData.getSlides());
        }
        // Runs after the slide adapter may have been created, because the warning is inserted
        // after the slides.
        updateVipWarn();
        if (newsData.getExclusive_report() != null && newsData.getExclusive_report().size() != 0) {
            if (reportListAdapter == null) {
                reportListAdapter = new ReportListAdapter(navBean.getName(), "",
                        getStatisticPath(), getPageTitle());
                adapterWrapper.addAdapter(reportListAdapter);
            }
            reportListAdapter.setReports(newsData.getExclusive_report());
        }
        // 直播卡片
        List<Object> audioList = new ArrayList<>();
        // Collects the first push item, plus every "card" hot block that has a non-empty list. For
        // example, one push item and two card blocks give three live entries.
        if (adapterWrapper != null && newsData.getPushList() != null && newsData.getPushList().size() > 0) {
            audioList.add(newsData.getPushList().get(0));
        }
        if (newsData.getHot_block() != null && newsData.getHot_block().size() > 0) {
            for (AudioHotBlock block : newsData.getHot_block()) {
                if ("card".equals(block.getDisplay_type()) && block.getList() != null
                        && block.getList().size() > 0) {
                    audioList.add(block);
                }
            }
        }
        if (audioList.size() > 0) {
            // The first time, the adapter is created with the list; after that the items are
            // swapped and the wrapper is notified so the section redraws.
            if (vipLiveAdapter == null) {
                vipLiveAdapter = new VipLiveSingleAdapter(audioList, navBean.getName(), getPageTitle());
                adapterWrapper.addAdapter(vipLiveAdapter);
            } else {
                vipLiveAdapter.setItems(audioList);
                adapterWrapper.notifyAdapterChanged(vipLiveAdapter);
            }
        }

        // 热门音频
        if (newsData.getHot_block() != null && newsData.getHot_block().size() > 0) {
            // Removes "card" blocks from the response's own list, walking backwards so that a
            // removal never shifts an index still to be visited. For example, [card, list, card]
            // becomes [list]. Those blocks are already shown as live cards.
            for (int i = newsData.getHot_block().size() - 1; i >= 0; i--) {
                if ("card".equals(newsData.getHot_block().get(i).getDisplay_type())) {
                    newsData.getHot_block().remove(i);
                }
            }
            if (newsData.getHot_block().size() > 0) {
                if (audioHotBlockAdapter == null) {
                    audioHotBlockAdapter = new AudioHotBlockListAdapter(navBean.getName(), getPageTitle());
                    adapterWrapper.addAdapter(audioHotBlockAdapter);
                }
                audioHotBlockAdapter.setBlocks(newsData.getHot_block());
            }
        }
        // 结构化会员版块
        if (newsData.getContent_modules() != null && newsData.getContent_modules().size() > 0) {
            // The wrapper is notified right after adding, so the new section is laid out at once.
            if (vipAdapter == null) {
                vipAdapter = new VipAdapter(navBean.getName(), 0, newsPresenter, this);
                adapterWrapper.addAdapter(vipAdapter);
                adapterWrapper.notifyAdapterChanged(vipAdapter);
            }
            // Every new response is marked for reload, its footer is set to no-more, and its items
            // are replaced.
            vipAdapter.setNeedsReload(true);
            vipAdapter.showNoMore();
            vipAdapter.replaceItems(newsData.getContent_modules());
            // When structured modules are present, the plain news list is neither created nor
            // updated for this response.
            return;
        }
        if (newsData.getList() != null) {
            newsData.getList().size();
        }
        if (newsData.getList() != null) {
            // Created on the first response with a non-null list. Later responses replace its
            // items, while appendNews adds further pages.
            if (newsAdapter == null) {
                newsAdapter = new NewsAdapter(navBean.getName(), 0,
                        getStatisticPath(), getPageTitle());
                newsAdapter.setTabName("会员页");
                // Reaching the end asks the presenter for the next page of this tab.
                newsAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        newsPresenter.setTabIndex(navBean.getId());
                    }
                });
                // The play button and the fm area share one flow. When text-to-speech is speaking,
                // a dialog first warns that playing will hang up the current trading alert, and
                // only "继续" goes on to togglePlay.
                newsAdapter.setOnItemChildClickListener(new NewsAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(View itemChild, NewsItem item) {
                        if (itemChild.getId() == R.id.iv_play) {
                            if (!TextToSpeechHelper.isSpeaking()) {
                                togglePlay(itemChild, item);
                            } else {
                                PromptDialog dialog = new PromptDialog(getActivity());
                                dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                dialog.setPositiveText("继续");
                                dialog.setNegativeText("取消");
                                dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(View v) {
                                        dialog.hide();
                                        togglePlay(itemChild, item);
                                    }

                                    @Override
                                    public void onNegativeClick(View v) {
                                        dialog.hide();
                                    }
                                });
                                dialog.show();
                            }
                        } else if (itemChild.getId() == R.id.fm) {
                            if (!TextToSpeechHelper.isSpeaking()) {
                                togglePlay(itemChild, item);
                            } else {
                                PromptDialog dialog = new PromptDialog(getActivity());
                                dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                dialog.setPositiveText("继续");
                                dialog.setNegativeText("取消");
                                dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(View v) {
                                        dialog.hide();
                                        togglePlay(itemChild, item);
                                    }

                                    @Override
                                    public void onNegativeClick(View v) {
                                        dialog.hide();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
                });
                adapterWrapper.addAdapter(newsAdapter);
            }
            newsAdapter.replaceItems(newsData.getList());
        }
    }

    /**
     * For example, a tab named "要闻" gives "会员页|内容块|要闻".
     */
    @Override
    protected String getStatisticPath() {
        return getPageTitle() + "|内容块|" + navBean.getName();
    }

    // 广告banner
    private NavBarAdBean pickBanner(NewsData newsData) {
        // Keeps banners whose vip flag is 1 for VIP users and 0 for others, then picks one at
        // random. It returns null for a missing list, an empty list, or when no banner matches.
        if (newsData.getBanners() == null || newsData.getBanners().size() == 0) return null;
        List<NavBarAdBean> list = new ArrayList<>();
        for (NavBarAdBean i : newsData.getBanners()) {
            if (vipHelper.isVip()) {
                if (1 == i.getVip()) {
                    list.add(i);
                }
            } else {
                if (0 == i.getVip()) {
                    list.add(i);
                }
            }
        }
        if (list.size() == 0) return null;
        // Truncates a random value in [0, n), so the index stays in range, e.g. 3 candidates give
        // 0, 1 or 2.
        int index = (int) (Math.random() * list.size());
        return list.get(index);
    }

    /**
     * An empty or null image removes the header section; otherwise the header is created once and
     * updated in place. After each add or remove, the wrapper is set on rvList again.
     */
    private void updateHeader(String image, String link) {
        if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) image)) {
            if (imgHeaderAdapter != null) {
                adapterWrapper.removeAdapter(imgHeaderAdapter);
                rvList.setAdapter(adapterWrapper);
                imgHeaderAdapter = null;
            }
        } else {
            if (imgHeaderAdapter == null) {
                imgHeaderAdapter = new ImgHeaderAdapter(navBean.getName(), getPageTitle());
                adapterWrapper.addAdapter(imgHeaderAdapter);
                rvList.setAdapter(adapterWrapper);
            }
            imgHeaderAdapter.setHeaderData(image, link);
        }
    }

    /**
     * With no suitable banner it passes null, which removes any header left from an earlier
     * response.
     */
    private void updateTopBanner(NewsData newsData) {
        NavBarAdBean banner = pickBanner(newsData);
        if (banner != null) {
            updateHeader(banner.getImg(), banner.getRedirect_url());
        } else {
            updateHeader((String) null, (String) null);
        }
    }

    /**
     * @return 距离vip过期天数，若时间解析失败，则返回Integer.MAX_VALUE
     */
    public int getVipDaysLeft() {
        // Returns Integer.MAX_VALUE when no expiration is stored or parsing fails, so no warning
        // is shown. It parses the stored "yyyy-MM-dd HH:mm:ss" text as GMT+8 time and rounds the
        // remaining days up.
        if (!SpHelper.getInstance().contains("vipExpiration")) {
            return Integer.MAX_VALUE;
        }
        String vipExpiration = SpHelper.getInstance().getString("vipExpiration", "");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date date = sdf.parse(vipExpiration);
            long expirationTimestamp = date.getTime();
            long nowTimestamp = System.currentTimeMillis();

            // Milliseconds become fractional days before the ceiling. For example, 36 hours left
            // gives 1.5, which becomes 2, and 12 hours past gives -0.5, which becomes 0.
            double days = (expirationTimestamp - nowTimestamp) * 1.0 / 1000 / 60 / 60 / 24;
            try {
                return (int) Math.ceil(days);
            } catch (Exception e) {

            }
        } catch (Exception e) {

        }
        return Integer.MAX_VALUE;
    }

    /**
     * Acts on the recommend tab only. Status 1 with five days or fewer left shows the warning with
     * that count, and status 2 shows it regardless of the count. Any other case removes an
     * existing warning.
     */
    public void updateVipWarn() {
        if (!isRecommendTab()) { // 非推荐页
            return;
        }
        int daysLeft = getVipDaysLeft();
        if (vipStatus == 1 && daysLeft <= 5) { // 过期前五天提醒
            if (vipWarnAdapter == null) {
                vipWarnAdapter = new VipWarnAdapter(navBean.getName());
                // Inserted where the slide section ends instead of being appended, so the warning
                // sits directly below the slides.
                adapterWrapper.addAdapter(adapterWrapper.findAdapterEnd(slideAdapter), vipWarnAdapter);
                rvList.setAdapter(adapterWrapper);
            }
            vipWarnAdapter.setDaysLeft(daysLeft);
        } else if (vipStatus == 2) {
            if (vipWarnAdapter == null) {
                vipWarnAdapter = new VipWarnAdapter(navBean.getName());
                adapterWrapper.addAdapter(adapterWrapper.findAdapterEnd(slideAdapter), vipWarnAdapter);
                rvList.setAdapter(adapterWrapper);
            }
            vipWarnAdapter.setDaysLeft(daysLeft);
        } else if (vipWarnAdapter != null) {
            adapterWrapper.removeAdapter(vipWarnAdapter);
            vipWarnAdapter = null;
            rvList.setAdapter(adapterWrapper);
        }
    }

    /**
     * The view's tag holds the toggle state. "pause" means the item is paused, so the item starts
     * playing and the tag becomes "play". Any other tag, including none, pauses the player, sets
     * the tag to "pause" and logs the matching event.
     */
    public void togglePlay(View itemChild, NewsItem item) {
        String tag = (String) itemChild.getTag();
        if ("pause".equals(tag)) {
            SessionUtil.setTabStr(navBean.getName());
            itemChild.setTag("play");
            audioPresenter.playAudio(item, true, navBean.getName());
            SessionModule.instance().sendLogSelectFuncId("点击音频播放",
                    item.getId(), item.getType(), Collections.singletonList(navBean.getName()));
        } else {
            SessionUtil.setTabStr(navBean.getName());
            itemChild.setTag("pause");
            FmPlayerManager.getInstance().pause();
            // The floating player window, when present with a listener, is told that playback
            // stopped so it can update its own state.
            if (FloatWindow.getInstance() != null
                    && FloatWindow.getInstance().getAudioStatusListener() != null) {
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }
            SessionModule.instance().sendLogSelectFuncId("暂停播放",
                    item.getId(), item.getType(), Collections.singletonList(navBean.getName()));
        }
    }

    /**
     * Ends a running refresh, succeeding only when connected; a regained connection also swaps the
     * loading layout back to content.
     */
    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        super.onNetworkStateChanged(isConnected);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(isConnected);
        }
        if (isConnected && layoutLoading != null) {
            layoutLoading.showContent();
        }
    }

    /**
     * Relies on showNews having created newsAdapter before any further page arrives.
     */
    @Override
    public void appendNews(NewsData newsData) {
        newsAdapter.appendItems(newsData.getList());
    }

    /**
     * 展示加载更多失败
     */
    @Override
    public void showLoadMoreFail() {
        if (newsAdapter != null) {
            newsAdapter.showLoadFailed();
        }
    }

    /**
     * 展示没有更多数据
     */
    @Override
    public void showNoMoreData() {
        if (newsAdapter != null) {
            newsAdapter.showNoMore();
        }
    }

    @Override
    public void showPlayState(String id, NewsItem item) {

    }

    /**
     * Constant title used in the statistics path and passed to every section adapter.
     */
    @Override
    public String getPageTitle() {
        return "会员页";
    }
}
