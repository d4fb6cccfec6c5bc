/*
 * Shows one book's details and its chapter list, and plays or pauses chapters through the bound
 * FmPlayerService. When the service connects while playing a chapter of this same book from a
 * playlist of more than one entry, the chapter list and page counter are rebuilt from that
 * playlist. Otherwise the first page is requested at that point. Each loaded page is appended, and
 * every chapter is re-linked to the book and given a source list built from all chapters so far,
 * so a tapped chapter plays within the whole loaded list. Player callbacks move the highlighted
 * row, and a shake opens a shortcut screen for the book.
 */
package com.nordevan.lgd.fmtvlive.module.fm.detail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.R2;
import com.nordevan.lgd.fmtvlive.adapter.FmBookChapterAdapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBook;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.statistics.StatisticEvent;
import com.lgd.jin10.statisticssupport.StatisticPathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Registered under the route path "/fm/book" as well as being launched through start().
 */
@Route(path = "/fm/book")
public class FmBookDetailActivity
          extends BaseBackActivity
        implements FmBookDetailContract.ChapterCallback {
    private final String TAG = getClass().getSimpleName();

    @BindView(R2.id.title_book)
    TitleBar mTitleBar;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    private FmBook book;
    private List<FmBookChapter> chapters = new ArrayList<>();
    /**
     * The adapter holds the same chapters instance, so that list is only cleared and appended in
     * place.
     */
    private FmBookDetailPresenter presenter = new FmBookDetailPresenter(this);
    private FmBookChapterAdapter adapter = new FmBookChapterAdapter(chapters);
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request. It is advanced after each delivered page, or restored from a reused
     * playlist's stored page plus one.
     */
    private int page = 1;
    private FmPlayerService.PlayerBinder playerBinder;
    /**
     * Referrer tracks copied at onCreate. They are used as the presenter's filter tags and passed
     * into every chapter's source list.
     */
    private List<String> tracks;
    private ShakeDetector shakeHelper;
    private String referer;

    public static void start(Activity activity, FmBook book, String referer, String statisticPath) {
        Intent intent = new Intent(activity, FmBookDetailActivity.class);
        intent.putExtra("fmBook", book);
        intent.putExtra(ReferTrack.REFERER_KEY, referer);
        intent.putExtra("JStatisticPath", statisticPath);
        activity.startActivity(intent);
    }

    @Override
    protected String getReferer() {
        // A referer "X" gives "X/书籍页面"; a blank or null referer gives just "书籍页面".
        if (TextCheckUtils.isNotBlank(referer)) {
            return referer + "/书籍页面";
        }
        return "书籍页面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read and the book click is logged before super.onCreate. A missing
        // "fmBook" extra throws NullPointerException at book.getId().
        book = (FmBook) getIntent().getSerializableExtra("fmBook");
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (TextCheckUtils.isNotBlank(referer)) {
            SessionModule.instance().sendLogSelectFuncId("点击书籍", String.valueOf(book.getId()), "radio", Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLogSelectFuncId("点击书籍", String.valueOf(book.getId()), "radio", new ArrayList<>());
        }

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // A new list is taken from ReferTrack.get(), so later changes there do not reach this
        // page.
        tracks = new ArrayList<>(ReferTrack.get());
        presenter.setFilterTags(tracks);
        mTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {

            @Override
            public void onClick() {
                onBackPressed();
            }
        });

        adapter.setLoadMoreView(new LoadMoreView());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FmBookChapter chapter = chapters.get(position);
                SessionModule.instance().sendLogSelectFuncId("点击音频", chapter.getId(), "radio", null);
                HashMap<String, String> property = new HashMap<>();
                property.put("source_type", "radio");
                property.put("id", "" + chapter.getId());
                // Worked out before playback changes: "关" when the tapped row is the current one
                // (it is about to pause), "开" otherwise.
                property.put("result", FmBookDetailActivity.this.adapter.isCurrent(position) ? "关" : "开");
                new StatisticEvent.Builder()
                        .path(StatisticPathUtil.format(getStatisticPath(), ""))
                        .page("电台书籍详情页")
                        .block(null)
                        .action(1)
                        .contentType("内容")
                        .content(null)
                        .properties(property)
                        .send();
                // Tapping the playing chapter pauses or stops it. Any other chapter starts
                // playback with that chapter's prebuilt source list.
                if (FmBookDetailActivity.this.adapter.isCurrent(position)) {
                    playerBinder.pauseOrStopPlayback();
                } else {
                    playerBinder.playSourceWithPlaylist(chapter.toFmSource(tracks), chapter.getSources());
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page for this book. After a failed load-more, page was not
                // advanced, so the same page is asked again.
                presenter.loadChapters(book.getId(), page);
            }
        }, mRecyclerView);

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The header is added after the adapter is attached, so the data rows start after it.
        adapter.addHeaderView(createHeaderView());

        // The service connection decides whether to fetch the first page, so no load is started in
        // onCreate.
        startPlayerService();
    }

    @Override
    protected void onResume() {
        // The shake detector is created on resume and released on pause, so shakes are only
        // handled while this page is in the foreground.
        startShakeListener();
        super.onResume();
    }

    @Override
    protected void onPause() {
        stopShakeListener();
        super.onPause();
    }

    private void startShakeListener(){
        // The null check keeps a second resume from creating a second detector.
        if (shakeHelper == null) {
            shakeHelper = new ShakeDetector(FmBookDetailActivity.this);
            shakeHelper.start();
            shakeHelper.setOnShakeListener(new ShakeDetector.ShakeListener() {
                @Override
                public void onShake() {
                    HashMap<String, Object> shakeData = new HashMap<>();
                    // The shortcut screen gets the book id and book object as data, and "fm" plus
                    // the id as its key.
                    shakeData.put("id", String.valueOf(book.getId()));
                    shakeData.put("fmBook", book);
                    ARouter.getInstance().build("/app/AddShortcutActivity")
                            .withInt("type", 11)
                            .withString("ukey", "fm" + String.valueOf(book.getId()))
                            .withSerializable("data", shakeData)
                            .withString("title", book.getBname())
                            .navigation(FmBookDetailActivity.this.getApplication());
                }
            });
        }
    }

    private void stopShakeListener() {
        if (shakeHelper != null) {
            shakeHelper.stop();
            shakeHelper = null;
        }
    }

    private View createHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.fmtvlive_header_book_detail, mRecyclerView, false);
        ImageView coverView = headerView.findViewById(R.id.iv_cover);
        TextView titleView = headerView.findViewById(R.id.tv_title);
        TextView authorView = headerView.findViewById(R.id.tv_author);
        TextView mcView = headerView.findViewById(R.id.tv_mc);
        TextView dateView = headerView.findViewById(R.id.tv_date);
        final ImageView expandView = headerView.findViewById(R.id.iv_expand);
        final TextView summaryView = headerView.findViewById(R.id.tv_summary);
        ImageLoader.with(FmBookDetailActivity.this)
                .load("https://fm.example/assets/" + book.getFace())
                .into(coverView);
        titleView.setText(book.getBname());
        authorView.setText(book.getAuthor());
        mcView.setText(book.getAnchor());
        try {
            // Keeps only the part of the create time before the first space; a null value throws
            // and the date is left blank.
            dateView.setText(book.getCreateTime().split(" ")[0]);
        } catch (Exception e) {
            dateView.setText("");
            e.printStackTrace();
        }

        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMaxLines needs API 16, so on older devices tapping the expand icon does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Integer.MAX_VALUE marks the expanded state, so a tap collapses the summary
                    // to 3 lines. Otherwise it expands it and swaps the icon.
                    if (summaryView.getMaxLines() == Integer.MAX_VALUE) {
                        SessionModule.instance().sendLogSelectFunc("简介收起");
                        expandView.setImageResource(R.drawable.fmtvlive_ic_circle_expand);
                        summaryView.setMaxLines(3);
                    } else {
                        SessionModule.instance().sendLogSelectFunc("简介展开");
                        expandView.setImageResource(R.drawable.fmtvlive_ic_circle_callapse);
                        summaryView.setMaxLines(Integer.MAX_VALUE);
                    }
                }
            }
        });
        summaryView.setText(book.getDescription());

        return headerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmtvlive_activity_fm_book_detail;
    }

    @Override
    public void onChaptersLoaded(int page, List<FmBookChapter> chapters) {
        // New chapters are appended; the loops below then walk the whole list, so earlier chapters
        // also get a source list that includes the new page.
        this.chapters.addAll(chapters);
        for (FmBookChapter chapter : this.chapters) {
            chapter.setFmBook(book);
        }
        for (FmBookChapter chapter : this.chapters) {
            chapter.setSources(chapter.toFmSources(this.chapters, tracks));
            chapter.setRequestBookId(book.getId());
            // Every chapter stores the page counter before it is advanced. After pages 1 and 2
            // load, all chapters hold 2, and a later reconnect resumes at 3.
            chapter.setRequestPage(this.page);
        }
        adapter.notifyDataSetChanged();
        // An empty page ends load-more; a non-empty one lets the adapter ask for the next page.
        if (chapters.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // The playing chapter is matched by its source URL, so it stays highlighted after the list
        // changes.
        if (playerBinder != null && playerBinder.getCurrentSource() != null && playerBinder.isPlaying()) {
            adapter.setCurrentByName(playerBinder.getCurrentSource().getUrl());
        }

        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.fmtvlive_layout_empty, mRecyclerView, false));

        this.page++;
    }

    @Override
    public void onLoadError() {
        // page is not advanced here, so retrying load-more asks for the same page again.
        adapter.loadMoreFail();
    }

    @Override
    protected void onDestroy() {
        // The player listener is removed and the service unbound before the base teardown runs.
        stopPlayerService();
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarDark() {
        // Dark status bar icons are used unless the night skin is active.
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public String getPageName() {
        return "电台书籍详情页";
    }

    private void startPlayerService() {
        Intent playIntent = new Intent(FmBookDetailActivity.this, FmPlayerService.class);
        startService(playIntent);
        this.bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void stopPlayerService() {
        if (playerBinder != null) {
            playerBinder.removeStateListener(playerListener);
        }
        this.unbindService(serviceConnection);
    }

    //connect to the service
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerBinder = (FmPlayerService.PlayerBinder) service;
            // Only a current source that is a book chapter can be reused, and only if it belongs
            // to this book and its playlist has more than one entry.
            if (playerBinder.getCurrentSource() != null && playerBinder.getCurrentSource().getData() instanceof FmBookChapter) {
                FmBookChapter currentBookSource = (FmBookChapter) playerBinder.getCurrentSource().getData();
                // 正在播放的是本书时，直接复用播放列表
                if (book.getId() == currentBookSource.getFmBook().getId()
                        && currentBookSource.getSources().size() > 1) {
                    // The list is rebuilt from the playing playlist's sources, skipping any that
                    // are not chapters.
                    chapters.clear();
                    for (FmPlayerService.Source source : currentBookSource.getSources()) {
                        if (source.getData() instanceof FmBookChapter) {
                            chapters.add((FmBookChapter) source.getData());
                        }
                    }

                    adapter.notifyDataSetChanged();
                    if (playerBinder.isPlaying()) {
                        int pos = adapter.indexOfName(playerBinder.getCurrentSource().getUrl());
                        adapter.setCurrentByName(playerBinder.getCurrentSource().getUrl());
                        // pos is a data index, so the header count is added to get the row's
                        // adapter position before scrolling it to the top.
                        layoutManager.scrollToPositionWithOffset(pos + adapter.getHeaderLayoutCount(), 0);
                    }
                    // Resumes paging after the last page stored on the playing chapter.
                    page = currentBookSource.getRequestPage();
                    page++;
                }
            }

            // Only when no playlist was reused does the first page get fetched, which avoids
            // loading the same chapters twice.
            if (chapters.isEmpty()) {
                presenter.loadChapters(book.getId(), page);
            }
            // The listener is added after the initial sync, so later play and pause events move
            // the highlight.
            playerBinder.addStateListener(playerListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {

        @Override
        public void onPlaying(FmPlayerService.Source source) {
            // Highlights the chapter whose source URL matches the one now playing.
            adapter.setCurrentByName(source.getUrl());
        }

        @Override
        public void onPaused(FmPlayerService.Source source) {
            // -1 clears the highlighted row.
            adapter.setCurrentPosition(-1);
        }
    };
}
