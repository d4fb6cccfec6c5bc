/*
 * Shows one video channel page: a collapsing header with the channel's background, icon, name, hit
 * count, description and follow button, above a two-column grid of its videos with pull-to-refresh
 * and load-more. onCreate injects the route extras, wires the listeners and asks
 * VideoChannelPresenter for the first page. The presenter answers through showChannel, which fills
 * the header, picks the grid style from play_type and, outside portrait mode, moves the first
 * video into an enlarged header view. appendItems adds later pages, and onTagStatusChanged
 * receives follow state after the queries made in onResume and showChannel.
 */
package com.nordevan.lgd.biz.news.video.channel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvetix.superlayout.SuperImageView;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.click.DebouncedClickListener;
import com.nordevan.lgd.biz.device.subscribe.SubscribeButtonController;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.framework.activity.AbsRefreshLoadBackActivity;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.audio.collection.AppBarStateChangeListener;
import com.nordevan.lgd.biz.news.bean.InfoData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.VideoChannelList;
import com.nordevan.lgd.biz.news.event.SubscriptionChangedEvent;
import com.nordevan.lgd.biz.news.topic.TopicContract;
import com.nordevan.lgd.biz.news.topic.TopicPresenterImpl;
import com.nordevan.lgd.biz.news.video.adapter.VideoChannelAdapter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.biz.view.GridSpaceItemDecoration;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.vsplay.TikTokLauncher;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;
import skin.support.widget.SkinCompatToolbar;

/**
 * 视频专栏页
 *
 */
