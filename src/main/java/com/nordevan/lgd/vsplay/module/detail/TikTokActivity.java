/*
 * Shows a vertically paged feed of short videos fed from one of three sources, chosen by intent
 * extras. The sources are a passed list with a start index and offset-based loading (page -1),
 * numbered pages of a category, or videos related to a single video id. initData reads the extras
 * and asks the presenter for data. The presenter answers through the show* callbacks, which
 * replace or extend the shared videoList, notify the adapter, scroll to the wanted item and
 * advance page. Lifecycle hooks take the playback position back from the floating player and log
 * viewing time on pause, and collected ids are returned as the activity result.
 */
package com.nordevan.lgd.vsplay.module.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.httpsupport.ui.BaePageStatusActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.support.util.VipManager;
import com.nordevan.lgd.videofloat.VideoFloatManager;
import com.nordevan.lgd.videofloat.VideoFloatService;
import com.nordevan.lgd.view.videoplayer.VideoPlayerManager;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.adapter.TikTokAdapter;
import com.nordevan.lgd.vsplay.entity.SeekToEvent;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.nordevan.lgd.vsplay.ttlm.TikTokLayoutManager;
import com.nordevan.lgd.vsplay.widget.VideoLoadMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/vsplay/tiktok")
public class TikTokActivity extends BaePageStatusActivity implements VideoListContract.DetailView {
    private final String logTag = this.getClass().getSimpleName();
    /**
     * Captured once at construction from the player manager's shared listener; it can be null, so
     * every use is null-checked.
     */
    private VideoPlayerManager.ManagerListener floatListener = VideoPlayerManager.getInstance().listener;
    /**
     * Set when the requested index is not yet in videoList; showPage or showListWithId scrolls
     * there once data arrives and then clears it.
     */
    private boolean needScroll = false;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Passed to the adapter and changed in place, each change followed by a matching adapter
     * notification.
     */
    private List<SmallVideo> videoList;
    private int index;
    private TikTokAdapter adapter;
    private String categoryId;
    private VideoListContract.DetailPresenter presenter = new VideoListPresenter(this);
    private int pageSize;
    /**
     * -1 selects offset-based list mode in loadMore, refreshList and the VIP listener. Otherwise
     * it holds the next page to request and is incremented after each result.
     */
    private int page;//从1开始
    private TikTokLayoutManager layoutManager;

    @Override
    public int getType() {
        return R.layout.vsplay_activity_tiktok;
    }

    /**
     * -1 when opened with a list; otherwise the video whose related videos make up the feed.
     */
    private long videoId;
    private long currentVideoId;
    /**
     * Filled by ARouter injection in onCreate before initData reads it, and it takes priority over
     * the other id extras.
     */
    @Autowired(name = "id")
    protected String routeId;

    /**
     * Start of the viewing interval reported in onPrePause.
     */
    private long openTime;
    private String referer;

    /**
     * Opens list mode with page -1 and pageSize 20; a null list becomes empty.
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because Android requires it
     * when starting an activity from one.
     */
    public static void start(Context context, ArrayList<SmallVideo> videos, int index, String categoryId,
                             String referer, String path) {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        Intent intent = new Intent(context, TikTokActivity.class);
        intent.putExtra("videos", videos);
        intent.putExtra("index", index);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("page", -1);
        intent.putExtra("pageSize", 20);
        if (TextCheckUtils.isNotEmpty(referer)) {
            intent.putExtra(ReferTrack.REFERER_KEY, referer);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("JStatisticPath", path);
        }
        context.startActivity(intent);
    }


    @Deprecated
    public static void startById(Context context, long id) {
        startByIdWithReferer(context, id, null, null);
    }


