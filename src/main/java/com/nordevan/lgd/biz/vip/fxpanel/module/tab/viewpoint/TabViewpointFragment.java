/*
 * Shows a paged list of trader viewpoints for one futures item. The fragment owns the page counter
 * and the backing list. It asks the presenter for 10 items per page, using a date fixed at
 * creation, and the presenter calls back showViewpoints or showError. Page 1 loads when the tab
 * becomes visible while the counter is still 1. Later pages load when the adapter requests more,
 * and onSuccess restarts from page 1.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.viewpoint;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.ViewpointAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Viewpoint;
import com.nordevan.lgd.biz.vip.fxpanel.module.DingPanBaseFragment;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.support.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易员观点列表
 */

public class TabViewpointFragment extends DingPanBaseFragment implements ViewpointContract.ViewpointView {

    @BindView(R.id.rv_viewpoint)
    RecyclerView mRecyclerView;

    private Futures futures;
    private String date;
    private String cateName;
    /**
     * Next page to request. It starts at 1 and becomes the delivered page plus one after each
     * successful load.
     */
    private int page = 1;

    private ViewpointContract.ViewpointPresenter presenter;
    private ViewpointAdapter adapter;
    private List<Viewpoint> viewpoints = new ArrayList<>();

    public static TabViewpointFragment newInstance(Futures futures, String cateName) {
        TabViewpointFragment fragment = new TabViewpointFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("futures", futures);
        bundle.putString("title", "交易员观点");
        bundle.putString("cateName", cateName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        futures = (Futures) getArguments().getSerializable("futures");
        cateName = getArguments().getString("cateName");
        adapter = new ViewpointAdapter(viewpoints, cateName + "/交易员观点");
        presenter = new ViewpointPresenterImpl(this);
        // Computed once, so every page request sends the same value as the presenter's "to" field.
        date =  DateUtils.formatTomorrow("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public int getType() {
        return R.layout.fxpanel_fragment_tab_viewpoint;
    }

    /**
     * Shows loading and restarts at page 1. The page-1 result then clears the old rows in
     * showViewpoints.
     */
    @Override
    public void onSuccess() {
        showLoading();
        page = 1;
        presenter.loadViewpoints(page, 10, futures, date);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the current counter, which showViewpoints has already moved past the last
                // delivered page.
                presenter.loadViewpoints(page, 10, futures, date);
            }
        }, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Loads only while nothing has been delivered yet, so returning to the tab after a load
        // does not fetch page 1 again.
        if (page == 1) {
            presenter.loadViewpoints(page, 10, futures, date);
        }
    }

    @Override
    public void showViewpoints(int page, List<Viewpoint> viewpointList) {
        // Page 1 replaces the rows and later pages append. An empty page ends load-more; otherwise
        // the adapter is told the load finished so it can ask for the next page.
        if (page == 1) {
            this.viewpoints.clear();
        }

        this.viewpoints.addAll(viewpointList);
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(LayoutInflater.from(getActivity())
                .inflate(R.layout.fxpanel_layout_empty, mRecyclerView, false));

        if (viewpointList.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }

        // Example: after page 1 arrives, the counter becomes 2 for the next load-more. An empty
        // page advances it too.
        this.page = page + 1;
    }

    @Override
    public void showError() {
        // Marks the current load-more as failed. The counter is unchanged, so a retry asks for the
        // same page.
        adapter.loadMoreFail();
    }
}
