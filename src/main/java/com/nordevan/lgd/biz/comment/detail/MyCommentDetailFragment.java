/*
 * Shows one tab of the user's comment list in a pull-to-refresh RecyclerView, where the "pos"
 * argument picks the tab key, "news" or "video". A refresh, whether the user pulls or loadData
 * starts it, calls the presenter's refreshComments. Reaching the end of the list calls
 * loadMoreComments. The presenter answers through showComments, which replaces the list, and
 * appendComments, which adds to it. The presenter is built in onViewCreated and its disposables
 * are cleared in onDestroyView.
 */
package com.nordevan.lgd.biz.comment.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.comment.MyCommentContract;
import com.nordevan.lgd.biz.comment.MyCommentPresenterImpl;
import com.nordevan.lgd.biz.comment.adapter.MyCommentAdapter;
import com.nordevan.lgd.biz.comment.bean.MyComment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyCommentDetailFragment extends PagerFragment implements MyCommentContract.MyCommentView {


    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindDimen(R.dimen.dividing_line_height) int dividingHeight;

    private MyCommentContract.MyCommentPresenter presenter;

    private int position = 0;
    private String[] tabs = {"news", "video"};

    /**
     * Stores pos in the arguments so it survives recreation; onViewCreated reads it back as an
     * index into tabs, so only 0 and 1 map to a tab.
     */
    public static Fragment newInstance(int pos) {
        MyCommentDetailFragment detailFragment = new MyCommentDetailFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        detailFragment.setArguments(args);
        return detailFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected void loadData() {
        // Starts the refresh animation, which fires the OnRefreshListener set in onViewCreated and
        // so makes the first refreshComments call.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clearDisposables();
    }

    private MyCommentAdapter commentAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new MyCommentPresenterImpl(this);
        // Read before the adapter and listeners are built, because each of them uses
        // tabs[position].
        position = getArguments().getInt("pos");
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        if (isVisibleLoadEnabled()) {
            commentAdapter = new MyCommentAdapter(tabs[position]);
        }
        rvList.setAdapter(commentAdapter);
        bindRefreshAdapter(refreshLayout, commentAdapter);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreComments(tabs[position]);
            }
        }, rvList);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refreshComments(tabs[position]);
            }
        });
    }




    @Override
    public void onNetworkStateChanged(boolean hasNetwork) {
        super.onNetworkStateChanged(hasNetwork);
        // Ends a running refresh, reporting success when the network comes back and failure when
        // it is lost.
        refreshLayout.finishRefresh(hasNetwork);
    }

    @Override
    public void showComments(List<MyComment> comments) {
        // Turns off the visible-load flag that onViewCreated checks before building the adapter.
        disableVisibleLoad();
        // setNewData replaces the whole list, as a refresh needs; appendComments instead adds a
        // load-more page after the existing items.
        commentAdapter.setNewData(comments);
    }

    @Override
    public void appendComments(List<MyComment> comments) {
        commentAdapter.addData(comments);
    }
}
