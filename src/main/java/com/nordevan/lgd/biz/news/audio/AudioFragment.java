/*
 * Shows a pull-to-refresh, paged list of audio news items and lets the user play or pause each
 * one. onCreate reads the arguments and creates an AudioPresenter. onViewCreated wires the
 * adapter: a refresh calls loadPage, reaching the list end calls loadMore, and item clicks go to
 * togglePlay. The presenter answers through showNews with a fresh list or appendNews with the next
 * page. A player listener redraws the list whenever playback starts or pauses. onDestroy removes
 * that listener and clears the presenter's disposables.
 */
package com.nordevan.lgd.biz.news.audio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.news.adapter.AudioMultiAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioFragment extends PagerFragment implements AudioContract.AudioCollectionView {

    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private final String tag = getClass().getSimpleName();

    private AudioMultiAdapter audioAdapter;
    private AudioContract.Presenter presenter;
    private String categoryIds;
    private int vip;
    /**
     * Stays null unless the "rec" argument exists, and only the six-argument factory puts it.
     */
    private Integer recType = null;
    private String referer;
    private String tabName;
    private boolean addReferer;
    /**
     * Counts refreshes so that the first one, started by loadData, is not logged.
     */
    private int refreshCount;

    /**
     * The bundle keys here must match the ones onCreate reads back.
     */
    public static AudioFragment newInstance(String cateIds, int vip, int recType, String tabName, String referer, boolean addReferer) {
        AudioFragment fragment = new AudioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cateIds", cateIds);
        bundle.putInt("vip", vip);
        bundle.putInt("rec", recType);
        bundle.putString("tabName", tabName);
        bundle.putString("referer", referer);
        bundle.putBoolean("addReferer", addReferer);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Puts no rec, tabName, referer or addReferer, so onCreate leaves recType and tabName null and
     * addReferer true.
     */
    public static AudioFragment newInstance(String cateIds, int vip) {
        AudioFragment fragment = new AudioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cateIds", cateIds);
        bundle.putInt("vip", vip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_white_bg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AudioPresenter(this);
        categoryIds = getArguments().getString("cateIds");
        referer = getArguments().getString("referer");
        addReferer = getArguments().getBoolean("addReferer");
        vip = getArguments().getInt("vip");
        // Checking the key first keeps recType null instead of letting getInt fall back to 0.
        if (getArguments().containsKey("rec")) {
            recType = getArguments().getInt("rec");
        }
        tabName = getArguments().getString("tabName");
        referer = getArguments().getString("referer");
        // This second read has a default of true, so it replaces the earlier read's false when the
        // key is absent.
        addReferer = getArguments().getBoolean("addReferer", true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // While visible loading is off, a recreated view reuses the existing adapter and its rows.
        // Otherwise every new view gets a fresh adapter.
        if (!isVisibleLoadEnabled()) {
            if (audioAdapter == null) {
                audioAdapter = new AudioMultiAdapter(1);
            }
        } else {
            audioAdapter = new AudioMultiAdapter(1);
        }
        audioAdapter.setReferer(tabName);
        audioAdapter.setPagePath(referer);
        audioAdapter.setSelectMode(addReferer);
        audioAdapter.enableNewTag();
        bindRefreshAdapter(refreshLayout, audioAdapter);
        rvList.setAdapter(audioAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadPage(categoryIds, vip, recType);
                // With refreshCount at 0 the refresh only loads and is not logged. Every refresh
                // after that is logged, with the tab name attached when it is not blank.
                if (refreshCount > 0) {
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(tabName)) {
                        SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList(tabName));
                    } else {
                        SessionModule.instance().sendLogSelectFunc("下拉刷新");
                    }
                }
                refreshCount++;
            }
        });
        audioAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore(categoryIds, vip, recType);
            }
        }, rvList);

        // position indexes straight into the adapter's data list. The play icon and the fm view
        // both toggle the same item.
        audioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NewsItem item = audioAdapter.getData().get(position);
                if (view.getId() == R.id.iv_play) {
                    togglePlay(view, item);
                } else if (view.getId() == R.id.fm) {
                    togglePlay(view, item);
                }
            }
        });
        // Registered on every view creation and removed only in onDestroy.
        FmPlayerManager.getInstance().addPlayStateListener(playerListener);
    }

    /**
     * The clicked view's tag holds the toggle state. "pause" means the item is paused, so the
     * click logs and plays it and sets the tag to "play". Any other tag, including none, logs a
     * pause, sets the tag to "pause", and pauses the player.
     */
    private void togglePlay(View view, NewsItem item) {
        String tag = (String) view.getTag();
        if ("pause".equals(tag)) { //播放
            if (org.apache.commons.lang3.StringUtils.isNotBlank(tabName)) {
                SessionModule.instance().sendLogSelectFuncId("点击播放", String.valueOf(item.getId()), item.getType(), Collections.singletonList(tabName));
            } else {
                SessionModule.instance().sendLogSelectFuncId("点击播放", String.valueOf(item.getId()), item.getType(), null);
            }
            view.setTag("play");
            // tabName is what the presenter receives as the play type.
            presenter.play(item, tabName);
        } else {
            if (org.apache.commons.lang3.StringUtils.isNotBlank(tabName)) {
                SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(item.getId()), item.getType(), Collections.singletonList(tabName));
            } else {
                SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(item.getId()), item.getType(), null);
            }
            view.setTag("pause");
            // Tells the floating window its audio stopped before pausing the player. Each step is
            // guarded because the window or its listener may be absent.
            if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }
            FmPlayerManager.getInstance().pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FmPlayerManager.getInstance().removePlayStateListener(playerListener);
        presenter.clearDisposables();
    }

    /**
     * Redraws the whole list on every play or pause event so that each row's play icon follows the
     * player.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            audioAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            audioAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void loadData() {
        // autoRefresh fires the refresh listener, so the first load goes through loadPage and
        // refreshCount.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showNews(List<NewsItem> newsItems) {
        // Switches visible loading off once a first page arrives, which makes onViewCreated keep
        // this adapter from then on.
        disableVisibleLoad();
        List<AudioNewsItem> list = new ArrayList<>();
        for (NewsItem newsItem : newsItems) {
            // Converting to AudioNewsItem makes each row's item type its play type, which the
            // multi-type adapter uses to choose a layout.
            AudioNewsItem audioNewsItem = JsonUtils.convertObject(newsItem, AudioNewsItem.class);
            list.add(audioNewsItem);
        }
        // Replaces the rows, whereas appendNews below adds the next page after the existing ones.
        audioAdapter.setNewData(list);
    }

    @Override
    public void appendNews(List<NewsItem> newsItems) {
        List<AudioNewsItem> list = new ArrayList<>();
        for (NewsItem newsItem : newsItems) {
            AudioNewsItem audioNewsItem = JsonUtils.convertObject(newsItem, AudioNewsItem.class);
            list.add(audioNewsItem);
        }
        audioAdapter.addData(list);
    }

    @Override
    public void showAudioDetail(AudioDetail audioDetail) {
    }

    @Override
    public void showPlayState(String type, NewsItem newsItem) {
    }

    @Override
    public void showNewsPage(List<NewsItem> newsItems, int page) {
    }
}
