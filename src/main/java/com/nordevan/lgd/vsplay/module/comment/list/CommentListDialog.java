/*
 * Shows the comments of one video in a bottom-sheet dialog fragment with pull-to-refresh,
 * load-more paging, likes, and comment or reply input. Refresh and the initial autoRefresh ask the
 * presenter for a first page with a null last id; load-more passes the id of the last item
 * received. The presenter answers through the View2 callbacks. showComments merges each batch into
 * a TreeSet and rebuilds the adapter list in Comment's own ordering. Sending a comment or reply
 * reloads from the first page.
 */
package com.nordevan.lgd.vsplay.module.comment.list;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.R2;
import com.nordevan.lgd.vsplay.adapter.CommentAdapter;
import com.nordevan.lgd.vsplay.base.BaseBottomDialog;
import com.nordevan.lgd.vsplay.entity.Comment;
import com.nordevan.lgd.vsplay.entity.CommentListData;
import com.nordevan.lgd.vsplay.module.comment.reply.CommentDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 评论列表，对话框形式
 */
public class CommentListDialog extends AppCompatDialogFragment
        implements ViewTreeObserver.OnGlobalLayoutListener, CommentListContract.View2 {

    private int videoId;
    /**
     * Paging cursor: the id of the last comment in the most recent batch, null until a batch with
     * items arrives.
     */
    private Integer lastCommentId;
    private String type;
    /**
     * Holds every comment kept so far; as a TreeSet it sorts by Comment's natural ordering and
     * drops any comment that compares equal to one already held.
     */
    private Set<Comment> commentSet;
    @BindView(R2.id.tv_comment_count)
    TextView mTvCommentCount;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    private CommentListContract.Presenter presenter;
    /**
     * The same list object the adapter was built with, so adapter positions index into it
     * directly.
     */
    private List<Comment> comments;
    private CommentAdapter adapter;
    private String title = "评论列表";

    /**
     * Stores the video id and type as arguments so they survive recreation of the fragment;
     * onCreate reads them back.
     */
    public static CommentListDialog newInstance(int videoId,String type) {
        CommentListDialog fragment = new CommentListDialog();

        Bundle args = new Bundle();
        args.putInt("videoId",videoId);
        args.putString("type",type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        comments = new ArrayList<>();
        adapter = new CommentAdapter(comments,this);
        presenter = new CommentListPresenter(this);

        videoId = getArguments().getInt("videoId");
        type = getArguments().getString("type");

        // With no comparator, TreeSet requires Comment to be Comparable; adding one that is not
        // throws ClassCastException.
        commentSet = new TreeSet<>();
        lastCommentId = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new BaseBottomDialog(getContext());
        // No dimming behind the sheet, and the window is not resized when the soft keyboard opens.
        dialog.getWindow().setDimAmount(0);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return createContentView(R.layout.vsplay_dialog_comment_list);
    }

    /**
     * Inflates the bottom-sheet wrapper and places the given layout inside its design_bottom_sheet
     * frame; the view returned is the wrapper, not the content layout.
     */
    protected View createContentView(int layoutResId) {
        FrameLayout container = (FrameLayout) View.inflate(getContext(), R.layout.vsplay_design_bottom_sheet_dialog, null);

        ViewGroup coordinator = (ViewGroup) container.findViewById(R.id.coordinator);

        View contentView = null;
        if (layoutResId != 0) {
            contentView = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        FrameLayout bottomSheet = (FrameLayout) coordinator.findViewById(R.id.design_bottom_sheet);
        bottomSheet.addView(contentView);
        // Clicks that reach the coordinator itself dismiss the dialog.
        coordinator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return container;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Binding must happen before the listeners below use mRefreshLayout and mRecyclerView.
        ButterKnife.bind(this, view);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Null asks for a first page, which clears the list when it arrives.
                presenter.loadComments(videoId, type, null);
                SessionModule.instance().sendLogSelectFunc("下拉刷新", new ArrayList<>());
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more is ignored until a first batch is shown, since lastCommentId means
                // something only after one.
                if (!comments.isEmpty()) {
                    presenter.loadComments(videoId, type, lastCommentId);
                }
            }
        }, mRecyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Comment item = comments.get(position);
                if (view.getId() == R.id.vg_like) {
                    if (!LoginManager.checkLoginOrNavigate()) return;
                    requestLike(item);
                } else if (view.getId() == R.id.tv_reply) {
                    if (!LoginManager.checkLoginOrNavigate()) return;
                    showReplyInput(item.getId(), item.getNick());
                    SessionModule.instance().sendLogSelectFuncId("点击回复", String.valueOf(item.getId()), "video",new ArrayList<>());
                }
            }
        });
        adapter.setLoadMoreView(new LoadMoreView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Starts the refresh, which runs the listener above, so the first page is requested as
        // soon as the view is ready.
        mRefreshLayout.autoRefresh();
        // Paired with ReferTrack.pop in onDismiss.
        ReferTrack.push(title);
    }

    private void requestLike(final Comment item) {
        presenter.like(item);
    }

    public void like(final Comment item){
        if (!LoginManager.checkLoginOrNavigate()) return;
        presenter.like(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View parent = (View) getView().getParent();
        parent.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onGlobalLayout() {
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.vg_bottom_input) {
            showCommentInput();
            SessionModule.instance().sendLogSelectFuncId("点击评论输入框", String.valueOf(videoId), "video",new ArrayList<>());
        }
    }

    /**
     * After a comment is sent, both input paths reload from the first page, so the list is rebuilt
     * rather than patched.
     */
    private void showCommentInput() {
        if (!LoginManager.checkLoginOrNavigate()) return;
        CommentDialog dialog = CommentDialog.newInstance(videoId, type);
        dialog.setCommentSentListener(new CommentDialog.CommentSentListener() {
            @Override
            public void onCommentSent() {
                presenter.loadComments(videoId, type, null);
                SessionModule.instance().sendLogSelectFuncId("评论", String.valueOf(videoId), "video", new ArrayList<>());
            }
        });
        dialog.show(getChildFragmentManager(), "");
    }

    public void showReplyInput(final int replyId, String replyNick) {
        if (!LoginManager.checkLoginOrNavigate()) return;
        CommentDialog dialog = CommentDialog.newInstance(videoId, type, replyId, replyNick);
        dialog.setCommentSentListener(new CommentDialog.CommentSentListener() {
            @Override
            public void onCommentSent() {
                presenter.loadComments(videoId, type, null);
                SessionModule.instance().sendLogSelectFuncId("回复评论", String.valueOf(replyId), "video",new ArrayList<>());
            }
        });
        dialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void showCommentPage(CommentListData data, Integer lastCommentId) {
        // The total is updated only for a first page; later pages leave the shown count unchanged.
        if (lastCommentId == null) {
            showCommentCount(data.getTotal());
        }

        showComments(data.getItems(), lastCommentId);
    }

    @Override
    public void showCommentCount(int count) {
        mTvCommentCount.setText(String.format("共%s条评论", count));
    }

    @Override
    public void showComments(List<Comment> data, Integer lastCommentId) {
        // A first page replaces everything: the list and the set are emptied and the refresh
        // indicator is finished.
        if (lastCommentId == null) {
            comments.clear();
            commentSet.clear();
            mRefreshLayout.finishRefresh();
            this.lastCommentId = null;
        }

        if (data.size() > 0) {
            // The cursor comes from the raw batch, including items dropped below for blank text.
            // Example: for a batch with ids [7, 9, 4] where 4 has blank text, the cursor becomes 4
            // but only 7 and 9 are kept.
            this.lastCommentId = data.get(data.size() - 1).getId();
        }
        for (Comment mComment : data) {
            if (org.apache.commons.lang3.StringUtils.isNotBlank(mComment.getFormatText())) {
                commentSet.add(mComment);
            }
        }
        // The adapter list is rebuilt from the whole set each time, so it follows the set's
        // ordering rather than arrival order, and a load-more page can land between earlier items.
        comments.clear();
        comments.addAll(commentSet);
        adapter.notifyDataSetChanged();
        // A new empty view is inflated on every call; the adapter shows it only while its list is
        // empty.
        View noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.vsplay_layout_empty, mRecyclerView, false);
        TextView textView = noDataView.findViewById(R.id.tv_message);
        textView.setText("暂无评论");
        adapter.setEmptyView(noDataView);
        // An empty batch ends paging; otherwise load-more is re-armed for the next page.
        if (data.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadFailed() {
        // Ends both indicators so neither stays active after a failed first or later page.
        mRefreshLayout.finishRefresh();
        adapter.loadMoreFail();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        ReferTrack.pop();
    }

    @Override
    public void onLiked(Comment item) {
        // Updates the count locally without refetching; for items taken from comments, this is the
        // instance the adapter draws.
        item.setUp(item.getUp() + 1);
        adapter.notifyDataSetChanged();
        SessionModule.instance().sendLogSelectFuncId("点赞评论", String.valueOf(item.getId()), "video",new ArrayList<>());
    }
}
