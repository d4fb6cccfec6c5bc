/*
 * Shows listening history as a list grouped by day. The presenter loads rows, and the list on
 * screen is replaced or extended in place. Tapping a row or its play button either pauses the
 * current playback or returns that story's id to the caller as the activity result. A player
 * manager is bound on create and unbound on destroy; the adapter shares the same list object the
 * presenter's results are copied into.
 */
package com.nordevan.lgd.wealthstory.module.historylist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.lgd.wealthstory.R;
import com.nordevan.lgd.wealthstory.R2;
import com.nordevan.lgd.wealthstory.adapter.HistoryAdapter;
import com.nordevan.lgd.wealthstory.entity.HistorySection;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;
import com.nordevan.lgd.wealthstory.widget.PlayerButton;

import java.util.ArrayList;
import java.util.List;

public class HistoryListActivity extends BaseBackActivity implements HistoryListContract.PageLoadListener {
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.title_bar)
    TitleBar mTitleBar;
    /**
     * The adapter holds this same list instance, so it is changed in place and then notified,
     * never reassigned.
     */
    private List<HistorySection> historyList = new ArrayList<>();
    private HistoryAdapter adapter;
    private FmPlayerManager player;
    /**
     * Built in the field initializer with this activity as the listener, so its results come back
     * through onPageLoaded.
     */
    private HistoryListPresenter presenter = new HistoryListPresenter(this);
    /**
     * Next page to request. It starts at 1 and goes up by one after each page arrives.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.wealthstory_activity_history_list;
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        mTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });

        adapter = new HistoryAdapter(historyList, this);
        // A tap on a row toggles on the row's play button state: if it shows playing, playback is
        // paused and the whole list is redrawn so icons refresh; otherwise the story id is handed
        // back with RESULT_OK and the screen closes.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows are built without a detail, so t is only set for item rows.
                WealthStoryDetail detail = historyList.get(position).t;
                PlayerButton playerButton = view.findViewById(R.id.iv_play);
                if (playerButton.isPlaying()) {
                    player.pause();
                    HistoryListActivity.this.adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("id", detail.getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Same behaviour as a row tap, but only for taps on the play button itself; the clicked
        // view is that button.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WealthStoryDetail detail = historyList.get(position).t;

                if (view.getId() == R.id.iv_play) {
                    PlayerButton playerButton = (PlayerButton) view;
                    if (playerButton.isPlaying()) {
                        player.pause();
                        HistoryListActivity.this.adapter.notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("id", detail.getId());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // Created after the listeners are set; they only use the player when a tap arrives, which
        // is after onCreate returns.
        player = new FmPlayerManager(this);
        player.bindService();

        // A single request for page 1 with up to 100 entries; no further pages are requested here.
        presenter.loadPage(page, 100);
    }

    @Override
    public void onPageLoaded(int pageNum, List<HistorySection> list) {
        // Page 1 replaces what is shown, and later pages are appended. For example, results for
        // page 1 followed by page 2 leave both pages listed in order.
        if (pageNum == 1) {
            historyList.clear();
        }
        historyList.addAll(list);
        adapter.notifyDataSetChanged();
        page++;
    }

    @Override
    protected void onDestroy() {
        // Adapter resources and the player service binding are released before the base class
        // tears the activity down.
        adapter.release();
        player.unbind();
        super.onDestroy();
    }
}
