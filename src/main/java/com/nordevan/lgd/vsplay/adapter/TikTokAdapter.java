/*
 * Pages full-screen short videos, hosting one SmallVideoFragment per row, tagged with the video
 * id, inside the row's itemView. Attaching a row replaces its fragment, marking the video ready to
 * play when the row is the layout manager's current position. Detaching a row removes its fragment
 * unless it is the current row. A scroll listener installed in onAttachedToRecyclerView reads the
 * position when scrolling stops, logs the swipe direction, and resumes or attaches the fragment.
 * currentPosition, updated by both the listener and attachFragment, records the last played row;
 * the RecyclerView must use a TikTokLayoutManager.
 */
package com.nordevan.lgd.vsplay.adapter;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.nordevan.lgd.vsplay.module.detail.SmallVideoFragment;
import com.nordevan.lgd.vsplay.ttlm.OnScrollListener;
import com.nordevan.lgd.vsplay.ttlm.TikTokLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 播放列表适配器
 */
public class TikTokAdapter extends BaseQuickAdapter {

    private final String logTag = getClass().getSimpleName();

    /**
     * Read from the activity at construction. Every fragment transaction here uses it, so the rows
     * must live in that activity.
     */
    private FragmentManager fragmentManager;
    private AppCompatActivity activity;
    /**
     * Passed to each SmallVideoFragment when it is created; it stays null until setSource is
     * called, and only later fragments see a new value.
     */
    private String source;

    // 当前播放位置
    private int currentPosition;

    public TikTokAdapter(@Nullable List<SmallVideo> data, AppCompatActivity activity) {
        super(R.layout.vsplay_item_list_tiktok, data);
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindVideo((TikTokViewHolder) helper, (SmallVideo) item);
    }

    /**
     * Routed through createHolder so a subclass can supply its own holder. Holders must be
     * TikTokViewHolder, because every attach, detach and convert casts to it.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Both attach overloads lead to attachHolder, so a fragment is attached whichever signature is
     * invoked.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((TikTokViewHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        attachHolder((TikTokViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // detachHolder decides whether the row's fragment is removed before the base detach runs.
        detachHolder((TikTokViewHolder) holder);
    }

    /**
     * @describe 创建ViewHolder
     */
    protected TikTokViewHolder createHolder(ViewGroup parent, int viewType) {
        // The holder's itemView later becomes the fragment container, so the layout must be able
        // to host a fragment.
        return new TikTokViewHolder(getItemView(mLayoutResId, parent));
    }

    class TikTokViewHolder extends BaseViewHolder {
        public TikTokViewHolder(View view) {
            super(view);
        }
    }

    /**
     * @describe 默认空实现
     */
    public void reset() {

    }

