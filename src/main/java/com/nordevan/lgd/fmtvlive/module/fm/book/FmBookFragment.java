/*
 * Shows one radio column's books as a paged, pull-to-refresh list under a cover header, and
 * highlights the book whose chapter the player service is playing. FmBookPresenter loads pages,
 * and onBooksLoaded merges them into the books list that the adapter also holds, so the list is
 * changed in place. The page counter starts at 1, goes back to 1 on refresh or retry, and advances
 * after each delivered page. The fragment binds to FmPlayerService when its view is created and
 * unbinds in onDestroy. Play and pause callbacks move the highlighted row.
 */
package com.nordevan.lgd.fmtvlive.module.fm.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.R2;
import com.nordevan.lgd.fmtvlive.adapter.FmItemBookAdapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBook;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmColumn;
import com.nordevan.lgd.fmtvlive.module.fm.detail.FmBookDetailActivity;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusFragment;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.statistics.StatisticEvent;
import com.lgd.jin10.statisticssupport.StatisticPathUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FmBookFragment
        extends BasePageStatusFragment
        implements FmBookContract.View2 {

    @BindView(R2.id.refresh_layout)
    Jin10RefreshLayout mRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The adapter keeps this exact list instance, so it must be cleared and appended in place,
     * never reassigned.
     */
    private List<FmBook> books = new ArrayList<>();
    private FmBookContract.Presenter presenter;
    private FmItemBookAdapter adapter;
    private FmColumn column;
    /**
     * Next page to request. After page 1 is delivered it holds 2, which the next load-more request
     * uses.
     */
    private int page = 1;
    private FmPlayerService.PlayerBinder playerBinder;
    private String columnName;

    /**
     * The column and statistic path go into the arguments bundle so they survive fragment
     * recreation. onCreate reads "fmColumn" back and throws NullPointerException at
     * column.getName() if it is absent.
     */
    public static FmBookFragment newInstance(FmColumn column, String statisticPath) {
        FmBookFragment videoListFragment = new FmBookFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fmColumn", column);
        bundle.putString("JStatisticPath", statisticPath);
        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        column = (FmColumn) getArguments().getSerializable("fmColumn");
        adapter = new FmItemBookAdapter(books);
        presenter = new FmBookPresenter(this);
        columnName = column.getName();
    }

    @Override
    public int getType() {
        return R.layout.fmtvlive_fragment_fmmusic;
    }

    @Override
    public void onSuccess() {
        // Restarting at page 1 makes onBooksLoaded clear the list before adding, so a retry
        // rebuilds the rows instead of appending duplicates.
        page = 1;
        presenter.loadBooks(page);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes onBooksLoaded drop the old rows and stop the refresh indicator once
                // data arrives.
                page = 1;
                presenter.loadBooks(page);
                //下拉刷新
                SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList(columnName));
            }
        });

        adapter.setLoadMoreView(new LoadMoreView());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final FmBook book = books.get(position);
                new StatisticEvent.Builder()
                        .path(StatisticPathUtil.format(getStatisticPath(), ""))
                        .page("电台直播页")
                        .block("内容块|" + column.getName())
                        .action(1)
                        .contentType("书籍")
                        .content(book.getBname())
                        .properties(null)
                        .send();
                // The column name becomes the detail page's referer, and the statistic path is
                // extended with this column's block.
                FmBookDetailActivity.start(getActivity(), book, columnName, getStatisticPath()+"|内容块|" + column.getName());
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page has already been advanced past the last delivered page, so this asks for
                // the next one. After a failed load-more it repeats the same page.
                presenter.loadBooks(page);
            }
        }, mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // The header shows the column cover. It is inflated against the recycler view without
        // attaching, so it gets the parent's layout params.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fmtvlive_header_fm, mRecyclerView, false);
        ImageView coverView = headerView.findViewById(R.id.iv_cover);
        ImageLoader.with(getActivity())
                .load("https://fm.example/assets/" + column.getFace())
                .into(coverView);
        adapter.setHeaderView(headerView);
        // When the view is recreated, books kept from before are shown as they are; only an empty
        // list starts a first load.
        if (books.isEmpty()) {
            presenter.loadBooks(page);
        }

        // The service is started as well as bound, so playback can keep running after this
        // fragment unbinds.
        startPlayerService();
    }

    @Override
    public void onBooksLoaded(int page, List<FmBook> books) {
        // Page 1 replaces the list, which covers the initial load, pull-to-refresh and retry
        // alike.
        if (page == 1) {
            this.books.clear();
            mRefreshLayout.finishRefresh();
        }
        if (books == null) {
            // A null page becomes an empty one, which then ends load-more below.
            books = Collections.emptyList();
        }
        for (FmBook book : books) {
            book.setTypeName(column.getName());
        }
        this.books.addAll(books);
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.fmtvlive_layout_empty, mRecyclerView, false));
        // A chapter that was already playing before this data arrived gets its book highlighted by
        // name here. The state listener only reports later changes.
        if (playerBinder != null && playerBinder.getCurrentSource() != null && playerBinder.isPlaying() && playerBinder.getCurrentSource() != null) {
            if (playerBinder.getCurrentSource().getData() instanceof FmBookChapter) {
                FmBook fmBook = ((FmBookChapter) playerBinder.getCurrentSource().getData()).getFmBook();
                adapter.setCurrentByName(fmBook.getBname());
            }
        }
        // An empty page means there is no more data, so loadMoreEnd stops further requests. An
        // HTTP error also arrives as an empty page and ends paging the same way.
        if (books.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // Advanced even for an empty page, so a later refresh is the only way back to page 1.
        this.page++;
    }

    @Override
    public void onError() {
        super.onError();
        // Reached for a failed first page. The refresh indicator is stopped because onBooksLoaded
        // will not run to stop it.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadFailed() {
        // A failed later page leaves page unchanged, so the adapter's retry asks for the same page
        // again.
        adapter.loadMoreFail();
    }

    @Override
    public void onDestroy() {
        // The player listener is removed before unbinding, so the service no longer calls into
        // this fragment's adapter.
        stopPlayerService();
        super.onDestroy();
    }

    private void startPlayerService() {
        Intent playIntent = new Intent(getActivity(), FmPlayerService.class);
        getActivity().startService(playIntent);
        getActivity().bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void stopPlayerService() {
        if (playerBinder != null) {
            playerBinder.removeStateListener(playerListener);
        }
        // Unbinding here pairs with the bind in startPlayerService.
        getActivity().unbindService(serviceConnection);
    }

    //connect to the service
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder type, so the service must run in this
            // process.
            playerBinder = (FmPlayerService.PlayerBinder) service;
            playerBinder.addStateListener(playerListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {

        @Override
        public void onPlaying(FmPlayerService.Source source) {
            // A null source leaves the highlight as it is.
            if (source == null) {
                return;
            }

            // Only book chapters are matched. Other kinds of sources do not change the highlight.
            if (source.getData() instanceof FmBookChapter) {
                FmBook fmBook = ((FmBookChapter) source.getData()).getFmBook();
                adapter.setCurrentByName(fmBook.getBname());
            }
        }

        @Override
        public void onPaused(FmPlayerService.Source source) {
            // -1 clears the highlighted row.
            adapter.setCurrentPosition(-1);
        }
    };

}
