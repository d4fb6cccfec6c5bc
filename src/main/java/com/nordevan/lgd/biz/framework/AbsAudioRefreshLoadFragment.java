/*
 * Serves as the base for list fragments that play audio items. The view contract's load-more,
 * empty and loading callbacks are mapped onto a quick adapter and a loading layout. onViewCreated
 * registers a player state listener and creates the presenter; onDestroyView clears the
 * presenter's subscriptions and removes that listener, so the two must stay paired. Every player
 * play or pause event calls refreshPlayState, a hook for subclasses. Subclasses must assign
 * adapter and refreshLayout, and the methods that use them do nothing while either is null.
 */
package com.nordevan.lgd.biz.framework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.framework.view.LoadingView;
import com.nordevan.lgd.biz.news.audio.AudioContract;
import com.nordevan.lgd.biz.news.audio.AudioPresenter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public abstract class AbsAudioRefreshLoadFragment extends BaseFragment implements LoadingView,AudioContract.AudioCollectionView{
    private LoadingLayout loadingLayout;
    /**
     * 数据Adapter
     */
    protected BaseQuickAdapter adapter;
    /**
     * Presenter 实现层
     */
    protected AudioPresenter presenter;
    /**
     * 是否有网
     */
    private boolean loaded = false;

    protected SmartRefreshLayout refreshLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FmPlayerManager.getInstance().addPlayStateListener(playerListener);
        presenter = new AudioPresenter(this);
        loadingLayout = view.findViewById(R.id.layout_loading);
    }

    /**
     * 切换播放暂停
     */
    protected void togglePlay(View playView, NewsItem item) {
        // The tag records the state the button currently shows. "pause" means audio is paused, so
        // the click starts playback through the presenter with this page's title. Any other tag,
        // including null, is treated as playing, so the click pauses.
        String status = (String)playView.getTag();
        if("pause".equals(status)){
            playView.setTag("play");
            presenter.playAudio(item, true, getPageTitle());
        }else {
            playView.setTag("pause");
            FmPlayerManager.getInstance().pause();
            // After pausing, the float window's status listener is told playback stopped, if the
            // window and its listener exist.
            if(FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null){
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }
        }
    }

    protected void refreshPlayState(){

    }

    /**
     * The listener is a field so that the same instance registered in onViewCreated can be removed
     * in onDestroyView.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {

        @Override
        public void onPlaying(FmPlayerService.Source source) {
            refreshPlayState();
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            refreshPlayState();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.clearDisposables();
        }
        FmPlayerManager.getInstance().removePlayStateListener(playerListener);
    }

    @Override
    public void onNetworkStateChanged(boolean isNetAvailable) {
        super.onNetworkStateChanged(isNetAvailable);
        // The flag is set once network is seen and never cleared. hideLoading relies on it to show
        // the error state only while no connection has ever been reported.
        if (isNetAvailable) {
            loaded = true;
        }
        if (refreshLayout != null){
            // The refresh finishes as a success or a failure according to network availability.
            refreshLayout.finishRefresh(isNetAvailable);
        }
    }

    @Override
    public void finishLoadMore() {
        if (adapter == null) {
            return;
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void enableLoadMore(boolean isEnable) {
        if (adapter == null) {
            return;
        }
        adapter.setEnableLoadMore(isEnable);
        // Along with enabling load-more, the adapter is allowed to react to clicks on its
        // load-more-end view.
        adapter.enableLoadMoreEndClick(true);

    }

    @Override
    public void showLoadMoreFail() {
        if (adapter == null) {
            return;
        }
        adapter.loadMoreFail();
    }

    @Override
    public void showNoMoreData() {
        if (adapter == null) {
            return;
        }
        adapter.loadMoreEnd();
    }

    /**
     * These contract callbacks do nothing here; subclasses override the ones they display.
     */
    @Override
    public void showAudioDetail(AudioDetail details) {

    }

    @Override
    public void showPlayState(String playStatus, NewsItem item) {

    }

    @Override
    public void showNews(List<NewsItem> newsList) {

    }

    @Override
    public void showNewsPage(List<NewsItem> newsList,int pagesize) {

    }

    @Override
    public void appendNews(List<NewsItem> newsList) {

    }

    @Override
    public void showEmpty() {
        if (adapter == null) {
            return;
        }
        // The empty view is inflated from getEmptyLayoutRes and then read back from the adapter,
        // so subclasses can change the layout. The image and text views are optional and
        // null-checked, but the layout_empty root is passed to bindEmptyLayout without a check.
        adapter.setEmptyView(getEmptyLayoutRes());
        View layout = adapter.getEmptyView();
        View rootView = layout.findViewById(R.id.layout_empty);
        bindEmptyLayout(rootView);
        ImageView img = layout.findViewById(R.id.iv_pic);
        if (img != null) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(getEmptyImageRes());
        }
        TextView content = layout.findViewById(R.id.tv_content);
        if (content != null) {
            content.setText(getEmptyText());
        }
    }

    protected String getEmptyText(){
        return "暂无数据";
    }


    /**
     * 加载空数据布局
     */
    public int getEmptyLayoutRes() {
        return R.layout.comm_empty_data;
    }

    /**
     * 加载异常
     */
    @Override
    public void hideLoading() {
        if (loadingLayout == null) {
            return;
        }
        // Once a connection has been reported, hiding the loading layout shows nothing extra;
        // before that, it shows the layout's error state.
        if (!loaded) {
            loadingLayout.showError();
        }
    }

    /**
     * empty 空数据View进行绑定
     */
    protected void bindEmptyLayout(View emptyViewRoot) {

    }

    protected int getEmptyImageRes() {
        return R.drawable.empty_data;
    }

}