    /**
     * @describe 默认空实现
     */
    protected void bindVideo(TikTokViewHolder holder, SmallVideo video) {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // clearOnScrollListeners drops every listener already on the RecyclerView, including ones
        // added elsewhere. Re-attaching therefore never registers scrollListener twice.
        super.onAttachedToRecyclerView(recyclerView);
        // 重新设置滚动监听
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * @describe 计算当前播放位置项
     */
    private int getCurrentPosition() {
        // Throws ClassCastException with any other layout manager; -1 means there is no layout
        // manager, and callers skip work on it.
        TikTokLayoutManager layoutManager = (TikTokLayoutManager) getRecyclerView().getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        return (layoutManager).getCurrentPosition();
    }

    /**
     * 监听滚动
     */
    private final RecyclerView.OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        protected void onScrollStop(RecyclerView recyclerView) {
            final int newPosition = getCurrentPosition();
            if (newPosition == -1) {
                return;
            }
            // Example: with currentPosition 2 and a stop at 3, it logs a downward switch. It then
            // resumes the fragment tagged with video 3's id or builds one from the view at 3, and
            // stores 3. Stopping at 3 again only logs.
            if (newPosition < getData().size()) {
                SmallVideo video = (SmallVideo) getData().get(newPosition);
                SmallVideoFragment targetFragment = (SmallVideoFragment) fragmentManager.findFragmentByTag(String.valueOf(video.getId()));
                if (newPosition > currentPosition) {
                    SessionModule.instance().sendLogSelectFuncId("下移切换视频", String.valueOf(video.getId()), "video", new ArrayList<String>());
                } else if(newPosition < currentPosition){
                    SessionModule.instance().sendLogSelectFuncId("上移切换视频" ,String.valueOf(video.getId()), "video", new ArrayList<String>());
                }
                // A stop on the same row skips the resume, so playback is not resumed repeatedly.
                if (currentPosition != newPosition) { //同一条视频不会执行以下
                    if (targetFragment != null) {
                        targetFragment.resumeReadyPlay();
                    } else if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
                        View view = getRecyclerView().getLayoutManager().findViewByPosition(newPosition);
                        attachFragment(view, newPosition);
                    }
                }
                Log.i(logTag, "onScrollStop: " + newPosition + ", " + currentPosition);
                currentPosition = newPosition;
            }
        }
    };

    /**
     * @describe 连接到视窗
     */
    public void attachHolder(TikTokViewHolder holder) {
        // super runs first so BaseQuickAdapter's attach handling precedes the fragment
        // transaction.
        super.onViewAttachedToWindow(holder);
        attachFragment(holder.itemView, holder.getAdapterPosition());
    }

    private void attachFragment(View itemView, int position) {
        if (position < getData().size()) {
            SmallVideo video = (SmallVideo) getData().get(position);
            // replace needs a container id. A generated id is assigned once and kept, so later
            // replaces target the same container.
            if (itemView.getId() == View.NO_ID) {
                itemView.setId(newViewId());
            }
            try {
                // Fragments are committed only into rows that are on screen.
                if (ViewCompat.isAttachedToWindow(itemView)) {
                    // For the current row, a fragment already showing the same video is kept so it
                    // is not rebuilt. Otherwise any stale fragment is removed, the video is
                    // flagged ready to play, and currentPosition follows this row.
                    if (position == getCurrentPosition()) {
                        // 当前位置播放
                        Fragment old = fragmentManager.findFragmentByTag(String.valueOf(video.getId()));
                        if (old != null) {
                            if (old instanceof SmallVideoFragment && ((SmallVideoFragment) old).isSameVideo(video)) {
                                return;
                            }
                            // commitNow runs synchronously, so the removal is finished before the
                            // replace below and before the next findFragmentByTag.
                            fragmentManager.beginTransaction()
                                    .remove(old)
                                    .commitNow();
                        }
                        video.setReadyPlay(true);
                        currentPosition = position;
                        SmallVideoFragment smallVideoFragment = SmallVideoFragment.newInstance(video, source);
                        fragmentManager.beginTransaction()
                                .replace(itemView.getId(), smallVideoFragment, String.valueOf(video.getId()))
                                .commitNow();
                    } else {
                        // Non-current rows always get a fresh fragment without the ready-to-play
                        // flag.
                        Fragment old = fragmentManager.findFragmentByTag(String.valueOf(video.getId()));
                        if (old != null) {
                            fragmentManager.beginTransaction()
                                    .remove(old)
                                    .commitNow();
                        }
                        SmallVideoFragment smallVideoFragment = SmallVideoFragment.newInstance(video, source);
                        fragmentManager.beginTransaction()
                                .replace(itemView.getId(), smallVideoFragment, String.valueOf(video.getId()))
                                .commitNow();
                    }
                    itemView.setTag(String.valueOf(video.getId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(logTag, "onViewAttachedToWindow: " + video.getTitle());
        }
    }

    private int newViewId() {
        // generateViewId returns ids that do not clash with resource-generated ids.
        return ViewCompat.generateViewId();
    }

    /**
     * @describe 离开视窗
     */
    public void detachHolder(@NonNull TikTokViewHolder holder) {
        // Keeps the current row's fragment. With current 3, detaching row 2 removes the fragment
        // tagged with video 2's id, while detaching row 3 removes nothing. When there is no layout
        // manager, -1 passes the check, so every in-range row is removed.
        if (holder.getLayoutPosition() < getData().size() && getCurrentPosition() < getData().size()
                && holder.getLayoutPosition() != getCurrentPosition()) {
            SmallVideo video = (SmallVideo) getData().get(holder.getLayoutPosition());
            Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(video.getId()));
            if (fragment != null) {
                fragmentManager.beginTransaction()
                        .remove(fragment)
                        .commitNow();
            }
            Log.i(logTag, "onViewDetachedFromWindow : " + video.getTitle());
        }
        super.onViewDetachedFromWindow(holder);
    }
}
