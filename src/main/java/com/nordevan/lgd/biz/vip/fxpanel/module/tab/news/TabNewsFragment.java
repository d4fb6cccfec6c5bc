/*
 * Shows the "参考" (reference) tab for one futures item: a paged news list whose items can play
 * audio. The fragment passes itself to NewsPresenter, which calls back showNews or showError. The
 * page field is the next page to request, starting at 1, and is used by onSupportVisible,
 * onSuccess and the load-more listener. newsList is the list the adapter was built on, so clearing
 * or appending it and then notifying changes what is shown. Audio taps go through the shared
 * FmPlayerManager, whose play and pause events refresh the list while the listener is registered.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.widget.PlayerButton;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.biz.vip.fxpanel.module.DingPanBaseFragment;
import com.nordevan.lgd.audio.api.AudioApi;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 参考
 */
public class TabNewsFragment extends DingPanBaseFragment implements NewsContract.View2 {
    @BindView(R2.id.rv_news)
    RecyclerView mRecyclerView;
    private NewsAdapter adapter;

    /**
     * Next page to request; it is 1 until a first page arrives, and again after onSuccess, and
     * only then does onSupportVisible load.
     */
    private int page = 1;
    private Futures futures;
    /**
     * Timestamp built once in onCreate and passed with every load.
     */
    private String currentTime;
    private String cateName;

    private NewsContract.Presenter presenter;
    private List<News> newsList = new ArrayList<>();

    private FmPlayerManager fmPlayer = FmPlayerManager.getInstance();

    /**
     * The arguments carry the futures item, a fixed title and cateName; onCreate reads back only
     * "futures" and "cateName".
     */
    public static TabNewsFragment newInstance(Futures futures, String cateName) {
        TabNewsFragment fragment = new TabNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("futures", futures);
        bundle.putString("title", "参考");
        bundle.putString("cateName", cateName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        futures = (Futures) getArguments().getSerializable("futures");
        cateName = getArguments().getString("cateName");
        // The content block is the text before the first slash, else a fixed default: for cateName
        // "A/B" the source becomes 内容块|A|<futures name>|参考.
        String contentBlock = cateName.contains("/") ? cateName.split("/")[0] : "盯盘神器";
        adapter = new NewsAdapter(newsList);
        adapter.setKeyword(cateName + "/参考");
        adapter.setHighlight("会员页");
        adapter.setSource("内容块|" + contentBlock + "|" + futures.getName() + "|参考");
        presenter = new NewsPresenter(this);
        currentTime = DateUtils.formatTomorrow("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public int getType() {
        return R.layout.fxpanel_fragment_tab_news;
    }

    /**
     * Restarts from page 1 after calling onComplete, so the next showNews clears the list.
     */
    @Override
    public void onSuccess() {
        onComplete();
        page = 1;
        presenter.loadNews(page, 10, futures, currentTime);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes newsList directly, the same list the adapter displays.
                News news = newsList.get(position);
                if (view.getId() == R.id.iv_play) {
                    PlayerButton playerButton = (PlayerButton) view;
                    // The button's own playing state picks the branch; each branch logs the action
                    // before acting on the player.
                    if (playerButton.isPlaying()) {
                        SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(news.getId()), "audio", Collections.singletonList(cateName));
                        fmPlayer.pause();
                        // The floating window is told playback stopped only when both it and its
                        // listener exist.
                        if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                            FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                        }
                    } else {
                        SessionModule.instance().sendLogSelectFuncId("点击音频播放", String.valueOf(news.getId()), "audio", Collections.singletonList(cateName));
                        playAudio(newsList.get(position));
                    }
                } else if (view.getId() == R.id.fm_gif) {
                    // This view keeps its state in its tag: an untagged view gives "null", which
                    // is not "play", so the first tap starts playback and tags it "play"; the next
                    // tap pauses and tags it "pause".
                    String playFm = view.getTag() + "";
                    if ("play".equals(playFm)) {
                        SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(news.getId()), "audio", Collections.singletonList(cateName));
                        view.setTag("pause");
                        fmPlayer.pause();
                        if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                            FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                        }
                    } else {
                        SessionModule.instance().sendLogSelectFuncId("点击音频播放", String.valueOf(news.getId()), "audio", Collections.singletonList(cateName));
                        view.setTag("play");
                        playAudio(newsList.get(position));
                    }
                }
            }
        });
        // Load-more asks for the current page field, which showNews has already moved past the
        // last page received: after page 1 arrives it requests 2.
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadNews(page, 10, futures, currentTime);
            }
        }, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // Registered here and removed in onDestroy.
        fmPlayer.addPlayStateListener(playerListener);
    }

    /**
     * Plays from a cached AudioDetail when the item already has one; otherwise fetches it by the
     * item's id, starts playback, then caches it on the item so the next tap skips the request.
     */
    private void playAudio(final News news) {
        if (news.getFmSource() instanceof AudioDetail) {
            AudioDetail audioDetail = (AudioDetail) news.getFmSource();
            fmPlayer.resumeSource(buildSource(audioDetail));
        } else {
            AudioApi.getAudioDetail(NumberUtils.toLong(news.getId()), "audio")
                    .compose(HttpTransformers.applySchedulers())
                    .compose(bindFragmentEvent(FragmentEvent.DESTROY))
                    .subscribe(new DialogHttpObserver<AudioDetail>() {
                        @Override
                        protected void onSuccess(AudioDetail audioDetail) throws Exception {
                            fmPlayer.resumeSource(buildSource(audioDetail));
                            news.setFmSource(audioDetail);
                        }
                    });
        }
    }

    /**
     * Copies the ReferTrack paths into a new list before appending cateName, so the list from
     * ReferTrack.get() is not changed; a blank cateName adds nothing. The source is flagged VIP
     * only when getVip() is exactly 1.
     */
    private FmPlayerService.Source buildSource(AudioDetail audioDetail) {
        List<String> paths = new ArrayList<>(ReferTrack.get());
        if (TextCheckUtils.isNotBlank(cateName)) {
            paths.add(cateName);
        }
        FmPlayerService.Source source;
            source = new FmPlayerService.Source(audioDetail.getBookNameAndPeriods(),
                    audioDetail.getAudio_url(), audioDetail.getBook_img(), audioDetail.getNarrator_name(), audioDetail,
                    audioDetail.getVip() == 1);
        return source.setPaths(paths);
    }

    /**
     * Any play or pause redraws the whole list so each item's play control can reflect the player.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Loads the first page each time the tab becomes visible until one page has arrived; later
        // visits keep the loaded list.
        if (page == 1) {
            presenter.loadNews(page, 10, futures, currentTime);
        }
    }

    /**
     * The page argument decides whether to clear. The field is set to the page after the one that
     * arrived. An empty result ends load-more; otherwise load-more stays enabled.
     */
    @Override
    public void showNews(int page, List<News> news) {
        if (page == 1) {
            newsList.clear();
        }
        newsList.addAll(news);
        adapter.notifyDataSetChanged();
        // The empty view is set again on every delivery and shows when the list has no items.
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.fxpanel_layout_empty, mRecyclerView, false));
        if (news.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        this.page = page + 1;
    }

    @Override
    public void showError() {
        // Marks the load-more footer as failed; page is unchanged, so a retry asks for the same
        // page.
        adapter.loadMoreFail();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the shared player so it stops calling into this fragment.
        fmPlayer.removePlayStateListener(playerListener);
        super.onDestroy();
    }
}