@Route(path = "/app/VideoChannelActivity")
public class VideoChannelActivity extends AbsRefreshLoadBackActivity implements VipContract.VipView, TopicContract.TagStatusView, VideoChannelContract.VideoChannelView {
    /**
     * Read from the "type" route extra and sent with channelId on every channel request.
     */
    @Autowired
    String videoType = "video";
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.collapsing_toolbar)
    SkinMaterialCollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.img_head)
    SuperImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.im_type)
    ImageView imType;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_desc_more)
    TextView tvDescMore;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.refresh_layout)
    Jin10RefreshLayout refreshLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout layoutLoading;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.view_top)
    ConstraintLayout viewTop;
    @BindView(R.id.toolbar)
    SkinCompatToolbar toolbar;
    @BindView(R.id.img_bottom)
    ImageView imgBottom;
    @BindView(R.id.av_subscribe)
    ActionView avSubscribe;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    /**
     * Read from the "id" route extra; when that is empty, onCreate falls back to the "cate_id"
     * extra.
     */
    @Autowired(name = "id")
    String channelId;
    @Autowired
    String channelName;
    /**
     * Only carried back out, in the extras of the shake shortcut.
     */
    @Deprecated
    @Autowired
    int vipLevel;
    /**
     * Overwritten by showChannel from the first category; 1 selects the portrait grid with no
     * enlarged header.
     */
    @Autowired
    int playType;
    /**
     * Replaced in showChannel by the category's first subscription id, or "" when it has none.
     */
    @Autowired
    String subscriptionId;

    private TopicContract.TopicPresenter topicPresenter;
    private VideoChannelContract.VideoChannelPresenter presenter;
    private VideoChannelAdapter channelAdapter;
    private SubscribeButtonController subscribePresenter;
    /**
     * Holds the status from the most recent onTagStatusChanged, and clickSubscribe hands it to the
     * follow controller.
     */
    private int subscribeStatus;
    /**
     * Created once in showHeader and reused on later loads; its tag holds the NewsItem shown
     * there, which playVideoList reads to put that video first in the playlist.
     */
    private View headerView;
    private Drawable lightBackground;
    private Drawable darkBackground;
    private boolean nightMode;
    private ShakeDetector shakeDetector;
    private VipStatusPresenter stateView;
    private String referer;
    /**
     * While true, showDescription ignores new text, so a refresh does not replace or collapse an
     * expanded description.
     */
    private boolean descExpanded = false;
    private boolean initialLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_channel;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarDarkFont(false, 0)
                .init();
    }

    @Override
    public String getPageName() {
        return channelName + "栏目页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must run before anything below reads channelId, channelName or the other route
        // fields.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        // When a referer is present it is sent as a one-element list with the log event; otherwise
        // the list argument is null.
        if (TextCheckUtils.isNotBlank(referer)) {
            SessionModule.instance().sendLogSelectFuncIdUp("点击栏目更多", channelId, "category", Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLogSelectFuncIdUp("点击栏目更多", channelId, "category", null);
        }
        if (StringUtils.isEmpty(channelId)) {
            channelId=getIntent().getStringExtra("cate_id");
        }
        topicPresenter = new TopicPresenterImpl(this);
        // The follow controller drives the avSubscribe button and shares topicPresenter with this
        // activity.
        subscribePresenter = new SubscribeButtonController(avSubscribe, topicPresenter);
        presenter = new VideoChannelPresenter(this);
        stateView = new VipStatusPresenter(this);
        stateView.setVipFlag(true);
        if (!SkinUtils.isSkinThemeNight()) {
            imgBack.setImageResource(R.drawable.back);
        }
        lightBackground = ContextCompat.getDrawable(this, R.color.base_white);
        // darkBackground becomes the content scrim when the app bar collapses.
        darkBackground = ContextCompat.getDrawable(this, R.color.base_white_night);
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                appBarState = state;
                // Each change of app bar state goes straight to updateToolbarState.
                updateToolbarState(state);
            }
        });
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                // The extras use the same keys the route injection reads, so the shortcut carries
                // this channel's id, name, type, play type and subscription id; the shortcut key
                // is "videoList" plus the channel id.
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("id", channelId);
                extras.put("name", channelName);
                extras.put("vip", vipLevel);
                extras.put("playType", playType);
                extras.put("type", videoType);
                extras.put("subId", subscriptionId);
                AddShortcutActivity.start(VideoChannelActivity.this, "videoList" + channelId, 18, extras, channelName);
            }
        });
        tvDescMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding allows up to 100 lines and collapsing returns to 2; the label, arrow
                // icon and logged event switch with it.
                descExpanded = !descExpanded;
                if (descExpanded) {
                    SessionModule.instance().sendLogSelectFuncId("点击展开更多", channelId, "video", null);
                    tvDescMore.setText("收起更多");
                    tvDescMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, SkinUtils.getResId(R.drawable.biz_video_more_close), 0);
                    tvDesc.setMaxLines(100);
                } else {
                    SessionModule.instance().sendLogSelectFuncId("点击收起更多", channelId, "video", null);
                    tvDescMore.setText("展开更多");
                    tvDescMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, SkinUtils.getResId(R.drawable.biz_video_more), 0);
                    tvDesc.setMaxLines(2);
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        channelAdapter = new VideoChannelAdapter(new ArrayList());
        bindRefreshAdapter(refreshLayout, channelAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh reloads the first page, so showChannel runs again and rebuilds the
                // header and list.
                presenter.requestChannel(channelId, videoType);
                if (!initialLoad) {
                    SessionModule.instance().sendLogSelectFunc("下拉刷新");
                }
            }
        });

        channelAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is keyed by the offset of the last item in the adapter; with an
                // empty list no request is made.
                if (channelAdapter.getData().size() > 0) {
                    presenter.requestMoreChannel(channelId, videoType, ((NewsItem) channelAdapter.getData().get(channelAdapter.getData().size() - 1)).getOffset());
                }
            }
        }, rvList);


        channelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsItem newsItem = (NewsItem) adapter.getItem(position);
                // The reported position is the data index plus the header count plus 1; for
                // example, the second grid item with a header attached gives 1 + 1 + 1 = 3, while
                // the header itself reports 1.
                String statisticSuffix = StatisticsReporter.buildNewsItemLabel(adapter.getData().indexOf(newsItem) + channelAdapter.getHeaderLayoutCount() + 1, getStatisticPath(), getPageName(), "", newsItem, "");
                // A non-blank label gets a "|" separator, because it is appended to the statistic
                // path below.
                if (TextCheckUtils.isNotBlank(statisticSuffix)) {
                    statisticSuffix = "|" + statisticSuffix;
                }
                // Play type 1 opens the swipe player over the whole list; any other value opens
                // the detail page by id.
                if (newsItem.getPlay_type() == 1) {
                    playVideoList(adapter.getData(), newsItem, position, statisticSuffix);
                } else {
                    ARouter.getInstance().build("/app/VideoDetailActivity")
                            .withString("id", String.valueOf((newsItem).getId()))//ID
                            .withString("JStatisticPath", getStatisticPath() + statisticSuffix)
                            .navigation();//路由打开
                }
            }
        });
        layoutLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows the spinner and requests the first page again.
                layoutLoading.showLoading();
                presenter.requestChannel(channelId, videoType);
            }
        });
        channelAdapter.setLoadMoreView(new CustomLoadMoreView());
        rvList.setLayoutManager(new GridLayoutManager(this, 2));
        rvList.setAdapter(channelAdapter);
        // This first request is answered through showChannel.
        presenter.requestChannel(channelId, videoType);
    }

    /**
     * 设置介绍
     */
    public void showDescription(String introduction) {
        // While the description is expanded, new text is ignored.
        if (descExpanded) return;
        if (StringUtils.isEmpty(introduction)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
        }
        tvDesc.setText(introduction);
        // The check is posted because the TextView has no layout until it has measured the new
        // text; if the layout is still null, the more button keeps its previous visibility.
        tvDesc.post(new Runnable() {
            @Override
            public void run() {
                if (tvDesc.getLayout() != null) {
                    // A non-zero ellipsis count on the last visible line means the text is cut off
                    // at the current line limit, so the more button is shown.
                    int ellipsisCount = tvDesc.getLayout().getEllipsisCount(tvDesc.getLineCount() - 1);
                    if (ellipsisCount == 0) {
                        tvDescMore.setVisibility(View.GONE);
                    } else {
                        tvDescMore.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected String getReferer() {
        // With a referer the channel name is appended to it, giving referer + "/" + name;
        // otherwise the tab path for the name is used.
        if (TextCheckUtils.isNotBlank(referer)) {
            return referer + "/" + channelName;
        }
        return SessionUtil.getTabPath(channelName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // nightMode is refreshed on each resume, so updateToolbarState uses the current theme
        // after a switch made on another screen.
        nightMode = SkinUtils.isSkinThemeNight();
        shakeDetector.start();
        // Follow status is queried on each resume when a subscription id is known; showChannel
        // also queries it after each load.
        if (!StringUtils.isEmpty(subscriptionId)) {//根据id请求关注状态
            topicPresenter.queryTagStatus(subscriptionId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all three presenters' disposables ends their pending requests with the
        // activity.
        presenter.clearDisposables();
        topicPresenter.clearDisposables();
        stateView.clearDisposables();
    }

    private AppBarStateChangeListener.State appBarState = null;

    private void updateToolbarState(AppBarStateChangeListener.State state) {
        // COLLAPSED shows the title over the dark scrim. EXPANDED hides the title, makes the
        // toolbar transparent and, in day mode, reapplies the status bar style and back icon. IDLE
        // gives the toolbar the night white colour and shows the title.
        if (state == null) return;
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            tvTitle.setVisibility(View.VISIBLE);
            collapsingToolbar.setContentScrim(darkBackground);
        } else if (state == AppBarStateChangeListener.State.EXPANDED) {
            tvTitle.setVisibility(View.GONE);
            //展开时toolbar背景设为透明
            int resId = SkinUtils.getResId(R.color.transparent);
            toolbar.setBackgroundResource(resId);
            if (!nightMode) {
                ImmersionBar.with(this)
                        .titleBar(toolbar)
                        .statusBarDarkFont(false, 0)
                        .init();
                imgBack.setImageResource(R.drawable.back);
            }
            collapsingToolbar.setContentScrim(null);
        } else if (state == AppBarStateChangeListener.State.IDLE) {
            int i1 = SkinUtils.getResId(R.color.base_white_night);
            toolbar.setBackgroundResource(i1);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放视频列表
     */
    private void playVideoList(List<NewsItem> list, NewsItem newsItem, int position, String statisticSuffix) {
        // When the header holds a NewsItem, its video is put at index 0, so the tapped position
        // moves up by one unless the tapped item is the header item; for example, grid position 2
        // becomes 3, while a header tap passes 0 and stays 0.
        List<SmallVideo> videos = newsItem.toSmallVideos(list);
        if (headerView != null && headerView.getTag() instanceof NewsItem) {
            NewsItem headerNewsItem = (NewsItem) headerView.getTag();
            SmallVideo headerSmallVideo = headerNewsItem.toSmallVideo();
            videos.add(0, headerSmallVideo);
            if (newsItem != headerNewsItem) {
                position++;
            }
        }
        for (SmallVideo video : videos) {
            video.setFromOne(true);
        }
        // The list is copied into a new ArrayList before it is handed to the player.
        TikTokLauncher.start(VideoChannelActivity.this, new ArrayList<SmallVideo>(videos), position, channelId, null, getStatisticPath() + statisticSuffix);
    }

    @Override
    public void onVipStatusChanged(Integer state) {
        // Only state 1 reloads the channel; other values change nothing here.
        if (1 == state) {
            //会员权益发生变化 刷新数据
            presenter.requestChannel(channelId, videoType);
        }
    }

    @OnClick({R.id.av_subscribe})
    public void clickSubscribe() {
        // The tap is reported to statistics before the follow controller acts on it.
        StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "关注", "" + channelId, "category", null, null, null);
        // subscribeStatus is 0 until the first onTagStatusChanged arrives.
        subscribePresenter.onFollowClicked(subscribeStatus, channelId, "category");
    }

    @Override
    public void onNetworkStateChanged(boolean onAvailable) {
        super.onNetworkStateChanged(onAvailable);
        // The loading layout shows its error view while offline and returns to the content when
        // the network is back.
        if (onAvailable) {
            layoutLoading.showContent();
        } else {
            layoutLoading.showError();
        }
    }

    @Override
    public void showChannel(VideoChannelList result, String totalNum, int hasMore) {
        //获取专栏信息
        if (result.getInfoData() != null && result.getInfoData().getCategories().size() > 0) {
            // The header is filled from the first category, and only when there is at least one;
            // the list part below runs in every case.
            InfoData.DataBean.CategoriesBean item = result.getInfoData().getCategories().get(0);
            // The category's play type replaces the injected one, and the adapter switches layout
            // and thumbnail to match.
            playType = item.getPlay_type();
            channelAdapter.setChannelType(playType);
            ImageLoader3.loadWithPlaceholder(item.getBg_img(), imgBg, R.color.btn_background_color);
            showDescription(item.getIntroduction());
            tvName.setText(item.getName());
            channelName = item.getName();
            tvTitle.setText(item.getName());
            ImageLoader3.loadWithPlaceholder(item.getIcon_img(), imgHead, R.drawable.biz_video_def);
            // When there are no subscription ids, the value becomes an empty string, and that is
            // what gets queried.
            subscriptionId = item.getSubscription_ids() == null || item.getSubscription_ids().size() == 0 ? "" : String.valueOf(item.getSubscription_ids().get(0));
            subscribePresenter.setSubscriptionId(subscriptionId);
            topicPresenter.queryTagStatus(subscriptionId);
            tvHot.setText("" + item.getHits());
            // The listener is replaced on each load, so it always opens the intro URL from the
            // most recent category.
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SessionUtil.setEBREFERER("");
                    SessionModule.instance().sendLogSelectFuncIdUrl("点击栏目介绍", item.getId(), "category", item.getIntro_url(), null);
                    JumpRouter.openUrl(item.getIntro_url());
                }
            });
            tvNumber.setText("共 " + totalNum + " 个视频");
            // The intro link is hidden when the category has no intro URL.
            if (StringUtils.isEmpty(item.getIntro_url())) {
                tvMore.setVisibility(View.GONE);
            } else {
                tvMore.setVisibility(View.VISIBLE);
            }
        }

        if (playType == 1) {//竖屏效果
            // showChannel runs on every refresh and retry, so the spacing decoration is added only
            // when none exists.
            if (rvList.getItemDecorationCount() == 0) {
                rvList.addItemDecoration(new GridSpaceItemDecoration(14, 0, 20, 0, 20, 0));
            }
            channelAdapter.setNewData(result.getData().getList());
        } else {//否则第一个放大显示在头部
            // The first item is removed from the result list and shown enlarged in the header; for
            // example, 11 items become 1 header plus 10 grid cells.
            if (result.getData().getList().size() > 0) {
                NewsItem headNewsItem = result.getData().getList().get(0);
                showHeader(headNewsItem);
                result.getData().getList().remove(0);
            }
            channelAdapter.setNewData(result.getData().getList());
        }
    }

    public void showHeader(NewsItem news) {
        ImageView img_Play, img_cover, img_Elite;
        TextView tvVideoTitle, tvTime;
        // The header is inflated and attached once; later calls only rebind its views.
        if (headerView == null) {//第一个显示放大展示在头部
            headerView = LinearLayoutCompat.inflate(this, R.layout.layout_video_channel_head, null);
            channelAdapter.setHeaderView(headerView);
        }
        img_Play = headerView.findViewById(R.id.iv_play);
        tvVideoTitle = headerView.findViewById(R.id.tv_video_title);
        img_cover = headerView.findViewById(R.id.iv_cover);
        tvTime = headerView.findViewById(R.id.tv_time);
        img_Elite = headerView.findViewById(R.id.img_elite);
        // The tag lets playVideoList add this video to the front of the playlist.
        headerView.setTag(news);
        if (news.getVip() == 1) {
            img_Play.setImageResource(SkinUtils.getResId(R.drawable.biz_vip_play));
        } else {
            img_Play.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_big));
        }
        tvVideoTitle.setText(news.getTitle());
        if (news.getElite_vip() == 1) {
            img_Elite.setVisibility(View.VISIBLE);
        } else {
            img_Elite.setVisibility(View.GONE);
        }
        // Format 1 shows the GMT+8 text directly, and format 0 shortens it through formatDate; any
        // other value leaves the previous text.
        if (news.getDate_format() == 1) {
            tvTime.setText(DateUtils.formatInGmt8(news.getDisplay_datetime()));
        } else if (news.getDate_format() == 0) {
            tvTime.setText(formatDate(news.getDisplay_datetime()));
        }
        // Without thumbs the cover keeps whatever image it already had.
        if (news.getMobile_thumbs() != null && news.getMobile_thumbs().size() > 0) {
            ImageLoader2.with(this)
                    .asBitmap()
                    .load(news.getMobile_thumbs().get(0))
                    .placeholder(SkinUtils.getResId(R.drawable.placeholder_video))
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                    .into(img_cover);
        }

        headerView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick() {
                // The header always reports position 1 in its statistics label.
                String statisticSuffix = StatisticsReporter.buildNewsItemLabel(1, getStatisticPath(), getPageName(), "", news, "");
                if (TextCheckUtils.isNotBlank(statisticSuffix)) {
                    statisticSuffix = "|" + statisticSuffix;
                }
                // Position 0 stays 0 in playVideoList, because the tapped item is the tagged
                // header item.
                if (news.getPlay_type() == 1 && headerView.getTag() instanceof NewsItem) {
                    playVideoList(channelAdapter.getData(), news, 0, statisticSuffix);
                } else {
                    ARouter.getInstance().build("/app/VideoDetailActivity")
                            .withString("id", String.valueOf(news.getId()))//ID
                            .withString("JStatisticPath", getStatisticPath() + statisticSuffix)
                            .navigation();//路由打开
                }
            }
        });
    }

    /**
     * 时间辅助函数
     */
    public static String formatDate(String displayDate) {
        // Null input gives "". Otherwise the value is rendered in GMT+8, parsed as "yyyy-MM-dd
        // HH:mm:ss" and reformatted as "MM-dd HH:mm"; if parsing fails, the stack trace is printed
        // and "" is returned.
        String date = "";
        if (displayDate == null) {
            date = "";

        } else {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String displayString = DateUtils.formatInGmt8(displayDate);
                Date newDate = formatter.parse(displayString);
                date = new SimpleDateFormat("MM-dd HH:mm").format(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }


    @Override
    public void appendItems(List<NewsItem> items, int totalNum) {
        // Each later page is added after the items already shown.
        channelAdapter.addData(items);
    }

    @Override
    public void onTagStatusChanged(String id, boolean isSilentUpdate, int tag, int status) {
        // The status is stored for clickSubscribe. A Tag with the id, push flag and status, and
        // then a SubscriptionChangedEvent, are posted on the default EventBus for any subscribers.
        subscribeStatus = status;
        Tag t = new Tag();
        t.setId(id);
        t.setPush(tag);
        t.setStatus(status);
        EventBus.getDefault().post(t);
        EventBus.getDefault().post(new SubscriptionChangedEvent());
        // Status 1 shows the followed icon; any other status shows the not-followed icon.
        if (status == 1) {//已选中
            imType.setImageResource(SkinUtils.getResId(R.drawable.biz_video_channel_fav));
        } else {
            imType.setImageResource(SkinUtils.getResId(R.drawable.biz_video_channel_fav_no));
        }
        // The follow button is updated to match the reported state.
        subscribePresenter.updateFollowStateSilently(tag, status);
    }
}
