/*
 * Shows the news list of one NavBar tab, with pull-to-refresh, paging by item offset and inline
 * audio play or pause. onViewCreated reads the tab from arguments, creates the news, audio and VIP
 * presenters and the adapter, and wires their listeners; onSupportVisible starts the first load
 * only while the list is empty. Results come back through showNews, which replaces the rows or
 * shows the subscribe empty state, and appendNews, which adds a page. Pull-to-refresh, retry and
 * VIP status changes all end in presenter.load, and onDestroyView clears the presenters'
 * disposables and the skin listener set up in onViewCreated.
 */
package com.nordevan.lgd.biz.news.hybird;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.news.adapter.SubNewsAdapter;
import com.nordevan.lgd.biz.news.audio.AudioContract;
import com.nordevan.lgd.biz.news.audio.AudioPresenter;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.TopicItem;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubFragment extends PagerFragment implements VipContract.VipView, AudioContract.AudioCollectionView, HybirdContract.NewsView {

    private VipStatusPresenter subscribeHelper;
    private HybirdContract.NewsPresenter presenter;
    private AudioPresenter audioPresenter;
    private SubNewsAdapter subNewsAdapter;
    /**
     * Read from the arguments in onViewCreated, so it is null until then; later code calls
     * navBar.getName() without a check.
     */
    public NavBar navBar;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list) RecyclerView rvHybird;
    @BindView(R.id.layout_loading) LoadingLayout loadingLayout;

    /**
     * The NavBar is stored under "data", the key onViewCreated reads back, so this factory is how
     * the fragment gets its arguments.
     */
    public static Fragment newInstance(NavBar navBar) {
        final Fragment fragment = new SubFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", navBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_sub;
    }

    /**
     * Only shows the loading state; the actual fetch is started from onSupportVisible or a
     * refresh.
     */
    @Override
    protected void loadData() {
        loadingLayout.showLoading();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is used without a null check, so the fragment relies on having been built
        // with newInstance.
        navBar = getArguments().getParcelable("data");
        presenter = new HybirdPresenter(this);
        audioPresenter = new AudioPresenter(this);
        subscribeHelper = new VipStatusPresenter(this);
        subscribeHelper.release();

        ((SimpleItemAnimator) rvHybird.getItemAnimator()).setSupportsChangeAnimations(false);
        rvHybird.setLayoutManager(new LinearLayoutManager(getContext()));


        // The adapter starts with an empty list and receives the tab name, statistic path and page
        // title it is shown under.
        subNewsAdapter = new SubNewsAdapter(new ArrayList<NewsItem>(), navBar.getName(), getStatisticPath(), getPageTitle());
        subNewsAdapter.setLoadMoreView(new CustomLoadMoreView());
        bindRefreshAdapter(refreshLayout, subNewsAdapter);
        rvHybird.setAdapter(subNewsAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down reloads through the presenter and logs a pull-to-refresh event
                // tagged with the tab name.
                presenter.load();
                SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList(navBar.getName()));
            }
        });
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through autoRefresh, which fires the refresh listener above, so it
                // takes the same load path as a manual pull.
                refreshLayout.autoRefresh();
            }
        });
        subNewsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The offset of the last loaded item is the cursor for the next page; with 20
                // items in the list, the offset of item 19 is sent.
                presenter.loadMoreByOffset(((NewsItem) subNewsAdapter.getData().get(subNewsAdapter.getData().size() - 1)).getOffset());
            }
        }, rvHybird);
        subNewsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                // The tapped row's item is fetched by adapter position, and both branches below
                // act on it.
                final NewsItem item = (NewsItem) subNewsAdapter.getItem(position);
                // The play button and the fm view share the same behaviour.
                if (view.getId() == R.id.iv_play) {
                    // When text-to-speech is idle the toggle happens at once; otherwise a dialog
                    // asks for confirmation, warning that starting playback will end the alert
                    // currently being spoken.
                    if (!TextToSpeechHelper.isSpeaking()) {
                        playOrPause(view, item);
                    } else {
                        PromptDialog dialog = new PromptDialog(getActivity());
                        dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                        dialog.setPositiveText("继续");
                        dialog.setNegativeText("取消");
                        dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                            @Override
                            public void onPositiveClick(View v) {
                                // The dialog is hidden before toggling, and cancelling just hides
                                // it, leaving playback and the view's tag unchanged.
                                dialog.hide();
                                playOrPause(view, item);
                            }

                            @Override
                            public void onNegativeClick(View v) {
                                dialog.hide();
                            }
                        });
                        dialog.show();
                    }
                } else if (view.getId() == R.id.fm) {
                    // Same confirm-before-play rule as the play button, for the fm view.
                    if (!TextToSpeechHelper.isSpeaking()) {
                        playOrPause(view, item);
                    } else {
                        PromptDialog dialog = new PromptDialog(getActivity());
                        dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                        dialog.setPositiveText("继续");
                        dialog.setNegativeText("取消");
                        dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                            @Override
                            public void onPositiveClick(View v) {
                                dialog.hide();
                                playOrPause(view, item);
                            }

                            @Override
                            public void onNegativeClick(View v) {
                                dialog.hide();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });

        SkinUtils.registerSkinChangedListener(this, new SkinUtils.OnSkinChangedListener() {
            @Override
            public void onSkinChanged(int skinType) {
                // Every row is redrawn so the new skin's colours reach rows already on screen.
                if (subNewsAdapter != null) {
                    subNewsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each presenter is checked for null because they are only assigned in onViewCreated.
        if (presenter != null) {
            presenter.clearDisposables();
        }
        if (audioPresenter != null) {
            audioPresenter.clearDisposables();
        }
        if (subscribeHelper != null) {
            subscribeHelper.clearDisposables();
        }

        // Pairs with the registration in onViewCreated so the fragment is not held after its view
        // is destroyed.
        SkinUtils.unregisterSkinChangedListener(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Loads only while nothing is shown, so coming back to a tab that already has rows does
        // not fetch again.
        if (subNewsAdapter.getData() == null || subNewsAdapter.getData().size() == 0) {
            presenter.load();
        }
    }

    @Override
    public void showNews(NewsData newsData) {
        // A null or empty list switches to the subscribe empty layout, whose more_view opens the
        // subscribe screen through ARouter with this page's statistic path.
        if (newsData.getList() == null || newsData.getList().size() == 0) {
            loadingLayout.setEmptyLayout(R.layout.layout_empty_my_subscribe_news).showEmpty();
            loadingLayout.findViewById(R.id.more_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/SubscribeActivity").withString("JStatisticPath", getStatisticPath()).navigation();
                }
            });
        } else {
            loadingLayout.showContent();
        }
        disableVisibleLoad();
        // The adapter's tab name is reset to a fixed label every time data arrives.
        subNewsAdapter.setTabName("参考页");
        // The rows are replaced even for an empty result, so the old rows are cleared along with
        // the empty state.
        subNewsAdapter.setNewData(newsData.getList());
    }

    /**
     * Left empty: this screen receives its rows through showNews(NewsData) and
     * appendNews(NewsData).
     */
    @Override
    public void showNewsPage(List<NewsItem> news, int page) {

    }

    @Override
    public void showNews(List<NewsItem> list) {

    }

    /**
     * The view's tag tracks the button state: "pause" means nothing is playing, so a tap plays and
     * sets "play"; any other tag, including null on the first tap, pauses and sets "pause".
     */
    private void playOrPause(View view, NewsItem item) {
        if ("pause".equals((String) view.getTag())) {
            // The tab name is recorded for the session before either action.
            SessionUtil.setTabStr(navBar.getName());
            view.setTag("play");
            audioPresenter.playAudio(item, true, navBar.getName());
            SessionModule.instance().sendLogSelectFuncId("点击音频播放", item.getId(), item.getType(), Collections.singletonList(navBar.getName()));
        } else {
            SessionUtil.setTabStr(navBar.getName());
            view.setTag("pause");
            FmPlayerManager.getInstance().pause();
            // The float window is told playback stopped only when both it and its listener exist.
            if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }
            SessionModule.instance().sendLogSelectFuncId("暂停播放", item.getId(), item.getType(), Collections.singletonList(navBar.getName()));
        }
    }

    @Override
    public void appendNews(List<NewsItem> list) {

    }

    @Override
    public void appendNews(NewsData newsData) {
        // Adds the page after the existing rows without touching the loading or empty state.
        subNewsAdapter.addData(newsData.getList());
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        super.onNetworkStateChanged(isConnected);
        // Ends the refresh animation, marked as successful only when the network is back; content
        // is shown again only then.
        refreshLayout.finishRefresh(isConnected);
        if (isConnected) {
            loadingLayout.showContent();
        }
    }

    @Override
    public void showTopics(List<TopicItem> list) {
        //no support
    }

    @Override
    public void showAudioDetail(AudioDetail item) {
        //no support
    }

    @Override
    public void showPlayState(String s, NewsItem item) {
        //no support
    }

    /**
     * Returns the same subscribe empty layout that showNews sets on an empty result.
     */
    @Override
    public int getEmptyLayout() {
        return R.layout.layout_empty_my_subscribe_news;
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_data;
    }

    @Override
    public void onVipStatusChanged(Integer status) {
        // A VIP status change triggers a full refresh, so the list reloads under the new status.
        refreshLayout.autoRefresh();
    }

    @Override
    protected String getEmptyText() {
        return "暂无数据";
    }
}
