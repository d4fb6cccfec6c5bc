/*
 * Shows the current session's like messages in a pull-to-refresh list that loads more pages at the
 * bottom, using the same flow as the follow screen. The adapter and presenter are made in
 * onCreate, and onViewCreated wires the refresh and load-more listeners to presenter calls with
 * the session id. onLazyInitView starts the first load, and onDestroyView clears pending requests.
 * Tapping a row's avatar opens that user's profile.
 */
package com.nordevan.lgd.quan.message.like;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.fragment.BaseRefreshAndLoadFragment;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.message.adapter.LikeAdapter;
import com.nordevan.lgd.quan.message.bean.LikeMsg;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class LikeFragment extends BaseRefreshAndLoadFragment<LikeMsg> implements LikeContract.LikeView{

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvLike;

    private LikeAdapter adapter;
    private LikeContract.LikePresenter presenter;

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean isSameItem(LikeMsg oldItem, LikeMsg newItem) {
        // Items match when their ids are equal. oldItem.getId() must not be null, or equals
        // throws.
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_fragment_message;
    }

    public static Fragment newInstance() {
        return new LikeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are created once per fragment, so they outlive the view being rebuilt.
        adapter = new LikeAdapter();
        presenter = new LikePresenterImpl(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvLike.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setLoadMoreView(new LoadMoreView());
        rvLike.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .sizeResId(R.dimen.quan_segment_height)
                        .colorResId(R.color.transparent)
                        .build()
        );
        rvLike.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The session id is read at pull time, not cached.
                presenter.refresh(UserSession.getInstance().getSid());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LikeMsg likeMsg = (LikeMsg) adapter.getItem(position);
                // Only the iv_avater child is handled; any other child id matches no case and does
                // nothing.
                switch (view.getId()){
                    case R.id.iv_avater:
                        // Opens UserInfoActivity for the message's from_uid.
                        UserInfoActivity.start(getContext(), likeMsg.getFrom_uid());
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The cursor is the last loaded item's id. For example, after two full pages of
                // 10, item 19's id is sent.
                presenter.loadMore(UserSession.getInstance().getSid(),
                        adapter.getItem(adapter.getData().size() - 1).getId());
            }
        }, rvLike);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cleared so no result reaches the destroyed views; the presenter
        // stays reusable.
        presenter.clearDisposables();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // This triggers the refresh listener above, so the first page takes the normal refresh
        // path.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.quan_empty_message;
    }
}
