/*
 * Shows a two-column grid of short videos with pull-to-refresh and paging. The fragment keeps the
 * loaded list and the number of the next page. The first display, a pull and a scroll to the end
 * all ask the presenter for that page, and the presenter answers through onVideosLoaded or
 * onVideosLoadFailed with the same page number. A result for page 1 replaces the list, later pages
 * are appended, and each accepted result moves the page on by one. Tapping a tile opens the detail
 * screen for that video's id.
 */
package com.nordevan.lgd.vsplay.module.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.adapter.VSVideoAdapter;
import com.nordevan.lgd.vsplay.decoration.GridSpaceItemDecoration;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.nordevan.lgd.vsplay.module.detail.TikTokActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 视频列表
 */
public class VSVideoListFragment extends Fragment implements VSVideoListContract.VideoListView{
    private static final String TAG = "VSVideoListFragment";
    @BindView(R.id.refresh_layout)
    Jin10RefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_open_vip_tip)
    TextView mTvOpenVipTip;

    /**
     * The adapter is built on this same list object, so additions here show up once
     * notifyDataSetChanged is called.
     */
    private ArrayList<SmallVideo> videos;
    private VSVideoListContract.VideoLoader presenter;
    /**
     * The next page to request. It starts at 1 and rises by one after each accepted result.
     */
    private int page;
    private String navBarId;
    private VSVideoAdapter mAdapter;

    public static VSVideoListFragment newInstance(String navBarId){
        VSVideoListFragment vsVideoListFragment = new VSVideoListFragment();
        Bundle args = new Bundle();
        args.putString("navBarId",navBarId);
        vsVideoListFragment.setArguments(args);
        return vsVideoListFragment;
    }





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videos = new ArrayList<>();
        mAdapter = new VSVideoAdapter(videos);
        // The presenter casts this fragment to a LifecycleOwner and ties every request to its
        // ON_DESTROY event.
        presenter = new VideoListPresenter(this);
        // The arguments exist only when the fragment was built through newInstance.
        navBarId = getArguments().getString("navBarId");
        page =1;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vsplay_fragment_vsvideo_list,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is turned back on because an earlier empty page may have ended it
                // through loadMoreEnd.
                mAdapter.setEnableLoadMore(true);
                // Once the page is reset to 1, a later page that is still loading fails the page
                // check in onVideosLoaded and is dropped.
                page = 1;
                presenter.loadVideos("31", page, 20);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TikTokActivity.startByIdWithReferer(getActivity(), videos.get(position).getId(), "", null);
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page was already advanced past the last loaded one, so this asks for the
                // next page.
                presenter.loadVideos("31", page, 20);
            }
        }, mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(8f));
        // The first request for page 1 is made each time the view is created.
        presenter.loadVideos("31", page, 20);

    }


    @Override
    public void onVideosLoaded(int page, List<SmallVideo> videoList) {
        // A result for any page other than the one now expected is outdated and is dropped.
        if (page != this.page) {
            return;
        }

        // For example, after pages 1 and 2 have loaded, page is 3. A pull sets it to 1, and the
        // reply for page 1 clears the list, adds its items and sets page to 2.
        if(page==1){
            videos.clear();
            // The list that was just cleared goes back to the adapter before the new items are
            // added to it.
            mAdapter.setNewData(videos);
            mRefreshLayout.finishRefresh();
        }
        videos.addAll(videoList);
        mAdapter.notifyDataSetChanged();
        // The empty view is set on every accepted load, and the adapter shows it only while the
        // list has no items.
        mAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.vsplay_layout_empty, mRecyclerView, false));

        // Only an empty page ends paging. A short page that is not empty still lets the next
        // scroll ask for one more page.
        if(videoList.isEmpty()){
            mAdapter.loadMoreEnd();
        }else{
            mAdapter.loadMoreComplete();
        }
        this.page++;
    }

    @Override
    public void onVideosLoadFailed(int page) {
        // The page is not advanced, so the next pull or scroll asks for it again.
        if (page == 1) {
            // Page 1 comes from the first load or a pull, so the refresh header closes as failed.
            // Later pages come from scrolling, so the load-more footer shows a failed state.
            mRefreshLayout.finishRefresh(false);
        } else {
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Logs how many videos are loaded and their ids, joined with commas.
     */
    @OnClick(R.id.btn_test)
    public void onTestClick(View view) {
        List<String> idStrs = new ArrayList<>();
        for (SmallVideo video : videos) {
            idStrs.add(String.valueOf(video.getId()));
        }
        Log.i(TAG, "onTestClick: " + idStrs.size() + ", " + joinIds(idStrs));
    }

    private String joinIds(List<String> ids) {
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id).append(",");
        }
        // Drops the trailing comma, so "5" and "9" give "5,9". With no ids the builder stays empty
        // and nothing is deleted.
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }
}
