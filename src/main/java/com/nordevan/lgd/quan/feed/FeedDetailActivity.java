/*
 * Shows one feed post with its comment thread: the post is bound as header rows above a
 * RecyclerView of comments, and a comment bar offers comment, like and share. The screen is opened
 * either with a parceled post, which binds at once, or with an item id, where the post arrives
 * later through showFeedShow and comments load in parallel. Presenters call back through the view
 * interfaces this class implements, and nearly every action is gated on the shared feedData field,
 * so taps do nothing until a post is bound. Like and comment counts are changed locally and
 * broadcast on EventBus so other screens can follow.
 */
package com.nordevan.lgd.quan.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.badoo.mobile.util.WeakHandler;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.activity.BaseRefreshAndLoadBackActivity;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.loadmore.LoadMoreFooterView;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.adapter.RemarkAdapter;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.bean.CommentLikeChanged;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.FeedShow;
import com.nordevan.lgd.quan.bean.FollowChanged;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.bean.TakeVote;
import com.nordevan.lgd.quan.comment.CommentActivity;
import com.nordevan.lgd.quan.common.AvatarContract;
import com.nordevan.lgd.quan.common.AvatarPresenterImpl;
import com.nordevan.lgd.quan.common.LikeContract;
import com.nordevan.lgd.quan.common.LikePresenterImpl;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.quan.common.ReportPresenterImpl;
import com.nordevan.lgd.quan.common.VoteContract;
import com.nordevan.lgd.quan.common.VotePresenterImpl;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.nordevan.lgd.quan.window.WarnWindow;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailActivity extends BaseRefreshAndLoadBackActivity<Comment.DataBean>
        implements AvatarContract.AvatarView, LikeContract.LikeView, VoteContract.VoteView, ReportContract.ReportView, FeedContract.FeedView {

    /**
     * Passes the whole post as a Parcelable, so onCreate can bind the header without a network
     * call.
     */
    public static void startWithFeed(Context context, Feed.DataBean feedData) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("feedData", (Parcelable) feedData);
        context.startActivity(intent);
    }

    /**
     * Passes only ids: commentId is added only when it is not blank, and onCreate then fetches the
     * post and its comments.
     */
    public static void startWithItem(Context context, String itemId, String commentId,String statisticPath) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("item_id", itemId);
        if (StringUtils.isNotBlank(commentId)) {
            intent.putExtra("commentId", commentId);
        }
        intent.putExtra("JStatisticPath", statisticPath);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_feed_detail;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(R.id.statusbar)
                .init();
    }

    @BindView(R2.id.refresh_layout)
    Jin10RefreshLayout refreshLayout;
    @BindView(R2.id.tv_comment)
    TextView tvComment;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_like)
    TextView tvLike;
    @BindView(R2.id.tv_share)
    TextView tvShare;
    @BindView(R2.id.rv_remarks)
    RecyclerView rvRemarks;

    /**
     * The liked icon. It and unlikedDrawable get bounds in onCreate because setCompoundDrawables
     * draws nothing for a drawable without bounds.
     */
    @BindDrawable(R2.drawable.quan_hero_thumb_selected)
    Drawable zanH;
    Drawable unlikedDrawable;

    /**
     * Stays null until bindFeedHeader runs, so onResume checks it before use.
     */
    private Header header;
    private View headerView;
    private RemarkAdapter remarkAdapter;

    private FeedContract.FeedPresenter feedPresenter;
    private LikeContract.LikePresenter likePresenter;
    private VoteContract.VotePresenter userPresenter;

    private ReportContract.ReportPresenter warnPresenter;
    private WarnWindow warnWindow;

    private AvatarContract.AvatarPresenter avatarPresenter;
    private Bitmap shareBitmap = null;
    private JShareDialog shareDialog;

    private Feed.DataBean feedData;

    /**
     * Both are set only on the item-id entry path; itemId lets pull-to-refresh work before
     * feedData arrives.
     */
    private String commentId = null;
    private String itemId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The unliked icon comes from SkinUtils, so it follows the current skin.
        unlikedDrawable = SkinUtils.getDrawable(R.drawable.quan_hero_thumb);
        unlikedDrawable.setBounds(0, 0, unlikedDrawable.getIntrinsicWidth(), unlikedDrawable.getIntrinsicHeight());
        zanH.setBounds(0, 0, zanH.getIntrinsicWidth(), zanH.getIntrinsicHeight());

        warnPresenter = new ReportPresenterImpl(this);
        avatarPresenter = new AvatarPresenterImpl(this);
        likePresenter = new LikePresenterImpl(this);
        userPresenter = new VotePresenterImpl(this);

        // Report reasons are requested once here and handed to the window later through
        // showSetting.
        warnWindow = new WarnWindow(this, "comment", warnPresenter);
        warnPresenter.loadReportReasons();

        feedPresenter = new FeedPresenterImpl(this);
        // Inflating against the list's parent gives correct layout params without attaching; the
        // view is added as an adapter header in bindFeedHeader.
        headerView = LayoutInflater.from(this).inflate(R.layout.quan_activity_feed_detail_head, (ViewGroup) rvRemarks.getParent(), false);
        tvTitle.setText("详情");

        rvRemarks.setLayoutManager(new LinearLayoutManager(this));
        remarkAdapter = new RemarkAdapter();
        remarkAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Keeps the post header visible even when the comment list is empty and the empty view
        // shows.
        remarkAdapter.setHeaderAndEmpty(true);
        remarkAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (feedData != null) {
                    // Pages by cursor: the id of the last loaded comment plus a page size of 10.
                    feedPresenter.loadReplies(feedData.getId(), remarkAdapter.getItem(remarkAdapter.getData().size() - 1).getId(), 10, 0);
                }
            }
        }, rvRemarks);

        rvRemarks.setAdapter(remarkAdapter);

        // With a parceled post, the header binds immediately and comments load with the initial
        // flag true.
        if (getIntent().hasExtra("feedData")) {
            feedData = getIntent().getParcelableExtra("feedData");
            bindFeedHeader();
            if (feedData != null) {
                feedPresenter.loadComments(feedData.getId(), 10, true);
            }
        } else if (getIntent().hasExtra("item_id")) {
            // In this branch the post is fetched by id and bound later in showFeedShow, while
            // comments load at the same time, anchored on commentId if one was given.
            itemId = getIntent().getStringExtra("item_id");
            commentId = getIntent().getStringExtra("commentId");
            feedPresenter.loadFeedShow(itemId, UserSession.getInstance().getSid());
            feedPresenter.loadNewComments(itemId, 10, commentId, true);
        }

        // Refresh prefers the bound post id and falls back to itemId. With neither, nothing
        // reloads.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (feedData != null) {
                    feedPresenter.loadComments(feedData.getId(), 10, false);
                } else if (itemId != null) {
                    feedPresenter.loadComments(itemId, 10, false);

                }
            }
        });

        remarkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Comment.DataBean data = (Comment.DataBean) adapter.getItem(position);
                // Request code 1001 must match the check in onActivityResult, which appends the
                // new reply to the list.
                if (view.getId() == R.id.tv_reply) {
                    if (UserSession.getInstance().isLoggedIn()) {
                        if (feedData != null) {
                            CommentActivity.startCommentForResult(FeedDetailActivity.this, feedData.getId(), data.getNick(), data.getId(), 1001);
                        }
                    } else {
                        ARouter.getInstance()
                                .build("/login/LoginActivity")
                                .navigation();
                    }
                } else if (view.getId() == R.id.iv_avater || view.getId() == R.id.tv_nick) {
                    Feed.DataBean dataBean = new Feed.DataBean();
                    dataBean.setUid(data.getUid());
                    dataBean.setNick(data.getNick());
                    dataBean.setAvatar(data.getAvatar());
                    dataBean.setOfficial(data.getOfficial());
                    UserInfoActivity.start(FeedDetailActivity.this, data.getUid());
                } else if (view.getId() == R.id.iv_warn) {
                    warnWindow.showFor(data.getId());
                } else if (view.getId() == R.id.layout_more) {
                    // The expand row fetches further replies anchored on the row just above it.
                    // The spinner set here is cleared by hideLoading, and showReplies inserts the
                    // result.
                    Comment.DataBean previousComment = remarkAdapter.getItem(position - 1);
                    if (previousComment != null) {
                        data.setCenterLoading(true);
                        remarkAdapter.notifyDataSetChanged();
                        if (feedData != null) {
                            feedPresenter.loadMoreReplies(feedData.getId(), previousComment.getId(), 10, null);
                        }
                    }
                }
            }
        });
    }

    private void bindFeedHeader() {
        // Two header views are added in order, the post body first and then the comment divider.
        header = new Header(headerView, feedData, feedPresenter, userPresenter);
        remarkAdapter.addHeaderView(headerView);
        View divider = LayoutInflater.from(this).inflate(R.layout.quan_activity_feed_detail_comment_header, (ViewGroup) rvRemarks.getParent(), false);
        remarkAdapter.addHeaderView(divider);

        if (feedData != null) {
            avatarPresenter.downloadAvatar(feedData.getAvatar());
        }
        tvComment.setVisibility(View.VISIBLE);
        tvLike.setVisibility(View.VISIBLE);

        if (feedData != null && feedData.getCounter() != null) {
            tvLike.setText(String.valueOf(feedData.getCounter().getLike_count()));
            tvComment.setText(String.valueOf(feedData.getCounter().getComment_count()));
        }

        if (feedData != null) {
            // Only 1 counts as liked; any other value shows the unliked icon.
            if (feedData.getLiked() == 1) {
                tvLike.setCompoundDrawables(null, zanH, null, null);
            } else {
                tvLike.setCompoundDrawables(null, unlikedDrawable, null, null);
            }
        }

        // Brings the newly added header into view.
        rvRemarks.scrollToPosition(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (header != null) {
            header.refreshContent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on results from the comment screen started with 1001 that returned RESULT_OK.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("NewComment")) {
                Comment.DataBean comment = data.getParcelableExtra("NewComment");
                Logger.e(JSON.toJSONString(comment));
                addItem(comment);

                if (feedData != null) {
                    // Bumps the local comment count by one, for example 4 to 5, then shows it and
                    // broadcasts it.
                    feedData.getCounter().setComment_count(feedData.getCounter().getComment_count() + 1);
                    tvComment.setText(String.valueOf(feedData.getCounter().getComment_count()));
                    // Posts kind 1 with the new comment count and status -1; onLikeResult posts
                    // kind 2 with the like status.
                    EventBus.getDefault().post(new CommentLikeChanged(1,feedData.getId(), feedData.getCounter().getComment_count(), -1));
                }
            }
        }
    }

    @OnClick(R2.id.tv_comment)
    public void clickComent() {
        if (UserSession.getInstance().isLoggedIn()) {
            if (feedData != null) {
                CommentActivity.startCommentForResult(this, feedData.getId(), null, null, 1001);
            }
        } else {
            ARouter.getInstance()
                    .build("/login/LoginActivity")
                    .navigation();
        }
    }

    @OnClick(R2.id.tv_like)
    public void clickLike() {
        if (UserSession.getInstance().isLoggedIn()) {
            // Passing false disables the like button, which blocks a second request until
            // setLoading(true) is called.
            setLoading(false);
            if (feedData != null) {
                // Liked value 0 sends a like and 1 sends an unlike; any other value sends nothing.
                if (feedData.getLiked() == 0) {
                    likePresenter.like(feedData.getId(), UserSession.getInstance().getSid());
                } else if (feedData.getLiked() == 1) {
                    likePresenter.unlike(feedData.getId(), UserSession.getInstance().getSid());
                }
            }
        } else {
            ARouter.getInstance()
                    .build("/login/LoginActivity")
                    .navigation();
        }
    }

    @OnClick(R2.id.tv_share)
    public void clickShare() {
        // Shares the post link with a title built from the author nick and the post content as
        // description.
        if (feedData != null) {

            WebMedia media = new WebMedia();
            media.setTitle("来自" + feedData.getNick() + "的帖子");
            media.setDescription(feedData.getContent());
            media.setLink(feedData.getShareUrl());

            shareDialog = new JShareDialog.ShareBuilder(this)
                    .setMedia(media)
                    .build();
            shareDialog.shareNow();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed scroll messages before teardown, so a queued
        // smoothScrollToPosition cannot run on a destroyed list.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Each presenter disposes its pending requests, so no callback reaches this activity after
        // it is destroyed.
        feedPresenter.clearDisposables();
        warnPresenter.clearDisposables();
        avatarPresenter.clearDisposables();
        likePresenter.clearDisposables();
        userPresenter.clearDisposables();
    }

    @Override
    public void onBlockSuccess(String uid) {

    }

    @Override
    public void onUnblockSuccess(String uid) {
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Expects the header to be bound already. The new state is broadcast with the author uid.
     */
    @Override
    public void setFollowStatus(int followStatus) {
        header.setFollowState(followStatus);
        if (feedData != null) {
            EventBus.getDefault().post(new FollowChanged(feedData.getUid(), followStatus));
        }
    }

    /**
     * Updates the like state and count locally. For example, count 3 with status 1 becomes 4, and
     * status 0 with count 0 stays 0, so the count never goes negative.
     */
    @Override
    public void onLikeResult(String itemId, int status) {
        if (feedData != null) {
            feedData.setLiked(status);
            if (status == 1) {
                tvLike.setCompoundDrawables(null, zanH, null, null);
                feedData.getCounter().setLike_count(feedData.getCounter().getLike_count() + 1);
            } else {
                tvLike.setCompoundDrawables(null, unlikedDrawable, null, null);
                if (feedData.getCounter().getLike_count() != 0) {
                    feedData.getCounter().setLike_count(feedData.getCounter().getLike_count() - 1);
                }
            }

            EventBus.getDefault().post(new CommentLikeChanged(2,feedData.getId(), feedData.getCounter().getLike_count(), status));
            tvLike.setText(String.valueOf(feedData.getCounter().getLike_count()));
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The button's enabled state follows the argument directly.
        tvLike.setEnabled(isLoading);
    }

    @Override
    public void showAvatar(Bitmap bitmap) {
        // Keeps the downloaded author avatar in shareBitmap.
        shareBitmap = bitmap;
    }

    @Override
    public void showFeedShow(FeedShow feedShow) {
        // Completes the item-id entry path: feedData becomes non-null here, which enables the
        // comment, like, reply and share actions.
        feedData = feedShow.getData();
        bindFeedHeader();
    }

    @Override
    public void hideLoading() {
        // Clears the spinner only on the first row of item type 2, matching the single expand row
        // that showReplies handles.
        for (Comment.DataBean commentData : remarkAdapter.getData()) {
            if (commentData.getItemType() == 2) {
                commentData.setCenterLoading(false);
                remarkAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public void showReplies(String parentId, List<Comment.DataBean> replies) {
        // Finds the first row of item type 2. If there is none, an earlier answer already placed
        // these replies and removed the row, so nothing is left to do.
        int i;
        for (i = 0; i < remarkAdapter.getData().size(); i++) {
            if (remarkAdapter.getData().get(i).getItemType() == 2) {
                break;
            }
        }
        if (i >= remarkAdapter.getData().size()) {
            return;
        }
        // Keeps only replies whose id is not already on a type-1 row at or after the expand row.
        // For example, with replies A and B where B is already listed, only A is inserted.
        List<Comment.DataBean> filtered = new ArrayList<>();
        for (Comment.DataBean reply : replies) {
            boolean exitsInList = false;
            for (int j = i; j < remarkAdapter.getData().size(); j++) {
                Comment.DataBean listItem = remarkAdapter.getData().get(j);
                if (listItem.getItemType() == 1 && listItem.getId().equals(reply.getId())) {
                    exitsInList = true;
                    break;
                }
            }
            if (!exitsInList) {
                filtered.add(reply);
            }
        }

        // With nothing new, the expand row is removed. Otherwise the new replies go in just before
        // it, which pushes it down.
        if (filtered.size() == 0) {
            remarkAdapter.getData().remove(i);
        } else {
            remarkAdapter.getData().addAll(i, filtered);
        }
        remarkAdapter.notifyDataSetChanged();
    }

    /**
     * Message what 1 scrolls to the position in arg1; setLastId sends it with a delay so the list
     * can lay out first.
     */
    private WeakHandler scrollHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                rvRemarks.smoothScrollToPosition(msg.arg1);
                return true;
            }

            return false;
        }
    });

    @Override
    public void setLastId(String lastId) {
        int headerSize = remarkAdapter.getData().size();
        for (int i = 0; i < headerSize; i++) {
            Comment.DataBean data = remarkAdapter.getData().get(i);
            if (data.getItemType() == 1 && data.getId().equals(lastId)) {
                data.setSelectedItem(true);
                remarkAdapter.notifyDataSetChanged();

                Message message = Message.obtain();
                message.what = 1;
                // getItemCount minus the data size counts the extra adapter rows such as headers.
                // For example, 2 header rows, 5 comments and a match at i = 3 give 7 - 5 + 3 = 5.
                message.arg1 = remarkAdapter.getItemCount() - headerSize + i;
                scrollHandler.sendMessageDelayed(message, 500L);
                break;
            }
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return remarkAdapter;
    }

    @Override
    public boolean isSameItem(Comment.DataBean data1, Comment.DataBean data2) {
        // Two comments are treated as the same item when their ids match, whatever their other
        // fields hold.
        return data1.getId().equals(data2.getId());
    }

    @Override
    protected int getEmptyIcon() {
        return R.drawable.biz_comment_empty;
    }

    @Override
    protected String getEmptyText() {
        return "快留下你的精彩评论吧~";
    }

    @Override
    public void showSetting(Setting setting) {
        // Answers the loadReportReasons call made in onCreate.
        warnWindow.setReportOptions(setting);
    }

    @Override
    public void onReportSuccess() {
        // After a successful report, the report window goes back to its starting state.
        warnWindow.reset();
    }

    @Override
    public void onVoteResult(TakeVote vote) {
        // Expects the header to be bound already, since it renders the vote result.
        header.onVoteTaken(vote);
    }
}
