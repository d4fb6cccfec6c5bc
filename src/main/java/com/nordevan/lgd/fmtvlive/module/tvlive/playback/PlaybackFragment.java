/*
 * Lists playback videos in a two-column grid with paged loading. setChannelId starts again from
 * page 1, and the load-more listener asks for the current page. onVideosLoaded appends the
 * results, advances page and tells the adapter whether more can be loaded. videos is the same list
 * the adapter displays, so it is changed in place and the adapter is then notified. Tapping an
 * item sends a statistics event and opens the video detail screen.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive.playback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.adapter.PlaybackAdapter;
import com.nordevan.lgd.fmtvlive.bean.tv.TvVideo;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.JStatisticsSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaybackFragment extends BaseFragment implements PlaybackContract.PlaybackView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private PlaybackContract.PlaybackPresenter presenter;
    private List<TvVideo> videos;
    private PlaybackAdapter adapter;
    private int page;
    private int channelId;

    private String referer = "回放";

    private String statisticPath;

    public static PlaybackFragment newInstance(String path) {
        PlaybackFragment fragment = new PlaybackFragment();
        Bundle args = new Bundle();
        args.putString("JStatisticPath", path);
        fragment.setArguments(args);

        return fragment;
    }

    public void setStatisticPath(String statisticPath) {
        this.statisticPath = statisticPath;
    }

    public void setReferer(String referer) {
        // Example: "tv" becomes "tv/回放", while null or blank falls back to plain "回放".
        this.referer = TextCheckUtils.isNotBlank(referer) ? referer + "/回放" : "回放";
    }

    public void setChannelId(int channelId) {
        // channelId starts at 0, so setChannelId(0) on a fresh fragment loads nothing. A new id
        // resets to page 1 and requests 10 videos. This needs the presenter from onCreate.
        if (this.channelId != channelId) {
            this.channelId = channelId;
            page = 1;
            presenter.loadVideos(page, 10, "video", "" + this.channelId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmtvlive_fragment_tvlive_playback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = 1;
        videos = new ArrayList<>();
        // The adapter holds this same list, which is why later code edits videos rather than
        // replacing it.
        adapter = new PlaybackAdapter(videos);

        presenter = new PlaybackPresenterImpl(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TvVideo video = videos.get(position);

                // statisticPath comes from setStatisticPath; if it was never set, the string
                // contains "null".
                String module = "内容块|" + statisticPath + "|回放块";

                HashMap<String, Object> operateParams = new HashMap<>();
                operateParams.put("id", video.getId() + "");
                operateParams.put("is_vip", "0");
                operateParams.put("source_type", "video");

                new EventReporter.EventBuilder()
                        .setPath(JStatisticsSupport.formatPath(getStatisticPath(), ""))
                        .setPageName("tv直播页")
                        .setModuleName(module)
                        .setOperateName(1)
                        .setOperateType("内容")
                        .setOperateObject(null)
                        .setOperateParams(operateParams)
                        .send();

                // The detail screen receives the video id, the referer, and the statistics path
                // extended with this module.
                ARouter.getInstance().build("/app/VideoDetailActivity").withString("id", video.getId() + "")
                        .withString(ReferTrack.REFERER_KEY, referer)
                        .withString("JStatisticPath", getStatisticPath() + "|" + module)
                        .navigation(getActivity());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page was already advanced by onVideosLoaded, so this asks for the page after the
                // last one received.
                presenter.loadVideos(page, 10, "video", "" + channelId);
            }
        }, mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.fmtvlive_layout_empty, mRecyclerView, false));
    }

    @Override
    public void onVideosLoaded(int loadPage, List<TvVideo> videos) {
        // Example: setChannelId loads page 1, whose result clears the old items here and moves
        // page to 2. The next load-more request then asks for page 2, and its items are appended.
        if (loadPage == 1) {
            this.videos.clear();
        }
        // page advances on every result, including an empty one, because it counts from the field
        // and not from loadPage.
        page++;

        this.videos.addAll(videos);
        adapter.notifyDataSetChanged();

        if (videos.isEmpty()) {
            // An empty page marks the list as fully loaded. Otherwise the adapter is told this
            // load has finished and can request another.
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
