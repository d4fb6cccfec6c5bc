/*
 * Shows a video topic page: a header item for the first news entry, a paged list of the remaining
 * entries below it, a subscribe button and a VIP prompt. Launch parameters are injected first. The
 * presenter and the subscribe controller are created next, and an automatic refresh then starts
 * the first load. The presenter answers through onNewsLoaded, onMoreNewsLoaded and
 * onTagStatusChanged. These fill the adapters, pick a subscription id from the data and keep the
 * header checkbox and the subscribe button in step. Shaking the phone while the page is resumed
 * offers to add a shortcut, and pending requests are cleared on destroy.
 */
package com.nordevan.lgd.biz.news.topic;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.device.subscribe.SubscribeButtonController;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.framework.activity.AbsRefreshLoadBackActivity;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.adapter.VideoTopicHeaderAdapter;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtils;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 视频专题页
 */
@Route(path = "/app/VideoTopicActivity")
public class VideoTopicActivity extends AbsRefreshLoadBackActivity implements VipContract.VipView, TopicContract.TopicView {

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
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;

    @BindDimen(R.dimen.topic_segment_height)
    int topicSegmentHeight;   // 消息间隔线高度

    /**
     * Filled from the "title" extra. When it is empty, the title from the first loaded page is
     * shown instead.
     */
    @Autowired(name = "title")
    String topicTitle;
    /**
     * Filled from the "bg" extra. When it is empty, the header background comes from the loaded
     * data.
     */
    @Autowired(name = "bg")
    String bgUrl;
    /**
     * Subscription id from the "subId" extra. When it is present, its state is queried at
     * start-up.
     */
    @Autowired
    String subId;
    @Autowired(name = "id")
    String topicId;    // 专题id

    // 底部的新闻列表
    private NewsAdapter newsAdapter;
    // 适配器包装类
    private AdapterWrapper adapterWrapper;
    // 顶部条目
    private VideoTopicHeaderAdapter headerAdapter;

    // 数据接口
    private TopicContract.TopicPresenter presenter;
    /**
     * Keeps the subscribe button in step and sends follow clicks through the presenter it was
     * given.
     */
    private SubscribeButtonController subscribeHelper;

    // 是否处于下拉刷新状态
    private boolean refreshing;
    // 当前专题页面标题
    private String currentTitle;

