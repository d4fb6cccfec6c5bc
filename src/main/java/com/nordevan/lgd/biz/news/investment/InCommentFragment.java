/*
 * Shows a pull-to-refresh, load-more list of comments for one item, optionally topped by a
 * description header that can be collapsed. onViewCreated reads the fragment arguments, builds the
 * adapter and a CommentPresenterImpl that calls back into this fragment, then starts the first
 * refresh. The presenter answers through setNewDatas for a full page and through showComments for
 * each appended page. The description header is created on the first setNewDatas call when content
 * is non-empty, and each tap switches its text between collapsedText and expandedText. Reply taps
 * are forwarded to the hosting activity through CommentReplyListener.
 */
package com.nordevan.lgd.biz.news.investment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.framework.fragment.AbsRefreshLoadFragment;
import com.nordevan.lgd.biz.news.adapter.VideoCommentAdapter;
import com.nordevan.lgd.biz.news.bean.CommentItem;
import com.nordevan.lgd.biz.news.comment.CommentContract;
import com.nordevan.lgd.biz.news.comment.CommentPresenterImpl;
import com.nordevan.lgd.biz.news.event.Toggle;
import com.nordevan.lgd.biz.view.DrawableSpan;
import com.nordevan.lgd.biz.view.livedecoration.StickyRecyclerHeadersDecoration;
import com.nordevan.lgd.biz.view.observableview.ScrollListener;
import com.nordevan.lgd.biz.view.observableview.ScrollState;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InCommentFragment extends AbsRefreshLoadFragment implements CommentContract.CommentView,
        ScrollListener {

    @BindView(R.id.rv_list)
    RecyclerView rvDetail;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;
    @BindView(R.id.view_top)
    View view_top;

    @BindDimen(R.dimen.dividing_line_height)
    int dividingHeight;

    @BindDimen(R.dimen.news_title_height)
    int titleHeight;

    @BindDimen(R.dimen.comment_embed_padding)
    int embedPadding;

    private CommentContract.CommentPresenter commentPresenter;

    private StickyRecyclerHeadersDecoration headersDecoration;
    private long itemId;
    private long objectId;
    private int type;
    private String sourceType;
    private String objType = "contents";
    private String content = ""; //文章内容

    private TextView descText;
    private LinearLayout commentTopLayout;

    /**
     * True while the description shows the full text; the tap listener flips it only after
     * swapping the text.
     */
    private boolean expanded = false;

    private VideoCommentAdapter adapter;
    /**
     * Counts refreshes so that the automatic first refresh is not logged as a user pull-down.
     */
    private int refreshCount = 0;

    private boolean newWeb = false;

    /**
     * Taken from the "isEmbed" argument; it is passed to the adapter and adds vertical padding to
     * the empty view.
     */
    private boolean embedded = false;

    /**
     * Implemented by a host activity that opens the reply input; openReply calls it with the nick
     * and id of the comment being answered, and does nothing if the activity does not implement
     * it.
     */
    public interface CommentReplyListener {
        void onCommentReply(String nick, long id);
    }

    /**
     * The sticky header decoration caches header views, so whenever the whole data set changes the
     * cache is invalidated to keep headers in line with the new rows.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            headersDecoration.invalidateHeaders();
        }
    };
    /**
     * Built once in setNewDatas and reused on later refreshes, so the header is added to the
     * adapter only once.
     */
    private View headerView = null;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_trans_bg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter is assigned in onViewCreated, so this relies on that having run; the observer is
        // detached before the presenter's disposables are cleared.
        adapter.unregisterAdapterDataObserver(dataObserver);
        commentPresenter.clearDisposables();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every value comes from the fragment arguments, so they must be set before the view is
        // created; missing optional keys fall back to the given defaults, while a missing
        // "content" leaves content null, which TextUtils.isEmpty treats as empty.
        itemId = getArguments().getLong("id");
        objectId = getArguments().getLong("objectId");
        type = getArguments().getInt("type");
        content = getArguments().getString("content");
        objType = getArguments().getString("objType", "contents");
        embedded = getArguments().getBoolean("isEmbed", false);
        sourceType = getArguments().getString("sourceType", "");
        newWeb = getArguments().getBoolean("isNewWeb", false);

        commentPresenter = new CommentPresenterImpl(this);
        rvDetail.setLayoutManager(new LinearLayoutManager(activity));
        // A pool private to this list that keeps up to 10 recycled views of view type 0.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 10);
        rvDetail.setRecycledViewPool(recycledViewPool);
        adapter = new VideoCommentAdapter(this.commentPresenter, content);
        adapter.setSourceType(sourceType);
        // The decoration takes its sticky headers from the adapter, but it is attached below only
        // when there is no description content.
        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_reply) {
                    CommentItem item = (CommentItem) adapter.getItem(position);
                    openReply(item);
                    SessionModule.instance().sendLogSelectFuncId("点击回复", item.getId() + "", sourceType, new ArrayList<>());
                }else if(view.getId() == R.id.tv_child_reply){//开始回复子回复
                    CommentItem item= (CommentItem) adapter.getItem(position);
                    SessionModule.instance().sendLogSelectFuncId("点击回复", item.getId() + "", sourceType, new ArrayList<>());
                    if (item.getSubs() == null) return;
                    if (item.getSubs().getItems() == null) return;
                    if (item.getSubs().getItems().size() == 0) return;
                    openReply(item.getSubs().getItems().get(0));
                }
            }
        });
        // Links refreshLayout to the adapter through the base class before the adapter is set on
        // the list.
        bindRefreshAdapter(refreshLayout, adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        rvDetail.setAdapter(adapter);
        // Sticky headers are used only for a plain comment list; when description content is
        // present the header view takes the top of the list instead.
        if (TextUtils.isEmpty(content))
            rvDetail.addItemDecoration(headersDecoration);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (type == 1) {
                    // Only for type 1: the id of the last comment currently held by the adapter is
                    // passed as the cursor for the next page.
                    commentPresenter.loadMore(itemId, objType, ((CommentItem) adapter.getData().get(adapter.getData().size() - 1)).getId()); //列表评论

                } else if (type == 2) {

                }
            }
        }, rvDetail);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Type 1 loads the first page of the list; type 2 loads a detail keyed by both
                // itemId and objectId.
                if (type == 1) {
                    commentPresenter.loadFirstPage(itemId, objType, 0);
                } else if (type == 2) {
                    commentPresenter.loadDetail(itemId, objectId, objType, 0);

                }
                // The first onRefresh comes from autoRefresh below, so only later refreshes, with
                // refreshCount already at 1 or more, are logged as pull-downs.
                if (refreshCount > 0) {
                    SessionModule.instance().sendLogSelectFunc("下拉刷新", new ArrayList<>());
                }
                refreshCount++;
            }
        });
        // Starts the first load, whose result arrives through setNewDatas.
        refreshLayout.autoRefresh();
    }

    private void openReply(CommentItem item) {
        if (activity == null) return;
        if (activity instanceof CommentReplyListener) {
            ((CommentReplyListener) activity).onCommentReply(item.getNick(), item.getId());
        }
    }

    @Override
    public void setNewDatas(List<CommentItem> videoComments) {

        // Other components are told through EventBus whether the new list is empty.
        EventBus.getDefault().post(new Toggle(videoComments.isEmpty()));

        if (!TextUtils.isEmpty(content)) {
            //添加header
            if (headerView == null) {
                headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_video_comment_header, null);
                descText = (TextView) headerView.findViewById(R.id.tv_desc_content);
                commentTopLayout = (LinearLayout) headerView.findViewById(R.id.ly_comment_top);
                adapter.addHeaderView(headerView);
                adapter.setHeaderAndEmpty(true);
                rvDetail.setAdapter(adapter);
            }
            // With no comments the description opens expanded and the comment title row is hidden;
            // otherwise it starts collapsed with that row shown.
            if (videoComments.size() == 0) {
                expanded = true;
                descText.setText(expandedText(expanderTopDrawable, content, descText));
                commentTopLayout.setVisibility(View.GONE);
            } else {
                expanded = false;
                descText.setText(collapsedText(expanderDrawable, content, descText));
                commentTopLayout.setVisibility(View.VISIBLE);
            }
            // Each call replaces the previous listener; because the text is swapped before
            // expanded is flipped, every tap alternates between the two forms.
            descText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (expanded) {
                        descText.setText(collapsedText(expanderDrawable, content, descText));
                        SessionModule.instance().sendLogSelectFuncId("点击收起", objectId + "", sourceType, new ArrayList<>());
                    } else {
                        descText.setText(expandedText(expanderTopDrawable, content, descText));
                        SessionModule.instance().sendLogSelectFuncId("点击展开", objectId + "", sourceType, new ArrayList<>());

                    }
                    expanded = !expanded;
                }
            });

        }
        // view_top is shown only for the "isNewWeb" case with an empty list, and hidden otherwise.
        if (newWeb && videoComments.size() == 0) {
            view_top.setVisibility(View.VISIBLE);
        } else
            view_top.setVisibility(View.GONE);

        // Embedded mode is set before the data so the new rows are bound with it.
        adapter.setEmbedded(embedded);
        adapter.setNewData(videoComments);
    }

    /**
     * Both drawables are loaded when the fragment instance is constructed and are reused for every
     * span built later.
     */
    final Drawable expanderDrawable = SkinUtils.getDrawable(R.drawable.video_desc_expander);
    final Drawable expanderTopDrawable = SkinUtils.getDrawable(R.drawable.video_desc_expander_top);

    /**
     * Number of content characters kept in the collapsed description.
     */
    private int maxDescLength = 33;

    /**
     * Returns the content unchanged when it has at most maxDescLength characters; longer content
     * is cut and followed by an ellipsis and an expander icon.
     */
    private SpannableString collapsedText(Drawable expanderDrawable, String content, TextView tvContent) {


        // extra room for the ellipsis and the expander icon
        tvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxDescLength + 5)});
        tvContent.invalidate();

        // 收起文本
        if (content.length() > maxDescLength) {
            // Example: with 50 characters of content the text becomes the first 33 characters plus
            // "...  ", 38 characters in all, exactly the filter limit of 33 + 5, and the icon
            // replaces index 36, the first of the two trailing spaces.
            String collapsedText = content.substring(0, maxDescLength) + "...  ";

            SpannableString spannableString = new SpannableString(collapsedText);
            // Bounds are reset to the drawable's natural size each time before it is wrapped in a
            // span.
            expanderDrawable.setBounds(0, 0, expanderDrawable.getIntrinsicWidth(),
                    expanderDrawable.getIntrinsicHeight());
            DrawableSpan collapsedSpan = new DrawableSpan(expanderDrawable);
            spannableString.setSpan(collapsedSpan, collapsedText.length() - 2,
                    collapsedText.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;

        } else {
            // 不用折叠
            return new SpannableString(content);

        }
    }

    /**
     * Shows the full content followed by two spaces, with the collapse icon on the first of them;
     * the 1000-character filter replaces the collapsed one so the longer text is accepted. Content
     * of at most maxDescLength characters gets no icon, matching collapsedText.
     */
    private SpannableString expandedText(Drawable expanderDrawable, String content, TextView tvContent) {
        tvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        tvContent.invalidate();
        if (content.length() > maxDescLength) {
            String collapsedText = content + "  ";
            SpannableString spannableString = new SpannableString(collapsedText);
            expanderDrawable.setBounds(0, 0, expanderDrawable.getIntrinsicWidth(),
                    expanderDrawable.getIntrinsicHeight());
            DrawableSpan expandedSpan = new DrawableSpan(expanderDrawable);
            spannableString.setSpan(expandedSpan, collapsedText.length() - 2,
                    collapsedText.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            // 不用折叠
            return new SpannableString(content);
        }

    }


    @Override
    public void showComments(List<CommentItem> videoComments) {
        // Appends the next page returned after a load-more request.
        adapter.addData(videoComments);
    }

    @Override
    protected void onEmptyViewFound(View emptyView) {
        // Embedded lists add equal top and bottom padding around the empty view.
        if (embedded) {
            emptyView.setPadding(0, embedPadding, 0, embedPadding);
        }

        // When description content exists the header fills the list, so the empty view is hidden.
        if (!TextUtils.isEmpty(content)) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageTitleSet(String title) {
        super.onPageTitleSet(title);
    }

    @Override
    public void onNetworkStateChanged(boolean isNetworkAvailable) {
        super.onNetworkStateChanged(isNetworkAvailable);
        // Ends any running refresh, reporting success only when the network is available.
        refreshLayout.finishRefresh(isNetworkAvailable);
    }

    @Override
    public void showLiked(long id) {
        // Increases the like count of the comment with this id once the presenter reports a like.
        adapter.increaseLikeCount(id);
    }

    @Override
    public void onScrollChanged(int scrollState, boolean isDraggingRefresh, boolean dragYOffset) {
        int titleHeight = this.titleHeight;
    }

    @Override
    public void onScrollStop() {

    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {

    }

    @Override
    protected int getEmptyImageRes() {
        // Image shown in the empty view when there are no comments.
        return R.drawable.biz_comment_empty;
    }
}
