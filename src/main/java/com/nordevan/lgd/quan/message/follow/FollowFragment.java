/*
 * Shows the current session's follow messages in a pull-to-refresh list that loads more pages at
 * the bottom. onCreate builds the adapter and presenter, and onViewCreated wires the list and the
 * refresh and load-more listeners to presenter calls that carry the session id. Results return
 * through the FollowView methods. onLazyInitView starts the first load, and onDestroyView clears
 * pending requests.
 */
package com.nordevan.lgd.quan.message.follow;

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
import com.nordevan.lgd.quan.message.adapter.FollowAdapter;
import com.nordevan.lgd.quan.message.bean.FollowMsg;
import com.nordevan.lgd.quan.session.UserSession;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class FollowFragment extends BaseRefreshAndLoadFragment<FollowMsg> implements FollowContract.FollowView{

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvFollow;

    private FollowAdapter adapter;
    private FollowContract.FollowPresenter presenter;

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns false for every pair, so no two follow items are ever matched; LikeFragment compares
     * ids instead.
     */
    @Override
    public boolean isSameItem(FollowMsg oldItem, FollowMsg newItem) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_fragment_message;
    }

    public static Fragment newInstance() {
        return new FollowFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are created here rather than in onViewCreated, so they survive the view being
        // destroyed and rebuilt. onViewCreated relies on both already existing.
        adapter = new FollowAdapter();
        presenter = new FollowPresenterImpl(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvFollow.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setLoadMoreView(new LoadMoreView());
        rvFollow.setAdapter(adapter);
        // Transparent dividers of quan_segment_height leave a gap between rows.
        rvFollow.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .sizeResId(R.dimen.quan_segment_height)
                        .colorResId(R.color.transparent)
                        .build()
        );

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull reads the session id at that moment, so a later change of session is
                // picked up.
                presenter.refresh(UserSession.getInstance().getSid());
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The last loaded item's id becomes the cursor for the next page. For example,
                // with 10 items loaded, getItem(9).getId() is sent as lastId.
                presenter.loadMore(UserSession.getInstance().getSid(),
                        adapter.getItem(adapter.getData().size() - 1).getId());
            }
        }, rvFollow);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // CompositeDisposable.clear disposes pending requests but keeps the container usable. That
        // lets the same presenter add requests after the view is rebuilt.
        presenter.clearDisposables();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // autoRefresh fires the refresh listener set above, so the first page loads through the
        // same path as a manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.quan_empty_message;
    }
}
