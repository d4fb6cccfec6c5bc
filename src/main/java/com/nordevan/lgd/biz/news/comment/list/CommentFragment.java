/*
 * Shows a pull-to-refresh, load-more list of comments for one piece of content, set up from
 * fragment arguments in onViewCreated. The type argument chooses the presenter call: type 1 pages
 * through a list keyed by the last item's id, and type 2 loads a detail view. Without content text
 * a sticky header decoration is added; with it, an ad header is inflated for bindAd to fill. Reply
 * taps go to the host activity as a ReplyListener, and a CommentItem on the EventBus triggers a
 * refresh. onDestroyView releases what onViewCreated registers.
 */
package com.nordevan.lgd.biz.news.comment.list;

import android.graphics.drawable.Drawable;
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

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.framework.fragment.AbsRefreshLoadFragment;
import com.nordevan.lgd.biz.news.adapter.VideoCommentAdapter;
import com.nordevan.lgd.biz.news.bean.CommentItem;
import com.nordevan.lgd.biz.news.comment.CommentContract;
import com.nordevan.lgd.biz.news.comment.CommentPresenterImpl;
import com.nordevan.lgd.biz.news.detail.VideoDetailActivity;
import com.nordevan.lgd.biz.news.event.Toggle;
import com.nordevan.lgd.biz.util.AdReporter;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.view.livedecoration.StickyRecyclerHeadersDecoration;
import com.nordevan.lgd.biz.view.observableview.ScrollCallbacks;
import com.nordevan.lgd.biz.view.observableview.ScrollState;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.videofloat.VideoFloatChildView;
import com.nordevan.lgd.videofloat.VideoFloatManager;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/****************************************
 * 功能说明:评论列表界面
 ****************************************/
public class CommentFragment extends AbsRefreshLoadFragment implements CommentContract.CommentView, ScrollCallbacks {

    @BindView(R.id.layout_loading)
    LoadingLayout layoutLoading;
    @BindView(R.id.rv_list)
    RecyclerView rvDetail;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;
    @BindDimen(R.dimen.dividing_line_height)
    int dividingHeight;
    @BindDimen(R.dimen.comment_embed_padding)
    int embedPadding;
    @BindDimen(R.dimen.news_title_height)
    int titleHeight;
    Unbinder unbinder;
    private CommentContract.CommentPresenter presenter;
    private long contentId;
    private long relatedObjectId;
    /**
     * Replaced in onViewCreated by the objType argument, which has the same default.
     */
    private String objType = "contents";
    private VideoCommentAdapter commentAdapter;
    private String content = "";
    private boolean hasLoaded = false;
    /**
     * Counts refreshes so that the first, automatic one is not logged.
     */
    private int refreshCount = 0;
    /**
     * 1 means a paged list and 2 a detail view; any other value loads nothing on refresh.
     */
    private int commentType;
    /**
     * Given to the adapter as its embedded flag each time new data is set.
     */
    private boolean isNewWeb = false;
    /**
     * When true, pull-to-refresh is turned off after the initial auto refresh has already started.
     */
    private boolean noRefData = false;
    private boolean nestedScrollEnabled = true;
    /**
     * Read from isEmbed; it only adds vertical padding to the empty view.
     */
    private boolean embedded = false;
    private String sourceType;
    /**
     * Stores the flag and applies it at once if the list already exists.
     */
    public void setNestedScrolling(boolean enabled) {
        nestedScrollEnabled = enabled;
        if (rvDetail != null) {
            rvDetail.setNestedScrollingEnabled(enabled);
        }
    }

