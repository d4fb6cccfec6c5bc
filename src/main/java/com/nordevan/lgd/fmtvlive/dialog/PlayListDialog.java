/*
 * A bottom dialog that lists the playlist of whatever FmPlayerService is playing. onCreate creates
 * the source list and a SourceLoader. onViewCreated builds the adapter over that list and only
 * then binds the service. When the service connects, the current source's chapter or item data
 * seeds the list and the page counter, and a load-more listener is added when more pages can
 * exist; pages come back through onSources or onFailure. Tapping an item plays it with the whole
 * list as the playlist, or pauses it if it is the current one, and each action is logged. A state
 * listener keeps the highlighted row in step with playback.
 */
package com.nordevan.lgd.fmtvlive.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.FmPlayerService.Source;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.adapter.PlayListAdapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.fmtvlive.widget.PlayerView;
import com.nordevan.lgd.jshare.dialog.BottomDialog;
import com.nordevan.lgd.loadmore.AppLoadMoreView;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayListDialog extends DialogFragment implements SourceCallbacks.SourceCallback {

    final private String tag = getClass().getSimpleName();

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    private SourceLoader sourceLoader;
    /**
     * Stays -1 until a chapter or item source supplies its page. A value below 1 turns paging off.
     */
    private int requestPage = -1;
    /**
     * This one list backs the adapter and is also handed to the player as the playlist. It is
     * changed in place and followed by notifyDataSetChanged.
     */
    private List<FmPlayerService.Source> sources;
    private PlayListAdapter adapter;
    private FmPlayerService.PlayerBinder playerBinder;
    private FmPlayerService.Source currentSource;
    private LinearLayoutManager layoutManager;

    /**
     * The player view's path plus this page's label. It is attached to every source and used as
     * the log path.
     */
    private List<String> paths;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerBinder = (FmPlayerService.PlayerBinder) service;

            // Only chapter and item data are recognised. Any other current source leaves the list
            // empty and requestPage at -1, so no paging is set up.
            if (playerBinder.getCurrentSource() != null &&
                    playerBinder.getCurrentSource().getData() instanceof FmBookChapter) {
                currentSource = playerBinder.getCurrentSource();
                FmBookChapter book = (FmBookChapter) currentSource.getData();
                requestPage = book.getRequestPage();
                // 初始化内容
                sources.clear();
                sources.addAll(book.getSources());

                setPathsOnSources(sources);
                adapter.notifyDataSetChanged();
            } else if (playerBinder.getCurrentSource() != null &&
                    playerBinder.getCurrentSource().getData() instanceof FmItem) {
                currentSource = playerBinder.getCurrentSource();
                FmItem fm = (FmItem) currentSource.getData();
                requestPage = fm.getRequestPage();
                // 初始化内容
                sources.clear();
                sources.addAll(fm.getSources());
                setPathsOnSources(sources);
                adapter.notifyDataSetChanged();
            }
            // Paging starts only with requestPage at least 1 and more than one source. The counter
            // is bumped first so the first load asks for the page after the stored one: a stored
            // page 2 requests page 3.
            if (requestPage < 1 || sources.size() <= 1) {
                // 不需要加载更多
            } else {
                requestPage++;
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        sourceLoader.loadSources(currentSource, requestPage);
                    }
                }, mRecyclerView);
            }

            // Scrolls the playing source to the top of the list. The URL lookup gives -1 when it
            // is not in the list.
            int index = currentSource == null ? -1 : adapter.indexOfUrl(currentSource.getUrl());
            if (index != -1) {
                layoutManager.scrollToPositionWithOffset(index, 0);
            }
            // Registered once the list is filled; unbindPlayerService removes it again.
            playerBinder.addStateListener(playerCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private FmPlayerService.PlayerStateListener playerCallback = new FmPlayerService.PlayerStateListener() {

        @Override
        public void onPlaying(FmPlayerService.Source source) {
            // onPlaying highlights the row whose URL matches, and onPaused clears the highlight by
            // setting position -1.
            adapter.setCurrentByUrl(source.getUrl());
        }

        @Override
        public void onPaused(FmPlayerService.Source source) {
            adapter.setCurrentPosition(-1);
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BottomDialog(getContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sources = new ArrayList<>();
        sourceLoader = new SourceLoader(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmtvlive_dialog_play_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // A copy of the player view's paths, so appending this page's label leaves the original
        // list unchanged.
        paths = new ArrayList<>(PlayerView.getPaths());
        paths.add("播放列表页面");
        sourceLoader.setCategories(paths);

        adapter = new PlayListAdapter(sources);
        adapter.setLoadMoreView(new AppLoadMoreView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Source source = sources.get(position);
                // Tapping the current row pauses playback; any other row starts it. Both log
                // entries carry the id of the source the player currently holds, read before the
                // tapped source starts.
                if (!adapter.isCurrent(position)) {
                    // 数据统计
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "点击播放");
                    map.put("id", currentSourceId());
                    map.put("source_type", "radio");
                    SessionModule.instance().sendLogByCompletePath(map, (byte) 3, paths);
                    Log.i(tag, "数据统计 onItemClick: " + source.getPaths());
                    playerBinder.playSourceWithPlaylist(source, sources);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "点击暂停");
                    map.put("id", currentSourceId());
                    map.put("source_type", "radio");
                    SessionModule.instance().sendLogByCompletePath(map, (byte) 3, paths);
                    playerBinder.pauseOrStopPlayback();
                }
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The empty view shows until the service connects and fills the list.
        adapter.setEmptyView(LayoutInflater.from(getActivity())
                .inflate(R.layout.fmtvlive_layout_empty, mRecyclerView, false));

        // after adapter been generated
        bindPlayerService();
    }


    @OnClick(R.id.tv_close)
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_close: {
            dismiss();
            break;
        }
        }
    }

    @Override
    public void onDestroy() {
        unbindPlayerService();
        super.onDestroy();
    }

    private void bindPlayerService() {
        Intent intent = new Intent(getActivity(), FmPlayerService.class);
        // Starting the service before binding keeps it running after this dialog unbinds.
        getActivity().startService(intent);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindPlayerService() {
        if (playerBinder != null) {
            playerBinder.removeStateListener(playerCallback);
        }
        // Runs even when the connection never completed; only the listener removal is guarded by
        // the null check.
        getActivity().unbindService(serviceConnection);
    }




    private void setPathsOnSources(List<Source> sources) {
        for (Source source : sources) {
            source.setPaths(paths);
        }
    }

    /**
     * Appends the new page and ends load-more when the page is empty. It then writes the grown
     * list and the current requestPage back into every source's data, so the playing source
     * remembers both. For example, after page 3 arrives each entry stores 3 and the counter moves
     * to 4; reopening the dialog reads 3, and onServiceConnected bumps it to 4 again.
     */
    @Override
    public void onSources(int page, List<Source> sources) {
        setPathsOnSources(sources);
        this.sources.addAll(sources);
        adapter.notifyDataSetChanged();
        if (sources.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        for (Source source : this.sources) {
            if (source.getData() instanceof FmBookChapter) {
                FmBookChapter fmBookChapter = (FmBookChapter) source.getData();
                fmBookChapter.setRequestPage(requestPage);
                fmBookChapter.setSources(this.sources);
            } else if (source.getData() instanceof FmItem) {
                FmItem fmItem = (FmItem) source.getData();
                fmItem.setRequestPage(requestPage);
                fmItem.setSources(this.sources);
            }
        }
        requestPage++;
    }

    @Override
    public void onFailure() {
        // The counter is left unchanged, so a retry asks for the same page.
        adapter.loadMoreFail();
    }



    /**
     * Returns an empty string when nothing is playing or when the data is neither an item nor a
     * chapter. Otherwise it returns the data's id converted to a string.
     */
    private String currentSourceId() {
        String id = "";
        if (playerBinder.getCurrentSource() != null && playerBinder.getCurrentSource().getData() instanceof FmItem) {
            id += ((FmItem) playerBinder.getCurrentSource().getData()).getId();
        } else if (playerBinder.getCurrentSource() != null && playerBinder.getCurrentSource().getData() instanceof FmBookChapter) {
            id += ((FmBookChapter) playerBinder.getCurrentSource().getData()).getId();
        }
        return id;
    }
}
