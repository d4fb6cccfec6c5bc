/*
 * Shows a news topic page: a header with title, description, background image and subscribe
 * controls, above a paged list of news items. onCreate reads the route extras, builds the header
 * adapter, presenter and subscribe controller, puts the list behind one adapter wrapper and starts
 * a refresh. The presenter then reports back through the view callbacks, which fill the header and
 * the list. The list adapter is created on the first loaded result and placed after the header.
 * The route's title, background and subscription id win over the ones the server returns.
 */
package com.nordevan.lgd.biz.news.topic;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.device.subscribe.SubscribeButtonController;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.framework.activity.AbsRefreshLoadBackActivity;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.adapter.TopicHeaderAdapter;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.event.NewsSubscribeEvent;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/app/NewsTopicActivity")
public class NewsTopicActivity extends AbsRefreshLoadBackActivity implements VipContract.VipView, TopicContract.TopicView {

    @BindView(R.id.rv_list)
    RecyclerView rvNewsTopic;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.iv_bg)
    ImageView ivHeaderBg;
    @BindView(R.id.av_subscribe)
    ActionView avSubscribe;
    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    /**
     * Filled from intent extras by the route injector; may be null or empty, in which case
     * onNewsLoaded falls back to the server title.
     */
    @Autowired
    String title;
    /**
     * Read from the extra named "id"; every request, log entry and shortcut on this page uses it.
     */
    @Autowired(name = "id")
    String topicId;
    @Autowired
    String bg;
    /**
     * Subscription id from the route; when empty, the first id in the loaded data is bound
     * instead.
     */
    @Autowired
    String subId;

    /**
     * Title handed to the shortcut screen on shake; applyTitle stores it even when empty, so it
     * stays null until some title is known.
     */
    private String pageTitle;
    private NewsAdapter newsAdapter;
    private TopicContract.TopicPresenter presenter;
    private ShakeDetector shakeDetector;
    private SubscribeButtonController subscribeController;
    private TopicHeaderAdapter headerAdapter;
    private VipStatusPresenter vipStateHelper;
    private AdapterWrapper adapterWrapper;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindDimen(R.dimen.dividing_line_height)
    int dividingHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_topic;
    }

    @Override
    protected String getReferer() {
        String referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        new ArrayList<>(ReferTrack.get());
        // Example: referer "home" gives "home/" followed by the page label, while a null or empty
        // referer uses the current tab's path for that label.
        if (TextUtils.isEmpty(referer)) {
            return SessionUtil.getTabPath("新闻专题详情页");
        }
        return referer + "/" + "新闻专题详情页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fields below are read, since it fills title, topicId, bg and subId
        // from the intent.
        ARouter.getInstance().inject(this);
        Topic topic = new Topic();
        topic.setTitle(title);
        topic.setId(topicId);
        topic.setBg(bg);
        topic.setSubId(subId);
        SessionModule.instance().sendLogSelectFuncIdUp("点击专题", "" + topicId, "topic", null);
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                // Shake opens the add-shortcut screen with the topic id in the extras map and in
                // the string passed first; pageTitle may still be null at that point.
                HashMap extras = new HashMap<>();
                extras.put("id", topicId);
                AddShortcutActivity.start(NewsTopicActivity.this, "newstopic" + topicId, 5, extras, pageTitle);
            }
        });
        headerAdapter = new TopicHeaderAdapter(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Reads subscribeController, which is assigned a few lines below, so no check
                // change may fire before that assignment.
                subscribeController.setSubscribed(isChecked);
                if (isChecked) {
                    SessionModule.instance().sendLogSelectFuncId("打开推送通知", topicId, "topic", null);
                } else {
                    SessionModule.instance().sendLogSelectFuncId("关闭推送通知", topicId, "topic", null);
                }
            }
        });
        // The presenter must exist before the controller and bindSubscription, both of which use
        // it.
        presenter = new TopicPresenterImpl(this);
        subscribeController = new SubscribeButtonController(avSubscribe, presenter);
        // Header values from the route go in first; onNewsLoaded later fills only the ones left
        // empty.
        applyTitle(title);
        loadHeaderBg(bg);
        bindSubscription(subId);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rvNewsTopic.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Caps the shared pool at 10 recycled holders for view type 0.
        pool.setMaxRecycledViews(0, 10);
        rvNewsTopic.setRecycledViewPool(pool);
        adapterWrapper = new AdapterWrapper(layoutManager);
        rvNewsTopic.setAdapter(adapterWrapper);
        // The header is added first so it stays above the news adapter appended later.
        adapterWrapper.addAdapter(headerAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refreshNews(topicId);
                // firstLoad is still true for the refresh that autoRefresh starts below, so only
                // later pulls are logged.
                if (!firstLoad) {
                    SessionModule.instance().sendLogSelectFunc("下拉刷新");
                }
            }
        });
        vipStateHelper = new VipStatusPresenter(this);
        vipStateHelper.setVipFlag(true);
        // Starts the first load: autoRefresh triggers the refresh listener, which asks the
        // presenter for the topic's news.
        refreshLayout.autoRefresh();

        HashMap<String, Object> params = new HashMap<>();
        params.put("source_type", "topic");
        params.put("id", "" + topicId);
        new EventReporter.EventBuilder()
                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                .setPageName(getPageName())
                .setModuleName(null)
                .setOperateName(8)
                .setOperateType("内容")
                .setOperateObject(null)
                .setOperateParams(params)
                .send();
    }

    /**
     * Does nothing for a null or empty id. It can run twice, once for the route extra and again
     * for an id in the loaded data, and each call issues a new status query.
     */
    private void bindSubscription(String subscriptionId) {
        if (StringUtils.isNotEmpty(subscriptionId)) {
            presenter.queryTagStatus(subscriptionId);
            subscribeController.setSubscriptionId(subscriptionId);
        }
    }

    @OnClick(R.id.av_subscribe)
    public void clickSubscribe() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("source_type", "topic");
        params.put("id", topicId);
        String operateType = "订阅";
        // A push visibility of 1 switches the logged action to the second label; the same value is
        // then passed to onFollowClicked.
        if (headerAdapter.getPushVisibility() == 1) {
            operateType = "取消订阅";
        }
        new EventReporter.EventBuilder()
                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                .setPageName(getPageName())
                .setModuleName(null)
                .setOperateName(1)
                .setOperateType(operateType)
                .setOperateObject(null)
                .setOperateParams(params)
                .send();
        subscribeController.onFollowClicked(headerAdapter.getPushVisibility(), topicId, "topic");
    }

    @OnClick(R.id.tv_open_vip)
    public void clickOpenVip() {
        ARouter.getInstance()
                .build("/app/WebActivity")
                .withString("url", GlobalUrl.getPayUrl())
                .navigation();
    }

    @Override
    public String getPageName() {
        return "订阅列表页";
    }

    /**
     * Updates the header only for a non-empty title but always stores pageTitle, so a null title
     * clears it.
     */
    public void applyTitle(String title) {
        if (StringUtils.isNotEmpty(title)) {
            headerAdapter.setTitle(title);
        }
        pageTitle = title;

    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    /**
     * Ignores a null or empty URL and keeps whatever image is already shown; the placeholder
     * resource is looked up through the current skin.
     */
    public void loadHeaderBg(String bg) {
        if (StringUtils.isNotEmpty(bg)) {
            ImageLoader3.loadWithPlaceholder(bg, ivHeaderBg, SkinUtils.getResId(R.drawable.placeholder_topic_video));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with start in onResume, so the detector listens only while the page is in the
        // foreground.
        shakeDetector.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shakeDetector.start();
        GuideDisplay.showShake(this, 0, GuideUtils.dp2px(-30.0F), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearDisposables();
        vipStateHelper.clearDisposables();
    }

    @Override
    public void onVipStatusChanged(Integer status) {
        // A VIP status change reloads the topic's news through the same call a pull-to-refresh
        // uses.
        presenter.refreshNews(topicId);
    }

    /**
     * This and the other load-more callbacks use newsAdapter, which exists only after onNewsLoaded
     * has run once.
     */
    @Override
    public void showLoadMoreFail() {
        newsAdapter.showLoadFailed();
    }

    @Override
    public void showNoMoreData() {
        newsAdapter.showNoMore();
    }

    /**
     * true shows the loading footer so scrolling can ask for more; false shows the end-of-list
     * footer.
     */
    @Override
    public void enableLoadMore(boolean enable) {
        if (enable) {
            newsAdapter.showLoading();
        } else {
            newsAdapter.showNoMore();
        }
    }

    @Override
    public void finishLoadMore() {
        newsAdapter.resetLoadMoreRequested();
    }

    @Override
    public void onNetworkStateChanged(boolean hasSource) {
        // Ends the refresh animation, marking it as successful or failed according to hasSource.
        refreshLayout.finishRefresh(hasSource);
    }

    /**
     * True until the first result arrives; it keeps the automatic first refresh out of the
     * pull-to-refresh log.
     */
    private boolean firstLoad = true;

    @Override
    public void onNewsLoaded(NewsData data) {
        firstLoad = false;
        // Built only on the first result; later results reuse this adapter and its listeners.
        if (newsAdapter == null) {
            newsAdapter = new NewsAdapter("", 0, getStatisticPath(), getPageName());
            newsAdapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, NewsItem item) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("source_type", "" + item.getType());
                    params.put("id", "" + item.getId());
                    params.put("is_vip", "" + StatisticsReporter.toVipLevelCode(item.getVip(), item.getElite_vip()));
                    new EventReporter.EventBuilder()
                            .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                            .setPageName(getPageName())
                            .setModuleName(null)
                            .setOperateName(1)
                            .setOperateType("内容")
                            .setOperateObject(null)
                            .setOperateParams(params)
                            .send();
                    NewsRouter.openNewsItemWithPath("", item, getStatisticPath());
                }
            });
            // Added after the header adapter, so news rows come below the header.
            adapterWrapper.addAdapter((DelegateAdapter.Adapter) newsAdapter);
            newsAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadMoreNews(topicId);
                }
            });
        }

        // The server title is used only when the route supplied none.
        if (StringUtils.isEmpty(title)) {
            applyTitle(data.getTitle());
        }
        if (data.getSubscription_ids() != null && data
                .getSubscription_ids()
                .size() > 0) {
            // Only the first subscription id is bound; any others are ignored.
            bindSubscription(data.getSubscription_ids().get(0));
        }
        // Runs only when the flag is 1; otherwise the open-VIP button keeps its current
        // visibility.
        if (data.getShow_vip_flag() == 1) {
            subscribeController.showVipStyle();
            if (vipStateHelper.isVip()) {
                tvOpenVip.setVisibility(View.GONE);
            } else {
                tvOpenVip.setVisibility(View.VISIBLE);
            }
        }
        headerAdapter.setDescAndImage(data.getIntroduction(), data.getMobile_detail_icon_img());
        // The server background is used only when the route supplied none.
        if (StringUtils.isEmpty(bg)) {
            loadHeaderBg(data.getMobile_nav_bg_img());
        }
        List<NewsItem> items = data.getList();
        if (items != null && items.size() > 0) {
            // Walks backwards so that removing index i does not shift items that are still
            // unchecked. Example: for 3 items where indexes 2 and 0 match, it removes 2 and then
            // 0, leaving the original item 1.
            for (int i = items.size() - 1; i >= 0; i--) {
                // 特殊处理：类型为 5 且标题为空的条目不展示
                if (items.get(i).getItemType() == 5
                        && TextUtils.isEmpty(items.get(i).getTitle())) {
                    items.remove(i);
                }
            }
        }
        newsAdapter.replaceItems(data.getList());
    }

    @Override
    public void onMoreNewsLoaded(NewsData data) {
        // Applies the same filter as onNewsLoaded to each appended page before it reaches the
        // adapter.
        List<NewsItem> items = data.getList();
        if (items != null && items.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                // 特殊处理：类型为 5 且标题为空的条目不展示
                if (items.get(i).getItemType() == 5
                        && TextUtils.isEmpty(items.get(i).getTitle())) {
                    items.remove(i);
                }
            }
        }
        newsAdapter.appendItems(data.getList());
    }

    @Override
    public void onTagStatusChanged(String id, boolean subscribe, int push, int status) {
        // The button state updates on every change. A Tag is posted only when subscribe is true,
        // while a NewsSubscribeEvent is posted either way.
        subscribeController.updateSubscribeState(push, status);
        if (subscribe) {
            Tag tag = new Tag();
            tag.setId(id);
            tag.setPush(push);
            tag.setStatus(status);
            EventBus.getDefault().post(tag);
        }
        EventBus.getDefault().post(new NewsSubscribeEvent(id, subscribe, push, status));
        headerAdapter.setPushState(status, push);
    }
}