    /**
     * Listens only between onResume and onPause.
     */
    private ShakeDetector shakeDetector;
    private VipStatusPresenter vipChecker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_topic;
    }

    @Override
    protected String getStatisticPath() {
        return SessionUtil.getTabPath("视频专题页");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 参数注入
        ARouter.getInstance().inject(this);

        // Runs after injection so topicId is filled; concatenating with "" turns a null id into
        // the text "null" rather than failing.
        SessionModule.instance().sendLogSelectFuncIdUp("点击专题", topicId + "", "topic", null);

        // The presenter must exist before checkSubscription below, which calls queryTagStatus on
        // it.
        presenter = new TopicPresenterImpl(this);
        subscribeHelper = new SubscribeButtonController(avSubscribe, presenter);

        // 摇一摇添加快捷方式
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", topicId);
                // The shortcut key joins "vtopic" with the topic id, and the id is also passed in
                // the map. currentTitle is whichever title was set last, which may come from the
                // loaded data.
                AddShortcutActivity.start(VideoTopicActivity.this, "vtopic" + topicId, 6, map, currentTitle);
            }
        });

        // Applies the launch values; empty ones are skipped here and may be filled later by
        // onNewsLoaded.
        setTopicTitle(topicTitle);
        loadHeaderBg(bgUrl);
        checkSubscription(subId);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rvNewsTopic.setLayoutManager(layoutManager);
        // 类型0的条目最多缓存10个
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        rvNewsTopic.setRecycledViewPool(pool);

        // The wrapper stacks adapters in the order they are added: the header first, then the news
        // adapter after the first successful load.
        adapterWrapper = new AdapterWrapper(layoutManager);
        headerAdapter = new VideoTopicHeaderAdapter(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 从上方checkbox变化同步到订阅按钮
                subscribeHelper.setSubscribed(isChecked);
            }
        }, getStatisticPath());
        adapterWrapper.addAdapter(headerAdapter);
        rvNewsTopic.setAdapter(adapterWrapper);

        // 主动下拉刷新新闻
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Every pull, including the one from autoRefresh, reloads page 1; the pull is
                // logged only while the refreshing flag is false.
                presenter.refreshNews(topicId);
                if (!refreshing)
                    SessionModule.instance().sendLogSelectFunc("下拉刷新");
            }
        });

        vipChecker = new VipStatusPresenter(this);
        vipChecker.release();

        // Fires the refresh listener, so the first page loads through the same path as a manual
        // pull.
        refreshLayout.autoRefresh();
        // 上报列表页统计
        HashMap<String, Object> paramMap = new HashMap<>();
        // Page-view statistics tagged with source type "topic" and the topic id.
        paramMap.put("source_type", "topic");
        paramMap.put("id", "" + topicId);
        new EventReporter.EventBuilder()
                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                .setPageName("订阅列表页")
                .setModuleName(null)
                .setOperateName(8)
                .setOperateType("内容")
                .setOperateObject(null)
                .setOperateParams(paramMap)
                .send();
    }

    /**
     * Opens the web screen with the pay URL; the view binding wires this to the VIP prompt.
     */
    @OnClick(R.id.tv_open_vip)
    public void clickOpenVip() {
        // 开通VIP
        ARouter.getInstance().build("/app/WebActivity")
                .withString("url", GlobalUrl.getPayUrl())
                .navigation();
    }

    /**
     * An empty title leaves the title bar unchanged but is still stored as currentTitle, which the
     * shake shortcut uses as its name.
     */
    public void setTopicTitle(String title) {
        // 标题不为空时才显示
        if (StringUtils.isNotEmpty(title)) {
            titleBar.setCenterTitle(title);
        }
        currentTitle = title;
    }

    /**
     * No image request is made for an empty URL, so the header background stays as it was.
     */
    public void loadHeaderBg(String bgUrl) {
        if (StringUtils.isNotEmpty(bgUrl))
            ImageLoader.loadImage(bgUrl, ivHeaderBg, SkinUtils.getResId(R.drawable.placeholder_topic_header));
    }

    /**
     * Also records the id on the subscribe controller for later clicks. onNewsLoaded may call this
     * again with another id, and the later call overrides the earlier one.
     */
    private void checkSubscription(String id) {
        // 订阅id不为空时查询订阅状态
        if (StringUtils.isNotEmpty(id)) {
            presenter.queryTagStatus(id);
            subscribeHelper.setSubscriptionId(id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts listening on each resume and stops in onPause, so shakes are ignored while the
        // page is hidden.
        shakeDetector.start();
        GuideDisplay.showShake(this, 0, GuideUtils.dp2px(-30.0F), false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes of pending requests so that no presenter callback reaches this activity after
        // it is destroyed.
        presenter.clearDisposables();
    }

    @OnClick(R.id.av_subscribe)
    public void clickSubscribe() {
        // 上报用户点击
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("source_type", "topic");
        paramMap.put("id", topicId);
        // Push mode 1 is logged as a cancel and any other value as a subscribe; the same mode is
        // then handed to the controller.
        String operateType = headerAdapter.getPushMode() == 1
                ? "取消订阅" : "订阅";
        new EventReporter.EventBuilder()
                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                .setPageName("订阅列表页")
                .setModuleName(null)
                .setOperateName(1)
                .setOperateType(operateType)
                .setOperateObject(null)
                .setOperateParams(paramMap)
                .send();
        subscribeHelper.onFollowClicked(headerAdapter.getPushMode(), topicId, "topic");
    }

    @Override
    public void onVipStatusChanged(Integer status) {
        // Only status 1 reloads the list from page 1; any other value is ignored.
        if (1 == status)
            // vip状态变化时刷新新闻列表
            presenter.refreshNews(topicId);

    }

    @Override
    public String getPageName() {
        return "订阅列表页";
    }

    @Override
    public void onNewsLoaded(NewsData newsData) {
        // Clears the pull-to-refresh flag once a first page has arrived.
        refreshing = false;

        // The news adapter is created on the first successful load and placed below the header;
        // later refreshes reuse it.
        if (newsAdapter == null) {
            newsAdapter = new NewsAdapter("视频专题", topicSegmentHeight, getStatisticPath(), getPageName());
            newsAdapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, NewsItem item) {
                    HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("source_type", "" + item.getType());
                    paramMap.put("id", "" + item.getId());
                    paramMap.put("is_vip", "" + StatisticsReporter.toVipLevelCode(item.getVip(), item.getElite_vip()));
                    new EventReporter.EventBuilder()
                            .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                            .setPageName("订阅列表页")
                            .setModuleName(null)
                            .setOperateName(1)
                            .setOperateType("内容")
                            .setOperateObject(null)
                            .setOperateParams(paramMap)
                            .send();
                    NewsRouter.openNewsItemWithPath("", item, getStatisticPath());
                }
            });
            adapterWrapper.addAdapter((DelegateAdapter.Adapter) newsAdapter);
            // Reaching the end of the list asks the presenter for the next page of the same topic.
            newsAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadMoreNews(topicId);
                }
            });
        }
        // 取第一个订阅id查询订阅状态
        List<String> subscribeIds = newsData.getSubscription_ids();
        // Only the first id is used. A null or empty list keeps the id that was set at launch.
        if (subscribeIds != null && subscribeIds.size() > 0) {
            String id = subscribeIds.get(0);
            checkSubscription(id);
        }
        // The VIP style and prompt are applied only when the flag is 1: the prompt is shown to
        // non-VIP users and hidden for VIP users. Otherwise both stay as they were.
        if (newsData.getShow_vip_flag() == 1) {
            subscribeHelper.showVipStyle();
            if (vipChecker.isVip()) {
                tvOpenVip.setVisibility(View.GONE);
            } else {
                tvOpenVip.setVisibility(View.VISIBLE);
            }
        }

        // 外部未传入标题
        if (StringUtils.isEmpty(topicTitle)) {
            // A launch title takes priority; the title from the data is used only when none was
            // passed in.
            setTopicTitle(newsData.getTitle());
        }

        if (StringUtils.isEmpty(bgUrl))
            loadHeaderBg(newsData.getMobile_nav_bg_img());

        List<NewsItem> topicList = newsData.getList();
        // The first item and mobile_bg_img feed the header, and the rest replace the list: 20
        // items give 1 header and 19 rows. A null or empty list leaves both unchanged.
        if (topicList != null && topicList.size() > 0) {
            headerAdapter.bindNews(topicList.get(0), newsData.getMobile_bg_img());
            newsAdapter.replaceItems(topicList.subList(1, topicList.size()));
        }
    }

    @Override
    public void showLoadMoreFail() {
        newsAdapter.showLoadFailed();
    }

    @Override
    public void showNoMoreData() {
        newsAdapter.showNoMore();
    }

    @Override
    public void enableLoadMore(boolean enable) {
        // True shows the loading footer, false the no-more footer.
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
    public void onNetworkStateChanged(boolean connected) {
        // Ends the refresh animation and passes connectivity as its success flag.
        refreshLayout.finishRefresh(connected);
    }

    @Override
    public void onMoreNewsLoaded(NewsData newsData) {
        // New items go after the rows already shown; the header is not touched.
        newsAdapter.appendItems(newsData.getList());
    }

    /**
     * Updates the subscribe button first, then the header. Only a user change (notify true) posts
     * a Tag on the EventBus for other pages; results of a query stay on this page. Note that the
     * header takes status before push.
     */
    @Override
    public void onTagStatusChanged(String tagId, boolean notify, int push, int status) {
        // 更新订阅按钮
        subscribeHelper.updateSubscribeState(push, status);
        // 通知其他页面订阅状态变化
        if (notify) {
            Tag tag = new Tag();
            tag.setId(tagId);
            tag.setPush(push);
            tag.setStatus(status);

            EventBus.getDefault().post(tag);
        }
        // 更新头部订阅状态
        headerAdapter.setPushState(status, push);
    }

    protected boolean isOptionEnabled() {
        return false;
    }
}