    /**
     * Opens id mode: with videoId set, initData loads related videos whatever the page. The
     * new-task flag is added for every context here.
     */
    public static void startByIdWithReferer(Context context, long id, String referer, String path) {
        Intent intent = new Intent(context, TikTokActivity.class);
        intent.putExtra("videoId", id);
        if (TextCheckUtils.isNotEmpty(referer)) {
            intent.putExtra(ReferTrack.REFERER_KEY, referer);
        }
        intent.putExtra("page", -1);
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("JStatisticPath", path);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Deprecated
    public static void startWithPage(Context context, ArrayList<SmallVideo> videos, int index, String categoryId, int page, int pageSize) {
        startWithPageAndPath(context, videos, index, categoryId, page, pageSize, null, null);
    }


    /**
     * A list shorter than one page is discarded and paging restarts at 1, so initData requests the
     * first page itself. Example: pageSize 20 and 12 videos gives an empty list and page 1; index
     * is still passed on.
     */
    public static void startWithPageAndPath(Context context, ArrayList<SmallVideo> videos, int index, String categoryId, int page, int pageSize, String referer, String path) {
        if (videos == null || videos.size() < pageSize) {
            videos = new ArrayList<>();
            page = 1;
        }
        Intent intent = new Intent(context, TikTokActivity.class);
        intent.putExtra("videos", videos);
        intent.putExtra("index", index);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("page", page);
        intent.putExtra("pageSize", pageSize);
        if (TextCheckUtils.isNotEmpty(referer)) {
            intent.putExtra(ReferTrack.REFERER_KEY, referer);
        }
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("JStatisticPath", path);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Appends the page label to the incoming referer path, or returns the label alone when there
     * is none.
     */
    @Override
    protected String getReferer() {
        if (TextCheckUtils.isNotEmpty(referer)) {
            return referer + "/视频详情页";
        }
        return "视频详情页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window out of screenshots and away from non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE
                , WindowManager.LayoutParams.FLAG_SECURE);
        openTime = System.currentTimeMillis();
        // Must run before initData so that routeId is already set.
        ARouter.getInstance().inject(this);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initData();

        // On a VIP status change it asks the presenter to reload the current content: in list mode
        // by batches of the current videoList, otherwise by pages of the category.
        VipManager.addListener(this, new VipManager.VipStatusListener() {
            @Override
            public void onVipStatusChanged(int status, int other_status) {
                if (page == -1) {
                    presenter.loadInBatches(videoList);
                } else {
                    presenter.loadPages(videoList, categoryId, page, pageSize);
                }
            }
        });
        Log.i(logTag, "onCreate: " + getIntent().getStringExtra("id"));
    }

    private void initData() {
        // A playTime extra means the intent carries only a seek position: it is posted as a
        // SeekToEvent and the feed is not rebuilt.
        long playTime = getIntent().getLongExtra("playTime", -1);
        if (playTime > -1) {
            boolean isPlay = getIntent().getBooleanExtra("isPlay", true);
            SeekToEvent event = new SeekToEvent();
            event.setPlayTime(playTime);
            EventBus.getDefault().post(event);

        } else {
            videoList = (List<SmallVideo>) getIntent().getSerializableExtra("videos");
            index = getIntent().getIntExtra("index", 0);
            categoryId = getIntent().getStringExtra("categoryId");
            page = getIntent().getIntExtra("page", 1);
            pageSize = getIntent().getIntExtra("pageSize", 20);
            // Id priority: ARouter routeId first, then the string "id" extra, then the long
            // "videoId" extra, which defaults to -1 and so selects list mode.
            if (TextCheckUtils.isNotEmpty(routeId)) {
                videoId = NumberUtils.toLong(routeId);
            } else if (!TextCheckUtils.isBlank(getIntent().getStringExtra("id"))) {
                videoId = NumberUtils.toLong(getIntent().getStringExtra("id"));
            } else {
                videoId = getIntent().getLongExtra("videoId", -1);
            }

            // lastVideoId is the id reported by onPrePause, updated whenever a callback scrolls to
            // a video.
            lastVideoId = videoId;
            if (videoList == null) {
                videoList = new ArrayList<>();
            }
            // Pull-to-refresh starts disabled, but its listener is still wired to refreshList.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                    refreshList();
                }
            });

