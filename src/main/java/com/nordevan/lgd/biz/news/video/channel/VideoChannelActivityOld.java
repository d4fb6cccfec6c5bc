/*
 * Shows one video channel as a refreshable, paged list and ties it to subscription, VIP and
 * shortcut features. onCreate reads the routed fields, logs the visit, styles the page for VIP
 * channels and sets up the list. It then calls autoRefresh, whose refresh listener asks the
 * presenter for the first page, and results come back through showChannel and appendItems, which
 * also store the total later handed to the player. Tag status is queried on every resume, and a
 * shake while the page is resumed offers to add the channel as a shortcut.
 */
package com.nordevan.lgd.biz.news.video.channel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.device.subscribe.SubscribeButtonController;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.framework.activity.AbsRefreshLoadBackActivity;
import com.nordevan.lgd.biz.news.adapter.VideoChannelAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.VideoChannelList;
import com.nordevan.lgd.biz.news.topic.TopicContract;
import com.nordevan.lgd.biz.news.topic.TopicPresenterImpl;
import com.nordevan.lgd.biz.view.GridSpaceItemDecoration;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.quan.view.SpaceItemDecoration;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.lgd.vsplay.TikTokLauncher;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VideoChannelActivityOld extends AbsRefreshLoadBackActivity implements
        VipContract.VipView,
        TopicContract.TagStatusView,
        VideoChannelContract.VideoChannelView {

    /**
     * Routed fields are filled from the launching Intent by ARouter's inject call in onCreate;
     * without the matching extra they keep null or 0.
     */
    @Autowired
    String type;

    @Autowired(name = "cate_id")
    String cateId;

    @Autowired
    String name;

    /**
     * VIP channel flag: only the value 1 turns on the VIP title layout, the status bar and title
     * colours, the open-VIP button and the VIP-coloured subscribe button.
     */
    @Autowired
    int vip;

    /**
     * Layout mode: 1 gives a two-column grid that turns white once data arrives; any other value
     * gives a single column.
     */
    @Autowired
    int playType;

    @Autowired
    String subId;

    @BindDimen(R.dimen.topic_segment_height)
    int segmentHeight;

    @BindView(R.id.statusbar)
    View statusBar;
    @BindView(R.id.tb_title)
    TitleBar titleBar;

    //vip 标题栏相关控件
    @BindView(R.id.layout_vip_title)
    LinearLayout layoutVipTitle;
    @BindView(R.id.tv_vip_title)
    TextView tvVipTitle;

    @BindView(R.id.rv_list)
    RecyclerView rvVideo;
    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;

    private VideoChannelContract.VideoChannelPresenter presenter;
    private VideoChannelAdapter videoAdapter;
    /**
     * Cleared by the first showChannel, so the pull-to-refresh log skips the automatic first load.
     */
    private boolean firstLoad = true;
    /**
     * Latest total reported with the channel data, passed to the player in playVideo.
     */
    private int total;

    private TopicContract.TopicPresenter topicPresenter;

    private SubscribeButtonController subscribePresenter;
    @BindView(R.id.av_subscribe)
    ActionView avSubscribe;
    private VipStatusPresenter vipHelper;

    @BindColor(R.color.vip_main_color)
    int vipColor;
    @BindColor(R.color.vip_bg_color)
    int vipBgColor;

    @BindDrawable(R.drawable.subscribe_add_vip)
    Drawable vipAdd;

    private int subscribeId;

    private ShakeDetector shakeDetector;

    /**
     * Referer extra from the launching Intent; when not blank it prefixes the statistic path and
     * is attached to the visit log.
     */
    private String referer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_channel_old;
    }

    @Override
    protected boolean isStatusBarDark() {
        // VIP channels always get light status bar content; other channels are dark only outside
        // the night theme and when the base class also wants dark.
        if (vip == 1) {
            return false;
        }
        return !isNightTheme() && super.isStatusBarDark();
    }

    @Override
    protected String getStatisticPath() {
        // With a non-blank referer the path is referer, a slash, then name; for example, referer
        // home and name Gold give home/Gold. Otherwise the tab path for name is used.
        return TextCheckUtils.isNotBlank(referer) ? referer + '/' + name : SessionUtil.getTabPath(name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detector is created in onCreate, which runs before onResume, and it is stopped again
        // in onPause, so shakes count only while the page is in the foreground.
        shakeDetector.start();
        //查询tag状态
        topicPresenter.queryTagStatus(subId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending work held by each of the three presenters is disposed when the page is
        // destroyed.
        presenter.clearDisposables();
        topicPresenter.clearDisposables();
        vipHelper.clearDisposables();
    }

    @Override
    public void onVipStatusChanged(Integer newStatus) {
        // Only status 1 acts: the open-VIP button is hidden and the channel reloaded. The Integer
        // is unboxed for the comparison, so it must not be null.
        if (1 == newStatus) {
            tvOpenVip.setVisibility(View.GONE);
            presenter.requestChannel(cateId, type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and the referer read happen before super.onCreate, so vip, name and cateId
        // already hold their routed values for the logging below and for the base class setup.
        ARouter.getInstance().inject(this);
        //记录跳转埋点
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        // The visit is logged with the referer as a one-element list when it is present, or with
        // null when it is blank.
        if (TextCheckUtils.isNotBlank(referer)) {
            SessionModule.instance().sendLogSelectFuncId("点击" + name, cateId, "video", Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLogSelectFuncId("点击" + name, cateId, "video", null);
        }

        super.onCreate(savedInstanceState);
        presenter = new VideoChannelPresenter(this);
        vipHelper = new VipStatusPresenter(this);
        vipHelper.release();
        // For VIP channels the title moves out of the title bar into the VIP title layout. The
        // open-VIP button shows only for users who are not yet VIP.
        if (vip == 1) {
            titleBar.setLeftDrawable(R.drawable.back_vip);
            statusBar.setBackgroundColor(vipBgColor);
            titleBar.setBackgroundColor(vipBgColor);
            titleBar.setCenterTitle("");
            layoutVipTitle.setVisibility(View.VISIBLE);
            tvVipTitle.setText(name);
            if (vipHelper.isVip()) {
                tvOpenVip.setVisibility(View.GONE);
            } else {
                tvOpenVip.setVisibility(View.VISIBLE);
            }
        } else {
            titleBar.setCenterTitle(name);
        }
        videoAdapter = new VideoChannelAdapter(playType);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsItem item = (NewsItem) adapter.getItem(position);
                // Items with play_type 1 open the full-screen player over the whole loaded list at
                // this position; any other item opens its detail page by id.
                if (item.getPlay_type() == 1) {
                    playVideo(adapter.getData(), item, position);
                } else {
                    ARouter.getInstance().build("/app/VideoDetailActivity")
                            .withString("id", String.valueOf(item.getId()))
                            .navigation();
                }
            }
        });
        bindRefreshAdapter(refreshLayout, videoAdapter);
        // With playType 1 the list has two columns and grid spacing; otherwise it has one column,
        // with items separated by segmentHeight pixels.
        if (playType == 1) {
            rvVideo.setLayoutManager(new GridLayoutManager(this, 2));
            rvVideo.addItemDecoration(new GridSpaceItemDecoration(14, 0, 20, 0, 20, 0));
        } else {
            rvVideo.setLayoutManager(new GridLayoutManager(this, 1));
            rvVideo.addItemDecoration(new SpaceItemDecoration(segmentHeight));
        }
        rvVideo.setAdapter(videoAdapter);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Each refresh reloads the first page, and only refreshes after a successful first
                // load are logged as pull-downs.
                presenter.requestChannel(cateId, type);
                if (!firstLoad) {
                    SessionModule.instance().sendLogSelectFunc("下拉刷新");
                }
            }
        });

        topicPresenter = new TopicPresenterImpl(this);

        if (vip == 1) {
            subscribePresenter = new SubscribeButtonController(avSubscribe, topicPresenter, R.color.vip_main_color, R.color.vip_bg_color, R.drawable.subscribe_add_vip);
        } else {
            subscribePresenter = new SubscribeButtonController(avSubscribe, topicPresenter);
        }
        subscribePresenter.setSubscriptionId(subId);

        // The refresh listener is already set above, so this triggers the first requestChannel
        // through it.
        refreshLayout.autoRefresh();

        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Needs at least one loaded item, because the last item's offset is sent as the
                // before argument of the next page request.
                List<NewsItem> list = videoAdapter.getData();
                NewsItem item = list.get(videoAdapter.getData().size() - 1);
                presenter.requestMoreChannel(cateId, type, item.getOffset());
            }
        }, rvVideo);

        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                // The shortcut carries the route values, with cateId stored under id rather than
                // cate_id. It is keyed by videoList plus cateId, for example videoList12 for
                // cateId 12.
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("id", cateId);
                extra.put("name", name);
                extra.put("vip", vip);
                extra.put("playType", playType);
                extra.put("type", type);
                extra.put("subId", subId);
                AddShortcutActivity.start(VideoChannelActivityOld.this, "videoList" + cateId, 18, extra, name);
            }
        });

    }

    private void playVideo(List<NewsItem> datas, NewsItem currentItem, int position) {
        // The page size is at least 20 and grows to the loaded count: 12 loaded items give 20, and
        // 35 give 35.
        int page = 20;
        if (datas.size() > page) {
            page = datas.size();
        }
        TikTokLauncher.start(this, currentItem.toSmallVideos(datas), position, cateId, total, page);
    }

    @OnClick(R.id.av_subscribe)
    public void clickSubscribe() {
        // Sends the subscribeId stored by the last onTagStatusChanged, or 0 if none has arrived
        // yet.
        subscribePresenter.onFollowClicked(subscribeId, cateId, "video");
    }


    @OnClick(R.id.tv_open_vip)
    public void clickOpenVip() {
        ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation();
    }


    @Override
    public void showChannel(VideoChannelList data, String name, int total) {
        // Stores the new total and replaces the adapter data with the first page's list, rather
        // than appending to it.
        firstLoad = false;
        this.total = total;
        if (playType == 1) rvVideo.setBackgroundResource(R.color.base_white);
        videoAdapter.setNewData(data.getData().getList());
    }

    @Override
    public void appendItems(List<NewsItem> list, int total) {
        this.total = total;
        videoAdapter.addData(list);
    }

    @Override
    public void onTagStatusChanged(String id, boolean subscribed, int status, int subscribeId) {
        // Kept for clickSubscribe; the button then shows the new follow state.
        this.subscribeId = subscribeId;
        subscribePresenter.updateFollowState(status, subscribeId);
    }
}
