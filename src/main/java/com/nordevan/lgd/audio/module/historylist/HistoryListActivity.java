/*
 * Shows the listening history as a list of day-grouped audio entries and lets the user play or
 * pause one. Each refresh asks HistoryPresenter for the page held in nextPage. onSectionsLoaded
 * then appends the result to the list the adapter reads and advances that counter. Tapping play
 * either resumes the track already loaded in the shared player and closes the screen, or returns
 * the chosen audio id to the caller as the activity result.
 */
package com.nordevan.lgd.audio.module.historylist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.audio.R;
import com.nordevan.lgd.audio.R2;
import com.nordevan.lgd.audio.adapter.HistoryAdapter;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.entity.HistorySection;
import com.nordevan.lgd.audio.widget.PlayerButton;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/audio/history")
public class HistoryListActivity extends BaseBackActivity implements HistoryContract.HistoryView {
    @BindView(R2.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Backing list shared with the adapter; it is changed in place and never reassigned, so
     * notifyDataSetChanged always sees the current contents.
     */
    private List<HistorySection> sections = new ArrayList<>();
    private HistoryAdapter historyAdapter;
    /**
     * Built with this during construction, before any view is bound; the presenter's constructor
     * only stores the reference.
     */
    private HistoryPresenter presenter = new HistoryPresenter(this);
    private FmPlayerManager player = FmPlayerManager.getInstance();
    /**
     * Page the next refresh requests; it starts at 1 and moves up only after a page arrives, so a
     * failed load retries the same page.
     */
    private int nextPage = 1;
    private int refreshCount = 0;
    private ShakeDetector shakeDetector;

    @Override
    protected int getLayoutId() {
        return R.layout.audio_activity_history_list;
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

        historyAdapter = new HistoryAdapter(sections, this);
        // Row taps look up the row's play button to read its current state, then pause or play
        // that entry to toggle it.
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioDetail audio = sections.get(position).t;
                PlayerButton playButton = (PlayerButton) view.findViewById(R.id.iv_play);
                if (playButton.isPlaying()) {
                    pauseAudio(audio);
                } else {
                    playAudio(audio);
                }
            }
        });

        // Taps on the play button itself arrive here; the id check ignores clicks from any other
        // child view.
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AudioDetail audio = sections.get(position).t;
                if (view.getId() == R.id.iv_play) {
                    PlayerButton playButton = (PlayerButton) view;
                    if (playButton.isPlaying()) {
                        pauseAudio(audio);
                    } else {
                        playAudio(audio);
                    }
                }
            }
        });

        // Each pull requests the next page of 20 rather than reloading page 1: after the first
        // load nextPage is 2, so the next pull appends page 2 below page 1.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadHistory(nextPage, 20);
                refreshCount++;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(historyAdapter);

        mRefreshLayout.autoRefresh();
        // Registered here and removed in onDestroy; playerListener is already set because field
        // initializers run before onCreate.
        player.addPlayStateListener(playerListener);
    }



    //用于历史页面跳转，返回播放页
    private void playAudio(AudioDetail audio) {
        // Resume in place only when the player holds an AudioDetail with the same id; any other
        // loaded source, or none, falls through to returning the id to the caller.
        if(player.getData() instanceof  AudioDetail){
            if(((AudioDetail) player.getData()).getId() == audio.getId()){
                FmPlayerService.Source source = buildSource(audio);
                player.resumeSource(source);
                historyAdapter.notifyDataSetChanged();
                finish();


            }else{
                selectForResult(audio);

            }

        }else {
            selectForResult(audio);

        }


    }
    /**
     * Logs the selection, then ends the screen with RESULT_OK and an intent carrying the audio id
     * and the referer label, leaving playback to the caller.
     */
    private void selectForResult(AudioDetail audio){
        SessionModule.instance().sendLogSelectFuncId("点击音频播放按钮或图片或文案", String.valueOf(audio.getId()), "audio",new ArrayList<>());
        Intent intent = new Intent();
        intent.putExtra("id", audio.getId());
        intent.putExtra("intent_referer_path", "历史播放");
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Pauses the shared player and logs the action. It then redraws the rows so the buttons show
     * paused, and notifies the floating window's status listener when both the window and the
     * listener exist.
     */
    private void pauseAudio(AudioDetail audio) {
        player.pause();
        SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(audio.getId()), "audio", new ArrayList<>());
        historyAdapter.notifyDataSetChanged();
        if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
            FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
        }

    }

    @Override
    public void onSectionsLoaded(int page, List<HistorySection> sections) {
        if (page == 1) {
            this.sections.clear();
        }
        mRefreshLayout.finishRefresh();

        this.sections.addAll(sections);
        historyAdapter.notifyDataSetChanged();
        nextPage++;
    }

    /**
     * Redraws all rows on each play or pause so every row's button matches the shared player's
     * state, whichever screen changed it.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            historyAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPaused(FmPlayerService.Source source) {
            historyAdapter.notifyDataSetChanged();
        }

    };

    @Override
    protected void onDestroy() {
        player.removePlayStateListener(playerListener);
        super.onDestroy();
    }

    @Override
    protected boolean isStatusBarDark() {
        // Dark status bar icons for the day skin, light ones for the night skin.
        return !SkinUtils.isSkinThemeNight();
    }

    /**
     * The VIP flag is true only when getVip() returns 1; the source also carries the current
     * referer paths from ReferTrack.
     */
    private FmPlayerService.Source buildSource(AudioDetail audio) {
        FmPlayerService.Source source = new FmPlayerService.Source(audio.getBook_name(), audio.getAudio_url(), audio.getBook_img(), audio.getNarrator_name(), audio, audio.getVip() == 1);
        return source.setPaths(ReferTrack.get());
    }

    private void  startShakeListener() {
        // The null check keeps at most one detector alive; stopShakeListener nulls it so the next
        // onResume builds a fresh one.
        if (shakeDetector == null) {
            shakeDetector = new ShakeDetector(this);
            shakeDetector.start();
            shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
                @Override
                public void onShake() {
                    HashMap<String, String> data = new HashMap<>();
                    // A shake opens the shortcut screen for this page with an empty data map.
                    ARouter.getInstance().build("/app/AddShortcutActivity").withInt("type",16).withString("ukey","audiohistory").withSerializable("data", data).withString("title","历史播放").navigation(getApplication());
                }
            });
        }
    }

    private void  stopShakeListener() {
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shake detection runs only while the activity is in the foreground: it starts here and
        // stops in onPause.
        startShakeListener();
    }

    @Override
    protected void onPause() {
        stopShakeListener();
        super.onPause();
    }

    @Override
    protected String getReferer() {
        return "历史播放";
    }

}