            // The layout manager and adapter are created only once; a later initData from
            // onNewIntent only hands the adapter the new list.
            if (layoutManager == null) {
                layoutManager = new TikTokLayoutManager(this, OrientationHelper.VERTICAL);
                mRecyclerView.setLayoutManager(layoutManager);
            }
            if (adapter == null) {
                adapter = new TikTokAdapter(videoList, this);
                adapter.setSource(getStatisticPath());
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        loadMore();
                    }
                }, mRecyclerView);
                adapter.setLoadMoreView(new VideoLoadMoreView());
                // Load more is requested while the user is still 3 items from the end of the list.
                adapter.setPreLoadNumber(3);

                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(videoList);
            }
            // In list mode a valid index is scrolled to at once; otherwise the scroll waits for
            // data. Example: 5 videos with index 7 sets needScroll. Only page 1 triggers a request
            // here, so a list opened with page -1 relies on its passed items and on load more.
            if (videoId == -1) {
                if (videoList != null && videoList.size() > 0 && index >= 0 && index < videoList.size()) {
                    currentVideoId = videoList.get(index).getId();
                    needScroll = false;
                    mRecyclerView.scrollToPosition(index);
                } else {
                    needScroll = true;
                }
                if (page == 1) {
                    refreshStatusBar();
                    presenter.loadVideoPage(categoryId, page, pageSize);

                }
            } else {
                // In id mode the related videos are requested with the flag set to true.
                refreshStatusBar();
                presenter.loadRelatedVideos(videoId, true);
            }
        }
        Log.i(logTag, "init: " + playTime);

    }


    /**
     * Carries JStatisticPath and the referer over from the previous intent when the new one lacks
     * them, then rebuilds the feed from the merged intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String path = getIntent().getStringExtra("JStatisticPath");
        if (TextCheckUtils.isBlank(intent.getStringExtra("JStatisticPath"))) {
            if (TextCheckUtils.isNotEmpty(path)) {
                intent.putExtra("JStatisticPath", path);
            }
        }
        String referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (TextCheckUtils.isBlank(intent.getStringExtra(ReferTrack.REFERER_KEY))) {
            if (TextCheckUtils.isNotEmpty(referer)) {
                intent.putExtra(ReferTrack.REFERER_KEY, referer);
            }
        }
        setIntent(intent);
        Log.i(logTag, "onNewIntent: " + getIntent().getStringExtra("id"));
        Log.i(logTag, "onNewIntent : " + getIntent().getStringExtra("JStatisticPath"));
        initData();
    }

    /**
     * List mode uses the last item's offset as the cursor, so videoList needs at least one item.
     * Page mode requests page, which already points past the last result.
     */
    private void loadMore() {
        if (page == -1) {
            presenter.loadVideoList(categoryId, Long.parseLong("" + videoList.get(videoList.size() - 1).getOffset()));
        } else {
            presenter.loadVideoPage(categoryId, page, pageSize);
        }
    }

    /**
     * Reloads from the start: page mode with no video id resets page to 1, list mode with no id
     * sends a null cursor, and with an id both modes reload related videos with the flag false.
     */
    private void refreshList() {
        if (page == -1) {
            if (videoId == -1) {
                presenter.loadVideoList(categoryId, null);
            } else {
                presenter.loadRelatedVideos(videoId, false);
            }
        } else {
            if (videoId == -1) {
                page = 1;
                presenter.loadVideoPage(categoryId, page, pageSize);
            } else {
                presenter.loadRelatedVideos(videoId, false);
            }
        }
    }


    @Override
    public void onSuccess() {
        refreshList();

    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
            logBackClick();
        }
    }

    /**
     * The full error page appears only when nothing is shown yet. Otherwise only the load-more
     * footer is marked failed, so the loaded videos stay visible.
     */
    @Override
    public void onError() {
        if (videoList.isEmpty()) {
            super.onError();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Stops the pull-to-refresh indicator after any request, whether it succeeded or failed.
        mRefreshLayout.finishRefresh();
    }

    /**
     * categoryId is taken from the playing video, so later pages follow its categories. When
     * nextPage is 1 the list is replaced. An index of -1 means the playing video is not in vs, so
     * it is put first; example: index -1 with 10 results gives 11 items, with the playing video at
     * 0.
     */
    @Override
    public void showVideoPosition(int nextPage, List<SmallVideo> vs, int index, SmallVideo playingVideo, boolean play) {
        categoryId = playingVideo.getFormatCategoryIds();
        if (nextPage == 1) {
            page = 1;
            videoList.clear();
            if (index == -1)//找不到就插入
            {
                videoList.add(playingVideo);
            }
        }
        if (vs.isEmpty()) {
            adapter.loadMoreEnd(true);
        } else {
            int length = videoList.size();
            videoList.addAll(vs);
            // The first page redraws everything; later pages notify only the appended range
            // starting at the old size.
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeChanged(length, vs.size());
            }
            adapter.loadMoreComplete();
        }
        // Scrolls to index only when it was found and play is set; otherwise it scrolls to item 0.
        if (index != -1 && play) {
            currentVideoId = videoList.get(index).getId();
            mRecyclerView.scrollToPosition(index);
            lastVideoId = currentVideoId;
        } else {
            currentVideoId = videoList.get(0).getId();
            mRecyclerView.scrollToPosition(0);
            lastVideoId = currentVideoId;

        }
        // Advances page so the next loadVideoPage asks for the following page.
        page++;
    }

    @Override
    public void showPage(int nextPage, List<SmallVideo> vs) {
        if (nextPage == 1) {
            page = 1;
            videoList.clear();
        }
        if (vs.isEmpty()) {
            adapter.loadMoreEnd(true);
        } else {
            int length = videoList.size();
            videoList.addAll(vs);
            if (page == 1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeChanged(length, vs.size());
            }
            adapter.loadMoreComplete();
        }
        // The deferred scroll runs only for the first page and only when index fits. Example:
        // index 25 with 20 items leaves needScroll set and does not scroll.
        if (nextPage == 1 && needScroll && index < videoList.size()) {
            currentVideoId = videoList.get(index).getId();
            needScroll = false;
            mRecyclerView.scrollToPosition(index);
            lastVideoId = currentVideoId;
        }
        page++;
    }

    /**
     * A null or 0 id marks the first batch, which replaces the list; any other id appends. Unlike
     * showPage, the deferred scroll is tried after every batch, and page is left unchanged.
     */
    @Override
    public void showListWithId(List<SmallVideo> videos, Long id) {
        if (id == null || id == 0) {
            videoList.clear();
        }
        if (videos.isEmpty()) {
            adapter.loadMoreEnd(true);
        } else {
            int length = videoList.size();
            videoList.addAll(videos);
            if (id == null || id == 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeChanged(length, videos.size());
            }
            adapter.loadMoreComplete();
        }
        if (needScroll && index < videoList.size() ) {
            currentVideoId = videoList.get(index).getId();
            needScroll = false;
            mRecyclerView.scrollToPosition(index);
            lastVideoId = currentVideoId;
        }
    }

    /**
     * Replaces the whole list and redraws every item.
     */
    @Override
    public void showList(List<SmallVideo> list) {
        videoList.clear();
        videoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(logTag, "onStart: ");
    }

    @Override
    protected void onResume() {
        // The floating player is stopped and hidden first. Its saved position is then read and
        // reset to 0 so it is used only once, and posted with the file path as a SeekToEvent so
        // playback resumes here.
        VideoFloatService.stopFloat((Context) this);
        super.onResume();
        VideoFloatManager.hide();
        long position = VideoFloatManager.getPlayTime();
        VideoFloatManager.savePlayTime(0);
        String filePath = VideoFloatManager.getVideoPath();
        Log.i(logTag, "onResume position: " + position + ", " + filePath + ", " + this);
        EventBus.getDefault().post(new SeekToEvent(position, filePath));
        if (floatListener != null) {
            floatListener.onStart();
        }
    }


    @Override
    protected void onDestroy() {
        if (floatListener != null) {
            floatListener.onStop();
        }
        adapter.reset();
        VipManager.removeListener(this);
        super.onDestroy();
    }

    /**
     * 暂停就发送日志
     */
    @Override
    protected void onPrePause() {
        // Logs viewing time from openTime for lastVideoId, with a copy of the current referer
        // trail.
        SessionModule.instance().sendLogSelectTimeWithCompletePaths("视频详情页", lastVideoId + "", "video", openTime, new ArrayList<>(ReferTrack.get()));
    }

    private long lastVideoId;


    /**
     * Ordered ids without duplicates, returned to the caller as the "ids" extra with result code
     * 3.
     */
    private ArrayList<String> collectedIds;

    {
        collectedIds = new ArrayList<>();
    }

    /**
     * Removing before adding moves an existing id to the end instead of duplicating it; example:
     * [a, b] plus a gives [b, a]. The result is set again on every change, so the caller gets the
     * latest list.
     */
    public void addCollectedId(String id) {
        collectedIds.remove(id);
        collectedIds.add(id);
        Intent intent = new Intent();
        intent.putExtra("ids", collectedIds);
        setResult(3, intent);
    }

    public void removeCollectedId(String id) {
        collectedIds.remove(id);
        Intent intent = new Intent();
        intent.putExtra("ids", collectedIds);
        setResult(3, intent);
    }

    @Override
    public String getPageName() {
        return "竖屏视频页";
    }

    /**
     * Returns false because onCreate already binds views itself with ButterKnife.bind.
     */
    @Override
    protected boolean useButterKnife() {
        return false;
    }

    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }
}
