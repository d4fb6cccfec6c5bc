/*
 * Shows one video's detail page: a header with title, author, time, hit count, collapsible
 * introduction, an optional ad and a subscribe button, above a RecyclerView of related videos.
 * onViewCreated creates the two presenters, inflates the header, wires the adapter and every click
 * listener, and then requests the detail for the "id" argument. Results come back through
 * showVideoDetail, which stores them in the data field, fills the header and list in fillDetail,
 * and passes them on to a VideoDetailActivity host. fillDetail builds a fresh subscribe controller
 * and asks for the subscription status. The answer arrives in onTagStatusChanged, which records
 * the type that the next subscribe click uses.
 */
package com.nordevan.lgd.biz.news.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.click.DebouncedClickListener;
import com.nordevan.lgd.biz.device.subscribe.SubscribeButtonController;
import com.nordevan.lgd.biz.framework.fragment.AbsRefreshLoadFragment;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.adapter.VideoDetailAdapter;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.biz.news.bean.VideoDetailListBean;
import com.nordevan.lgd.biz.news.detail.DetailPresenterImpl;
import com.nordevan.lgd.biz.news.detail.NewsDetailContract;
import com.nordevan.lgd.biz.news.detail.VideoDetailActivity;
import com.nordevan.lgd.biz.news.topic.TopicContract;
import com.nordevan.lgd.biz.news.topic.TopicPresenterImpl;
import com.nordevan.lgd.biz.util.AdReporter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.util.DateFormatUtils;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.image.ImageLoaderUtil;
import com.nordevan.lgd.videofloat.VideoFloatChildView;
import com.nordevan.lgd.videofloat.VideoFloatManager;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoDetailFragment extends AbsRefreshLoadFragment implements NewsDetailContract.DetailView,
        TopicContract.TagStatusView {
    Unbinder binder;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;
    @BindView(R.id.layout_loading)
    LoadingLayout layoutLoading;
    private DetailPresenterImpl detailPresenter;
    /**
     * These header widgets come from the inflated layout_video_des header, not from the fragment
     * root, so ButterKnife does not bind them.
     */
    private TextView nameView = null;
    private ImageView avatarView = null;

    private TextView timeView = null;
    private TextView titleView = null;
    private TextView hotView = null;
    private TextView descContent = null;
    private ImageView descIcon = null;
    private TextView descToggle = null;
    private VideoDetailAdapter adapter;
    private ImageView adImage = null;

    private View adLayout = null;
    private String videoId = null;
    private TopicPresenterImpl topicPresenter;
    private SubscribeButtonController subscribePresenter;
    private ActionView subscribeView;
    /**
     * Only onTagStatusChanged assigns this; it stays 0 until the first status arrives, and the
     * subscribe click passes it to onFollowClicked.
     */
    private int subscribeType;
    /**
     * The last detail received, null until the first load answers; each click handler that reads
     * it checks for null first.
     */
    private VideoDetail.DataBean data;
    private String statisticPath;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The base class inflates getLayoutId(); binding right after fills rvList, refreshLayout
        // and layoutLoading before onViewCreated uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        detailPresenter = new DetailPresenterImpl(this);
        topicPresenter = new TopicPresenterImpl(this);
        // The arguments must be set: getArguments() returning null would throw here.
        videoId = getArguments().getString("id");
        statisticPath = getArguments().getString("JStatisticPath");
        // Inflated without a parent because the adapter attaches it as its header view.
        View videoInfo =
                LinearLayoutCompat.inflate(getContext(), R.layout.layout_video_des, null);
        adLayout = videoInfo.findViewById(R.id.layout_ad);
        adImage = videoInfo.findViewById(R.id.img_video_ad);
        subscribeView = videoInfo.findViewById(R.id.av_subscribe);
        titleView = videoInfo.findViewById(R.id.tv_title);
        nameView = videoInfo.findViewById(R.id.tv_name);
        avatarView = videoInfo.findViewById(R.id.img_av);
        timeView = videoInfo.findViewById(R.id.tv_time);
        descIcon = videoInfo.findViewById(R.id.iv_desc);
        hotView = videoInfo.findViewById(R.id.tv_video_hot);
        descContent = videoInfo.findViewById(R.id.tv_desc_content);
        descToggle = videoInfo.findViewById(R.id.tv_desc);
        adapter = new VideoDetailAdapter(new ArrayList<>(), statisticPath);
        adapter.setHeaderView(videoInfo);
        // Keeps the header showing together with the adapter's empty view when the list has no
        // items.
        adapter.setHeaderAndEmpty(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        bindRefreshAdapter(refreshLayout, null);
        // The first load runs at once; pull-to-refresh and the retry button repeat the same
        // request.
        detailPresenter.loadVideoDetail("video", videoId);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                detailPresenter.loadVideoDetail("video", videoId);
            }
        });
        // There is no further page: finish the load-more state after a short delay.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The one-second timer is observed on the main thread so the adapter is only
                // touched on the UI thread; loadMoreEnd then puts the footer in its no-more-data
                // state.
                Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) throws Exception {
                        completeLoadMore(value);
                    }

                    public void completeLoadMore(Long value) throws Exception {
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd();
                    }
                });
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        avatarView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick() {
                if (data == null) {
                    return;
                }
                // Opens the channel screen with the comma-joined category ids and the first
                // subscription id, or "" when that list is null or empty.
                ARouter.getInstance().build("/app/VideoChannelActivity").withString("type",
                        data.getType()).withString("id",
                        joinIds(data.getCategory_ids())).withString("name",
                        data.getSubscription_name())
                        .withInt("playType", data.getPlay_type())
                        .withString("subId",
                                data.getSubscription_ids() == null || data.getSubscription_ids
                                        ().size() == 0 ? "" : String.valueOf(data
                                        .getSubscription_ids().get(0)))
                        .navigation();
            }
        });

        descToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isShown is also false when an ancestor is hidden, so the first tap on a hidden
                // introduction always expands it; the label and arrow icon flip with each tap.
                if (descContent.isShown()) {
                    descContent.setVisibility(View.GONE);
                    descToggle.setText("展开简介");
                    descIcon.setImageResource(R.drawable.biz_video_open);
                } else {
                    descContent.setVisibility(View.VISIBLE);
                    descToggle.setText("收起简介");
                    descIcon.setImageResource(R.drawable.biz_video_close);
                }
            }
        });
        // Same toggle as the label, so a tap on either the text or the icon expands or collapses
        // the introduction.
        descIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (descContent.isShown()) {
                    descContent.setVisibility(View.GONE);
                    descToggle.setText("展开简介");
                    descIcon.setImageResource(R.drawable.biz_video_open);
                } else {
                    descToggle.setText("收起简介");
                    descContent.setVisibility(View.VISIBLE);
                    descIcon.setImageResource(R.drawable.biz_video_close);
                }
            }
        });
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is skipped when subscribeType is 1. onFollowClicked runs either way,
                // with the type from the last status callback.
                if (data != null && subscribeType != 1) {
                    StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(),
                            getPageTitle(),
                            "关注", "" + data.getId(),
                            data.getType(),
                            StatisticsReporter.toVipLevelCode(data.getVip(), data
                                    .getElite_vip()), null, null);
                }
                // Without a detail or a controller there is nothing to follow; the controller only
                // exists after fillDetail has run.
                if (data == null || subscribePresenter == null) {
                    return;
                }
                subscribePresenter.onFollowClicked(subscribeType, String.valueOf(data.getId()),
                        "video");

            }
        });

        layoutLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh ends in the onRefresh listener above, which reloads the detail.
                refreshLayout.autoRefresh();
            }
        });

    }

    /**
     * Joins with commas and no trailing separator: ["3","7","9"] gives "3,7,9", ["3"] gives "3",
     * and null or empty gives "".
     */
    private String joinIds(List<String> categoryIds) {
        if (categoryIds == null || categoryIds.size() == 0) {
            return "";
        }
        String ids = categoryIds.get(0);
        for (int i = 1; i < categoryIds.size(); i++) {
            ids += "," + categoryIds.get(i);
        }
        return ids;
    }

    /**
     * Public entry for the ad. Only the first non-null ad is applied; while the ad layout is
     * visible, later ads are ignored. Null hides the layout. Any exception, such as from the
     * nested getters, is caught and dropped, so a failure before setVisibility leaves the ad
     * hidden.
     */
    public void showAd(SingleAd ad) {
        try {
            if (ad != null) {
                if (adLayout.getVisibility() != View.VISIBLE) {
                    ImageLoaderUtil.load(ad.getData().getExtras().getOut_image(), adImage);
                    adLayout.setVisibility(View.VISIBLE);
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() instanceof VideoDetailActivity) {
                                VideoDetailActivity activity = (VideoDetailActivity)
                                        getActivity();
                                VideoPlayer player = activity.getVpPlayer();
                                // Captured before routing; after routeUrl the float player starts
                                // only if the player is still playing, taking over the URL,
                                // position, speed and this video id.
                                boolean wasPlaying = player != null && player.isPlaying();
                                AdReporter.reportAdClick(ad.getData().getId());
                                JumpRouter.routeUrl(ad.getData().getUrl(), "", getStatisticPath());
                                if (player != null && player.isPlaying()) {
                                    VideoFloatManager.play(getActivity(), activity.getVideoUrl(),
                                            player.getCurrentPosition(),
                                            VideoFloatChildView.TYPE_DEFAULT, player.getSpeed(),
                                            wasPlaying, videoId);
                                }
                            }
                        }
                    });
                }
            } else {
                adLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void fillDetail() {
        if (data != null) {
            // Only hides the toggle and icon; nothing here shows them again when a later load has
            // an introduction.
            if (TextUtils.isEmpty(data.getIntroduction())) {
                descToggle.setVisibility(View.GONE);
                descIcon.setVisibility(View.GONE);
            }
            nameView.setText(data.getSubscription_name());
            ImageLoaderUtil.loadWithPlaceholder(data.getSubscription_icon(), avatarView, R.drawable.biz_video_def);
            // Concatenating with "" turns the count into text, so setText(int) is not mistaken for
            // a resource id.
            hotView.setText("" + data.getHits());
            descContent.setText(data.getIntroduction());
            titleView.setText(data.getTitle());
            timeView.setText(DateFormatUtils.toShortDate(data.getDisplay_datetime()));
            // Created anew on every detail load. Until the first detail arrives this field is
            // null, and the subscribe click and onTagStatusChanged call into it.
            subscribePresenter = new SubscribeButtonController(subscribeView, topicPresenter);

            // Elite takes precedence: a detail flagged both elite and VIP gets only the elite
            // style.
            if (data.getElite_vip() == 1) {
                subscribePresenter.showEliteStyle();
            } else if (data.getVip() == 1) {
                subscribePresenter.showVipStyle();
            }

            // Inserts an item of type 1 at position 0 of the detail's own video list before
            // handing that same list to the adapter; an empty or missing list leaves the adapter's
            // previous data in place.
            if (data != null && data.getVideo_list() != null && data.getVideo_list().size() > 0) {
                VideoDetailListBean listBean = new VideoDetailListBean();
                listBean.setItemType(1);
                data.getVideo_list().add(0, listBean);
                adapter.setNewData(data.getVideo_list());
            }

            // Only the first subscription id is used for the follow state.
            if (data != null && data.getSubscription_ids() != null && data
                    .getSubscription_ids().size() != 0) {
                this.bindSubscription(data.getSubscription_ids().get(0));
            }
        }

    }

    /**
     * Stores the id on the controller and asks for its status; the answer comes back through
     * onTagStatusChanged. An empty or null id is ignored. subscribePresenter must already exist,
     * which holds for both callers because data is set only in showVideoDetail, whose fillDetail
     * creates it.
     */
    private void bindSubscription(String id) {
        if (topicPresenter == null) {
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(id)) {
            subscribePresenter.setSubscriptionId(id);
            topicPresenter.queryTagStatus(id);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    /**
     * Public hook that repeats the status query for the current detail's first subscription; it
     * does nothing before a detail with subscription ids has loaded.
     */
    public void reloadSubscription() {
        if (data != null && data.getSubscription_ids() != null && data
                .getSubscription_ids().size() != 0) {
            this.bindSubscription(data.getSubscription_ids().get(0));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter subscriptions are cleared before the view bindings are released.
        detailPresenter.clearDisposables();
        topicPresenter.clearDisposables();
        binder.unbind();
    }

    /**
     * Left empty because this screen only handles video details.
     */
    @Override
    public void showNewsDetail(NewsDetail.DataBean detail) {
    }

    @Override
    public void onTagStatusChanged(String topicId, boolean isFollowed, int code, int type) {
        // Kept for the next subscribe click; the update goes to the controller made in fillDetail,
        // which exists before any status query is sent.
        subscribeType = type;
        subscribePresenter.updateFollowState(code, type);
    }

    @Override
    public void showVideoDetail(VideoDetail.DataBean data) {
        // Stored first because fillDetail reads the field rather than the parameter.
        this.data = data;
        this.fillDetail();
        if (getActivity() instanceof VideoDetailActivity) {
            ((VideoDetailActivity) getActivity()).showVideoDetail(data);
        }
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        super.onNetworkStateChanged(connected);
        // Only a reconnect switches the loading layout back to content; a disconnect is left to
        // the base class.
        if (connected) {
            layoutLoading.showContent();
        }
    }
}
