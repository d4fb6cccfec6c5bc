/*
 * Shows system notices in a pull-to-refresh, load-more list. onCreate creates the adapter and a
 * NoticePresenter that reports back to this fragment, and onViewCreated wires the RecyclerView and
 * the listeners. Refresh and load-more both forward the session sid to the presenter.
 * onLazyInitView triggers the first refresh, and onDestroyView cancels outstanding requests. Pages
 * return through the NoticeView methods that the base fragment implements.
 */
package com.nordevan.lgd.quan.message.notice;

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
import com.nordevan.lgd.quan.message.adapter.NoticeAdapter;
import com.nordevan.lgd.quan.message.bean.NoticeMsg;
import com.nordevan.lgd.quan.session.UserSession;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class NoticeFragment extends BaseRefreshAndLoadFragment<NoticeMsg>
        implements NoticeContract.NoticeView {

    /**
     * Assigned by NoticeFragment_ViewBinding, and set back to null when that binding is unbound.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvNotice;

    private NoticeAdapter noticeAdapter;
    private NoticeContract.NoticePresenterApi presenter;

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return noticeAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_fragment_message;
    }

    public static Fragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noticeAdapter = new NoticeAdapter();
        // Created once per fragment instance, before the view, so the adapter and presenter
        // survive view recreation.
        presenter = new NoticePresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvNotice.setLayoutManager(new LinearLayoutManager(getContext()));
        // The load-more footer is set before setAdapter attaches the adapter.
        noticeAdapter.setLoadMoreView(new LoadMoreView());
        rvNotice.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .sizeResId(R.dimen.quan_segment_height)
                .colorResId(R.color.transparent)
                .build());
        rvNotice.setAdapter(noticeAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each refresh asks the presenter for the first page again.
                presenter.refresh(UserSession.getInstance().getSid());
            }
        });
        noticeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The last adapter item's id is the cursor, so with 20 notices loaded the request
                // passes getItem(19).getId().
                presenter.loadMore(UserSession.getInstance().getSid(),
                        noticeAdapter.getItem(noticeAdapter.getData().size() - 1).getId());
            }
        }, rvNotice);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes pending loads while keeping the presenter's container reusable for the next
        // view.
        presenter.clearDisposables();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // autoRefresh fires the listener above, so the first page loads on lazy initialisation.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.quan_empty_message;
    }

    /**
     * Every pair of notices is reported as different, whatever their contents.
     */
    @Override
    public boolean isSameItem(NoticeMsg oldOne, NoticeMsg newOne) {
        return false;
    }
}
