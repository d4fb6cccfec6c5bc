/*
 * Shows reply messages as a list that refreshes on pull and loads more pages as it scrolls.
 * onCreate builds the adapter and a ReplyPresenterImpl bound to this fragment as its view.
 * onViewCreated connects the RecyclerView, the pull-to-refresh and the load-more callbacks to that
 * presenter, passing the session id as token each time. The first lazy init starts an automatic
 * refresh. Results come back through the ReplyView methods that the base fragment implements.
 * Pending requests are dropped when the view is destroyed.
 */
package com.nordevan.lgd.quan.message.reply;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.fragment.BaseRefreshAndLoadFragment;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.message.adapter.ReplyAdapter;
import com.nordevan.lgd.quan.message.bean.CommentMsg;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ReplyFragment extends BaseRefreshAndLoadFragment<CommentMsg> implements ReplyContract.ReplyView {
    private ReplyAdapter adapter;
    private ReplyContract.ReplyPresenter replyPresenter;

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.rv_list)
    RecyclerView rvReply;

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean isSameItem(CommentMsg oldItem, CommentMsg newItem) {
        // Two rows are the same message when their ids are equal; the old row's id must be
        // non-null, or this throws.
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_fragment_message;
    }

    public static Fragment newInstance() {
        return new ReplyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are created once per fragment instance, so they survive a teardown and rebuild of
        // the view; onViewCreated and the listeners below need them already set.
        adapter = new ReplyAdapter();
        replyPresenter = new ReplyPresenterImpl(this);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvReply.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // A divider with a transparent colour and a height from quan_segment_height, so rows are
        // separated by empty space rather than a drawn line.
        rvReply.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getContext())
                .sizeResId(R.dimen.quan_segment_height)
                .colorResId(R.color.transparent)
                .build());
        rvReply.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always asks for the newest page, using the current session id as the
                // token.
                replyPresenter.loadLatest(UserSession.getInstance().getSid());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The id of the last loaded row is the since cursor, so the next page starts after
                // it; for example, with 10 rows loaded, the id of item 9 is sent.
                replyPresenter.loadMore(UserSession.getInstance().getSid(), adapter.getItem(adapter.getData().size() - 1).getId());
            }
        }, rvReply);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentMsg commentMsg = (CommentMsg) adapter.getItem(position);
                // Tapping the avatar opens the profile of the user who sent the reply.
                if (view.getId() == R.id.iv_avater) {//跳转用户信息
                    UserInfoActivity.start(getContext(), commentMsg.getFrom_uid());
                } else if (view.getId() == R.id.iv_contentPic) {
                    // Tapping the content picture opens the gallery at index 0 over the images of
                    // the feed that was commented on.
                    ImageGallery.start(getActivity(), 0, commentMsg.getComment().getFeed().getImages());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests still in flight so that their callbacks do not reach views that no
        // longer exist.
        replyPresenter.clearDisposables();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // autoRefresh runs the refresh listener set in onViewCreated, so the first load goes
        // through loadLatest.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.quan_empty_message;
    }
}
