/*
 * Shows a paged list of news items for one report id and type, with pull-to-refresh, load-more
 * paging and per-row play controls. The presenter is created once in onCreate. Each time a view is
 * built, the fragment wires a new list wrapper and asks the presenter for the first page. The
 * presenter calls back into showNews, appendNews and the base-class load-state methods. The news
 * adapter is made on the first showNews and kept across view rebuilds, so it is attached again to
 * each new wrapper. Pending requests are cancelled before the view bindings are released.
 */
package com.nordevan.lgd.biz.news.report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.click.DebouncedClickListener;
import com.nordevan.lgd.biz.framework.AbsAudioRefreshLoadFragment;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.audio.AudioContract;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 研报fragment
 */
public class ReportFragment extends AbsAudioRefreshLoadFragment implements AudioContract.AudioCollectionView,
        ReportContract.ReportView {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_loading)
    LoadingLayout layoutLoading;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;
    Unbinder unbinder;
    private String reportId;
    private String reportType;
    private ReportPresenterImpl presenter;
    private AdapterWrapper adapterWrapper;
    private NewsAdapter adapter;


    /**
     * Packs id, type and statistic path into the arguments. Only id and type are read back in this
     * class, in onViewCreated, so they must be set before the view is created.
     */
    public static Fragment newInstance(String id, String type, String statisticPath) {
        Fragment fragment = new ReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        bundle.putString("JStatisticPath", statisticPath);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, not once per view, so its page counter and
        // disposables outlive view rebuilds.
        presenter = new ReportPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here, after the view exists. getArguments() is expected to be
        // non-null, which holds when the fragment was made by newInstance.
        reportId = getArguments().getString("id");
        reportType = getArguments().getString("type");

        VirtualLayoutManager llm = new VirtualLayoutManager(getContext());
        rvList.setLayoutManager(llm);
        // Turning off change animations keeps rows from cross-fading when the whole adapter is
        // notified as changed, as refreshPlayState does.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // A fresh wrapper is made each time the view is built, so any adapter kept from before
        // must be added to it again below.
        adapterWrapper = new AdapterWrapper(llm);
        rvList.setAdapter(adapterWrapper);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // -1 and null are the category id and kind that every request from this screen
                // uses; loadMore gets the same values.
                presenter.refresh(reportId, -1, null, reportType);
                SessionModule.instance().sendLogSelectFunc("下拉刷新");
            }
        });

        // On a rebuilt view, the adapter kept from earlier data is attached again and shown at
        // once instead of waiting for the request at the end of this method.
        if (adapter != null) {
            adapterWrapper.addAdapter((DelegateAdapter.Adapter) adapter);
            layoutLoading.showContent();
        }

        layoutLoading.setRetryListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick() {
                // Retry goes through the refresh layout rather than calling the presenter
                // directly.
                refreshLayout.autoRefresh();
            }
        });

        // The first page is loaded on every view creation, including rebuilds that already show
        // kept items; a successful response replaces them.
        presenter.refresh(reportId, -1, null, reportType);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests in flight are cancelled first, so their callbacks never touch views that unbind
        // is about to set to null.
        presenter.clearDisposables();
        unbinder.unbind();
    }


    @Override
    public void showNews(List<NewsItem> items) {
        // The first data creates the adapter and its listeners once. Later calls, including after
        // a view rebuild, reuse the adapter and only replace its items.
        if (adapter == null) {
            adapter = new NewsAdapter("", 0, getStatisticPath(), getPageTitle());
            adapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadMore(reportId, -1, null, reportType);
                }
            });
            // The play button and the fm view are handled the same way; clicks on any other child
            // are ignored.
            adapter.setOnItemChildClickListener(new NewsAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(final View itemView, final NewsItem item) {
                    if (itemView.getId() == R.id.iv_play) {
                        // While text-to-speech is speaking, the user must confirm before playback
                        // starts: Continue hides the dialog and toggles play, and Cancel only
                        // hides it.
                        if (TextToSpeechHelper.isSpeaking()) {
                            final PromptDialog dialog = new PromptDialog(getActivity());
                            dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                            dialog.setPositiveText("继续");
                            dialog.setNegativeText("取消");
                            dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                @Override
                                public void onPositiveClick(View v) {
                                    dialog.hide();
                                    togglePlay(itemView, item);
                                }

                                @Override
                                public void onNegativeClick(View v) {
                                    dialog.hide();
                                }
                            });
                            dialog.show();
                        } else {
                            togglePlay(itemView, item);
                        }
                    } else if (itemView.getId() == R.id.fm) {
                        if (TextToSpeechHelper.isSpeaking()) {
                            final PromptDialog dialog = new PromptDialog(getActivity());
                            dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                            dialog.setPositiveText("继续");
                            dialog.setNegativeText("取消");
                            dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                @Override
                                public void onPositiveClick(View v) {
                                    dialog.hide();
                                    togglePlay(itemView, item);
                                }

                                @Override
                                public void onNegativeClick(View v) {
                                    dialog.hide();
                                }
                            });
                            dialog.show();
                        } else {
                            togglePlay(itemView, item);
                        }
                    }
                }
            });
            adapterWrapper.addAdapter((DelegateAdapter.Adapter) adapter);
        }
        adapter.replaceItems(items);
    }


    @Override
    public void appendNews(List<NewsItem> items) {
        // Expects showNews to have created the adapter already; appended pages come from
        // presenter.loadMore.
        adapter.appendItems(items);
    }

    /**
     * These load-state overrides pass each state to the adapter as well as the base class, and
     * like appendNews they need the adapter to exist.
     */
    @Override
    public void finishLoadMore() {
        super.finishLoadMore();
        adapter.resetLoadMoreRequested();
    }

    @Override
    public void enableLoadMore(boolean enable) {
        super.enableLoadMore(enable);
        adapter.showLoading();
    }

    @Override
    public void onNetworkStateChanged(boolean connect) {
        super.onNetworkStateChanged(connect);
        // The connect flag is passed as the refresh result; on disconnect the loading layout is
        // left as it is.
        refreshLayout.finishRefresh(connect);
        if (connect) {
            layoutLoading.showContent();
        }
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        adapter.showNoMore();
    }

    @Override
    public void showLoadMoreFail() {
        super.showLoadMoreFail();
        adapter.showLoadFailed();
    }

    /**
     * Audio-collection callbacks that this screen takes no action on.
     */
    @Override public void showAudioDetail(AudioDetail detail){}
    @Override public void showPlayState(String state, NewsItem item){}
    @Override
    public void showNewsPage(List<NewsItem> items, int total) {

    }
    @Override
    protected void refreshPlayState() {
        // Redraws every row through the wrapper; before the first data there is no adapter, so
        // nothing is redrawn.
        if (adapter != null) {
            adapterWrapper.notifyAdapterChanged(adapter);
        }
    }

}