    private StickyRecyclerHeadersDecoration dividerDecoration;
    /**
     * Recomputes sticky headers when the adapter reports a full change. The decoration is created
     * before this observer is registered, even when it is never added to the list.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dividerDecoration.invalidateHeaders();
        }
    };

    private View headerView = null;
    final Drawable expanderDrawable = SkinUtils.getDrawable(R.drawable.video_desc_expander);
    final Drawable expanderTopDrawable = SkinUtils.getDrawable(R.drawable.video_desc_expander_top);
    private int collapsedLines = 33;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_trans_bg;
    }

    /**
     * Releases in this order: the adapter observer, the presenter's disposables, the EventBus
     * subscription, then the view bindings.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        commentAdapter.unregisterAdapterDataObserver(adapterObserver);
        presenter.clearDisposables();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();//释放掉ButterKnife
    }

    @Override
    public void showLiked(long mid) {
        commentAdapter.increaseLikeCount(mid);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int titleHeight = this.titleHeight;
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutLoading.showContent();
        // The check avoids a second registration if the view is rebuilt while the fragment is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Bundle getters return 0, false or null for missing keys unless a default is given.
        contentId = getArguments().getLong("id");
        relatedObjectId = getArguments().getLong("objectId");
        commentType = getArguments().getInt("type");
        content = getArguments().getString("content");
        objType = getArguments().getString("objType", "contents");
        embedded = getArguments().getBoolean("isEmbed", false);
        sourceType = getArguments().getString("sourceType", "");
        isNewWeb = getArguments().getBoolean("isNewWeb", false);
        noRefData = getArguments().getBoolean("noRefData", false);
        presenter = new CommentPresenterImpl(this);

        rvDetail.setLayoutManager(new LinearLayoutManager(activity));

        // Uses a separate pool that keeps up to 10 recycled views of view type 0.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        rvDetail.setRecycledViewPool(pool);

        commentAdapter = new VideoCommentAdapter(presenter, content);
        commentAdapter.setSourceType(sourceType);
        commentAdapter.setLoadMoreView(new CustomLoadMoreView());
        dividerDecoration = new StickyRecyclerHeadersDecoration(commentAdapter);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // tv_reply replies to the tapped comment. tv_child_reply replies to its first
                // sub-comment, only when that list is non-empty. Both log the tapped comment's id.
                if (view.getId() == R.id.tv_reply) {
                    CommentItem item = (CommentItem) adapter.getItem(position);
                    replyTo(item);
                    SessionModule.instance().sendLogSelectFuncId("点击回复"
                            , String.valueOf((item.getId())), sourceType, new ArrayList<String>());
                } else if (view.getId() == R.id.tv_child_reply) {
                    CommentItem item = (CommentItem) adapter.getItem(position);
                    SessionModule.instance().sendLogSelectFuncId("点击回复"
                            , String.valueOf((item.getId())), sourceType, new ArrayList<String>());

                    if (item.getSubs() != null && item.getSubs().getItems() != null && item.getSubs().getItems().size() != 0) {
                        replyTo(item.getSubs().getItems().get(0));//回复第一条子评论
                    }
                }
            }
        });
        bindRefreshAdapter(refreshLayout, commentAdapter);
        // With empty content the decoration is added at index 0. Otherwise the ad header is added,
        // and only then are adLayout and adImage set, which bindAd needs.
        if (TextUtils.isEmpty(content)) {
            rvDetail.addItemDecoration(dividerDecoration, 0);
        } else {
            View adView = LinearLayoutCompat.inflate(getContext(), R.layout.layout_video_comment_ad, null);
            adLayout = adView.findViewById(R.id.layout_ad);
            adImage = (ImageView) adView.findViewById(R.id.img_video_ad);
            commentAdapter.addHeaderView(adView);
        }

        commentAdapter.registerAdapterDataObserver(adapterObserver);
        rvDetail.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (commentType == 1) {
                    // The cursor is the id of the last loaded item; type 2 requests nothing more.
                    presenter.loadMore(contentId, objType, ((CommentItem) commentAdapter.getData().get(commentAdapter.getData().size() - 1)).getId());
                } else if (commentType == 2) {
                }
            }
        }, rvDetail);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (commentType == 1) {
                    presenter.loadFirstPage(contentId, objType, 0L);
                } else if (commentType == 2) {
                    presenter.loadDetail(contentId, relatedObjectId, objType, 0L);
                }
                // The initial autoRefresh raises the count to 1 without logging; every later pull
                // logs "下拉刷新".
                if (refreshCount > 0) {
                    SessionModule.instance().sendLogSelectFunc("下拉刷新", new ArrayList<String>());
                }
                refreshCount++;
            }
        });
        layoutLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });
        // Loading starts before noRefData can turn off pulling, so the first page loads in both
        // cases.
        refreshLayout.autoRefresh();
        if (noRefData) {
            refreshLayout.setEnableRefresh(false);
        }
    }

    //-----------------------------------------------------------------

    private ImageView adImage;
    private View adLayout;

    /**
     * A null ad hides the layout. A non-null ad loads the image and sets the click only while the
     * layout is not yet visible, so later calls while it is showing change nothing.
     */
    public void bindAd(final SingleAd ad) {
        if (adLayout == null) {
            return;
        }

        try {
            if (ad != null) {
                if (adLayout.getVisibility() != View.VISIBLE) {
                    ImageLoader3.load(ad.getData().getExtras().getOut_image(), adImage);
                    adLayout.setVisibility(View.VISIBLE);
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The click only acts inside VideoDetailActivity. It reports the click
                            // and routes the ad URL. If a player exists, it passes the video URL,
                            // position, speed, playing state and the content id as text to the
                            // floating player.
                            if (getActivity() instanceof VideoDetailActivity) {
                                AdReporter.reportAdClick(ad.getData().getId());//上报广告点击
                                VideoDetailActivity activity = (VideoDetailActivity) getActivity();
                                VideoPlayer player = activity.getVpPlayer();
                                boolean playing = player != null && player.isPlaying();
                                JumpRouter.routeUrl(ad.getData().getUrl(), "", getStatisticPath());
                                if (player != null) {
                                    VideoFloatManager.play(getActivity(), activity.getVideoUrl(), player.getCurrentPosition(), VideoFloatChildView.TYPE_DEFAULT, player.getSpeed(), playing, contentId + "");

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


    //-----------------------------------------------------------------
    private void replyTo(CommentItem item) {
        // Does nothing once detached or when the activity is not a ReplyListener.
        if (activity == null) {
            return;
        }
        //回复交由activity处理
        if (activity instanceof ReplyListener) {
            ((ReplyListener) activity).onReply(item.getNick(), item.getId());
        }
    }

    /**
     * Any CommentItem posted to the bus triggers a refresh on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAutoRefresh(CommentItem item) {
        try {
            refreshLayout.autoRefresh();
        } catch (Exception e) {
        }
    }

    @Override
    public void showEmpty() {
        commentAdapter.setEmptyView(R.layout.view_comment_empty, refreshLayout);
    }

    @Override
    public void setNewDatas(List<CommentItem> datas) {
        // Posts a Toggle saying whether the new list is empty, before the data is replaced.
        EventBus.getDefault().post(new Toggle(datas.isEmpty()));
        // The adapter's embedded flag comes from isNewWeb, not from isEmbed.
        commentAdapter.setEmbedded(isNewWeb);
        commentAdapter.setNewData(datas);
    }

    @Override
    public void showComments(List<CommentItem> data) {
        commentAdapter.addData(data);
    }

    @Override
    protected void onEmptyViewFound(View emptyView) {
        // Embedded pages pad the empty view top and bottom; non-empty content hides it altogether.
        if (embedded) {
            emptyView.setPadding(0, embedPadding, 0, embedPadding);
        }
        //有内容时不显示空视图
        if (!TextUtils.isEmpty(content)) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.biz_comment_empty;
    }

    @Override
    public void onPageTitleSet(String title) {
        super.onPageTitleSet(title);
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        super.onNetworkStateChanged(connected);
        // Ends the refresh, with the success flag equal to the connection state.
        refreshLayout.finishRefresh(connected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The unbinder kept here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 具备回复功能的页面
     */
    public interface ReplyListener {
        /**
         * Receives the reply target's nick and comment id.
         */
        void onReply(String name, long replyId);
    }
}
