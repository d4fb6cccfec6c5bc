/*
 * Shows one comment as a fixed header above a paged list of its replies, with a like counter and
 * an input bar at the bottom. onCreate reads the comment from the intent, builds the adapter and
 * header, and starts the first loads. The presenter then answers through showComments,
 * showLikeCount, onLiked, onLikeCancelled and onError. Paging uses a cursor: lastCommentId null
 * asks for the first page and clears the list, otherwise it holds the id of the last reply
 * received. Pull-to-refresh, a sent comment or reply, and onSuccess all reset the cursor to null
 * and reload from the start.
 */
package com.nordevan.lgd.vsplay.module.comment.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.httpsupport.ui.BaePageStatusActivity;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.R2;
import com.nordevan.lgd.vsplay.adapter.CommentChildAdapter;
import com.nordevan.lgd.vsplay.cache.TimeFormatUtils;
import com.nordevan.lgd.vsplay.entity.Comment;
import com.nordevan.lgd.vsplay.module.comment.reply.CommentDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CommentDetailActivity extends BaePageStatusActivity implements CommentDetailContract.View2 {

    @BindView(R2.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R2.id.rv)
    RecyclerView mRv;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.iv_like)
    ImageView mIvLike;
    @BindView(R2.id.tv_like_count)
    TextView mTvLikeCount;

    /**
     * Built during field initialization with this activity as its view, so it exists before
     * onCreate runs.
     */
    private CommentDetailContract.Presenter presenter = new CommentDetailPresenter(this);
    /**
     * Handed to the adapter as its data. Later code clears and refills this same list object
     * rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * A TreeSet drops replies that compare equal and keeps them in Comment's natural order.
     * Displayed rows therefore follow that ordering, not the order in which pages arrive.
     */
    private Set<Comment> uniqueComments = new TreeSet<>();
    private CommentChildAdapter commentAdapter;
    private Comment comment;
    /**
     * Paging cursor: null means start from the first page; otherwise it holds the id of the last
     * reply in the most recent non-empty page.
     */
    private Integer lastCommentId;
    private String referer;

    /**
     * Only the comment goes in, as a serializable extra under "comment", which onCreate reads
     * back; no referer extra is set here.
     */
    public static void start(Context context, Comment comment) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("comment", comment);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    /**
     * Appends this page to any incoming path. For example, a referer of "A" gives "A/评论详情页面",
     * while a blank or missing referer gives the page name alone.
     */
    @Override
    protected String getReferer() {
        if (TextCheckUtils.isNotBlank(referer)) {
            return referer + "/评论详情页面";
        }
        return "评论详情页面";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the value is already present for any getReferer call made
        // from there.
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The header and every load below dereference this object, so the activity needs the
        // "comment" extra.
        comment = (Comment) getIntent().getSerializableExtra("comment");
        mTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        commentAdapter = new CommentChildAdapter(R.layout.vsplay_item_list_detail_comment_child, comments);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Comment comment = comments.get(position);
                // The like control on a reply row goes to presenter.cancelLike, while the bottom
                // like control goes to presenter.like for the header comment. Both first send a
                // logged-out user to login and stop.
                if (view.getId() == R.id.vg_like) {
                    if (!LoginManager.checkLoginOrNavigate()) {
                        return;
                    }
                    presenter.cancelLike(comment);
                } else if (view.getId() == R.id.tv_reply) {
                    if (!LoginManager.checkLoginOrNavigate()) {
                        return;
                    }
                    showReplyDialog(comment.getId(), comment.getNick());
                    SessionModule.instance().sendLogSelectFuncId("点击回复", String.valueOf(comment.getId()), "video", new ArrayList<>());
                }

            }
        });
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more does nothing until at least one visible reply is listed, so it never
                // sends a request with the null cursor that would clear the list.
                if (!comments.isEmpty()) {
                    presenter.loadComments(CommentDetailActivity.this.comment.getItem_id(), "video", CommentDetailActivity.this.comment.getId(), lastCommentId);
                }
            }
        }, mRv);
        commentAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(commentAdapter);

        // The header is filled once from the intent's comment; refreshes reload replies and the
        // like count but never rebuild these views.
        View header = LayoutInflater.from(this).inflate(R.layout.vsplay_item_list_detail_comment_child_header, mRv, false);
        ImageView ivAvatar = header.findViewById(R.id.iv_avatar);
        TextView tvName = header.findViewById(R.id.tv_name);
        ImageView ivVipTag = header.findViewById(R.id.iv_vip_tag);
        TextView tvLevel = header.findViewById(R.id.tv_level);
        TextView tvContent = header.findViewById(R.id.tv_content);
        TextView tvDate = header.findViewById(R.id.tv_date);
        Glide.with(this).load(comment.getAvatar()).into(ivAvatar);
        tvName.setText(comment.getNick());
        ivVipTag.setVisibility(comment.getIs_vip() == 1 ? View.VISIBLE : View.GONE);

        // VIP takes precedence over elite, so a comment with both flags shows only the VIP tag.
        if (comment.getIs_vip() == 1) {
            ivVipTag.setImageResource(R.drawable.user_vip_tag);
            ivVipTag.setVisibility(View.VISIBLE);
        } else if (comment.getIs_elite() == 1) {
            ivVipTag.setImageResource(R.drawable.user_vip_lite_tag);
            ivVipTag.setVisibility(View.VISIBLE);
        } else {
            ivVipTag.setVisibility(View.GONE);
        }

        // Pinned takes precedence over featured; a comment that is neither hides the label.
        if (comment.isTop()) {
            tvLevel.setText("置顶");
            tvLevel.setVisibility(View.VISIBLE);
        } else if (comment.isGreat()) {
            tvLevel.setText("精选");
            tvLevel.setVisibility(View.VISIBLE);
        } else {
            tvLevel.setVisibility(View.GONE);
        }

        tvContent.setText(comment.getFormatText());
        tvDate.setText(TimeFormatUtils.formatRelativeTime(comment.getCreated_at()));


        commentAdapter.addHeaderView(header);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the cursor first makes the presenter return a first page, which
                // showComments uses to clear old rows and stop the refresh spinner.
                lastCommentId = null;
                presenter.loadComments(CommentDetailActivity.this.comment.getItem_id(), "video", CommentDetailActivity.this.comment.getId(), lastCommentId);
                presenter.loadLikeCount(CommentDetailActivity.this.comment.getId());
                SessionModule.instance().sendLogSelectFunc("下拉刷新", new ArrayList<>());
            }
        });
        lastCommentId = null;
        presenter.loadComments(comment.getItem_id(), "video", comment.getId(), lastCommentId);
        presenter.loadLikeCount(comment.getId());

    }

    /**
     * Returns the layout resource for this screen rather than a type code.
     */
    @Override
    public int getType() {
        return R.layout.vsplay_activity_comment_detail;
    }

    /**
     * Reloads replies from the first page; the like count is left as it is.
     */
    @Override
    public void onSuccess() {
        lastCommentId = null;
        presenter.loadComments(comment.getItem_id(), "video", comment.getId(), lastCommentId);
    }

    @OnClick({R2.id.vg_like, R2.id.vg_bottom_input})
    public void onClick(View view) {
        if (view.getId() == R.id.vg_like) {
            if (!LoginManager.checkLoginOrNavigate()) {
                return;
            }
            presenter.like(comment);
        } else if (view.getId() == R.id.vg_bottom_input) {
            showInputDialog();
            SessionModule.instance().sendLogSelectFuncId("点击评论输入框", String.valueOf(comment.getId()), "video", new ArrayList<>());
        }

    }

    /**
     * The reply targets the chosen reply's id and nick under the same item_id. After sending, the
     * list reloads from the start, and the reply id is logged.
     */
    private void showReplyDialog(final int commentId, String nick) {
        if (!LoginManager.checkLoginOrNavigate()) {
            return;
        }
        CommentDialog dialog = CommentDialog.newInstance(comment.getItem_id(), "video", commentId, nick, R.layout.vsplay_dialog_comment_daynight);
        dialog.setCommentSentListener(new CommentDialog.CommentSentListener() {
            @Override
            public void onCommentSent() {
                lastCommentId = null;
                presenter.loadComments(comment.getItem_id(), "video", comment.getId(), lastCommentId);
                SessionModule.instance().sendLogSelectFuncId("回复评论", String.valueOf(commentId), "video", new ArrayList<>());
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Unlike showReplyDialog, this targets the header comment itself, using its own id and nick.
     */
    private void showInputDialog() {
        if (!LoginManager.checkLoginOrNavigate()) {
            return;
        }
        CommentDialog dialog = CommentDialog.newInstance(comment.getItem_id(), "video", comment.getId(), comment.getNick(), R.layout.vsplay_dialog_comment_daynight);
        dialog.setCommentSentListener(new CommentDialog.CommentSentListener() {
            @Override
            public void onCommentSent() {
                lastCommentId = null;
                presenter.loadComments(comment.getItem_id(), "video", comment.getId(), lastCommentId);
                SessionModule.instance().sendLogSelectFuncId("评论", String.valueOf(comment.getId()), "video", new ArrayList<>());
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void showComments(List<Comment> comments, Integer lastCommentId) {
        // A null cursor marks a first-page answer. Clearing both collections here prevents replies
        // from an earlier load surviving a refresh or repost.
        if (lastCommentId == null) {
            this.comments.clear();
            this.uniqueComments.clear();
            mRefreshLayout.finishRefresh();
            this.lastCommentId = null;
        }
        if (comments.size() > 0) {
            // The cursor comes from the raw page, before blank replies are filtered out, so a page
            // made up only of blank-text replies still moves paging forward.
            this.lastCommentId = comments.get(comments.size() - 1).getId();
        }
        for (Comment c : comments) {
            // Replies whose formatted text is blank are never shown, though they still count
            // toward the cursor and toward whether the page is empty.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(c.getFormatText())) {
                uniqueComments.add(c);
            }
        }
        // Rebuilt from the whole set each time. For example, a first page of ids 5 and 4 followed
        // by a page repeating 4 and adding 3 yields three rows, not four.
        this.comments.clear();
        this.comments.addAll(uniqueComments);
        commentAdapter.notifyDataSetChanged();
        // Only an empty page ends paging. A non-empty page keeps load-more open even if its
        // replies were all blank or already listed.
        if (comments.isEmpty()) {
            commentAdapter.loadMoreEnd();
        } else {
            commentAdapter.loadMoreComplete();
        }

    }

    /**
     * Adds one to the passed comment's up count, then shows the header comment's count under the
     * same rule as showLikeCount.
     */
    @Override
    public void onLiked(Comment comment) {
        comment.setUp(comment.getUp() + 1);
        mTvLikeCount.setVisibility(this.comment.getUp() == 0 ? View.GONE : View.VISIBLE);
        mTvLikeCount.setText(this.comment.getUp() <= 99 ? "" + this.comment.getUp() : "99+");
        SessionModule.instance().sendLogSelectFuncId("点赞评论", String.valueOf(comment.getId()), "video", new ArrayList<>());
    }

    /**
     * Adds one to the passed reply's up count and redraws every row through notifyDataSetChanged.
     */
    @Override
    public void onLikeCancelled(Comment comment) {
        comment.setUp(comment.getUp() + 1);
        commentAdapter.notifyDataSetChanged();
        SessionModule.instance().sendLogSelectFuncId("点赞评论", String.valueOf(comment.getId()), "video", new ArrayList<>());
    }

    /**
     * A count of 0 hides the label, 1 to 99 shows the number, and anything above 99 (for example
     * 150) shows "99+".
     */
    @Override
    public void showLikeCount(int count) {
        mTvLikeCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        mTvLikeCount.setText(count <= 99 ? "" + count : "99+");
    }

    @Override
    public void onError() {
        // With no replies listed, the failure is passed to the base class's page-level error
        // handling. Otherwise only the load-more footer is marked as failed, and the shown rows
        // stay.
        if (comments.isEmpty()) {
            super.onError();
        } else {
            commentAdapter.loadMoreFail();
        }
    }

}
