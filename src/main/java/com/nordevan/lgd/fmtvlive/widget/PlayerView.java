/*
 * Shows a bottom player bar that mirrors the shared FmPlayerManager. The layout is inflated at
 * construction, but the views are bound, the seek bar is wired and a play-state listener is
 * registered only on the first global layout. The listener's onPlaying and onPaused callbacks set
 * the play icon and its "play"/"pause" tag and refresh the times and titles. They also hide the
 * bar unless the current source holds an FmItem or FmBookChapter and the view is enabled.
 * togglePlay reads that same tag to choose between resume and pause.
 */
package com.nordevan.lgd.fmtvlive.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.fmtvlive.dialog.PlayListDialog;
import com.nordevan.lgd.fmtvlive.module.fm.FmActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerView extends LinearLayout {
    private final String tag = this.getClass().getSimpleName();

    @BindView(R.id.vg_play)
    ViewGroup mVgPlay;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.tv_play_title)
    TextView mTvPlayTitle;
    @BindView(R.id.tv_play_sub_title)
    TextView mTvPlaySubTitle;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.tv_play_start_time)
    TextView mTvPlayStartTime;
    @BindView(R.id.tv_play_end_time)
    TextView mTvPlayEndTime;

    /**
     * Player instance from getInstance that the queries, seeks, pause and resume in this view go
     * through, and that playerListener is registered with.
     */
    private FmPlayerManager playerManager = FmPlayerManager.getInstance();

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout; the bound fields stay null until setupPlayer runs.
        LayoutInflater.from(getContext()).inflate(R.layout.fmtvlive_include_bottom_player, this, true);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so setupPlayer runs once after the first
                // layout, not on every later layout pass. Running it again would bind again and
                // register playerListener a second time.
                PlayerView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setupPlayer();
            }
        });

    }

    private void setupPlayer() {
        // Binding happens here rather than in the constructor, which is why onAttachedToWindow
        // tests mIvPlay for null before registering the listener.
        ButterKnife.bind(this, this);

        // Selecting the title lets it scroll when the layout gives it marquee ellipsizing, as
        // marquee text only scrolls while the view is selected or focused.
        mTvPlayTitle.setSelected(true);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress when the finger went down, compared on release to tell a forward seek from
            // a backward one.
            private long startProgress;
            // Origin of the most recent progress change; onStopTrackingTouch seeks only when that
            // change came from the user.
            private boolean fromUser;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerManager == null) {
                    return;
                }
                this.fromUser = fromUser;
                long duration = playerManager.getSource().getDuration();
                if (duration == 0) {
                    return;
                }
                // Maps progress onto the track length, multiplying before dividing so the long
                // arithmetic keeps precision: duration 180000, progress 50 and max 100 give 90000,
                // shown as 01:30.
                long currentTime = duration * seekBar.getProgress() / seekBar.getMax();
                mTvPlayStartTime.setText(formatTime(currentTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (playerManager == null) {
                    return;
                }
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playerManager == null) {
                    return;
                }
                Log.i(tag, "onStopTrackingTouch: " + startProgress + ", " + seekBar.getProgress());
                if (fromUser) {
                    seekPlayer(seekBar);
                    // Equal start and end progress still seek but send neither a forward nor a
                    // backward event.
                    if (startProgress < seekBar.getProgress()) {
                        // 前进事件
                        logEventWithId("进度条前进", getSourceId());
                    } else if(startProgress > seekBar.getProgress()) {
                        // 后退事件
                        logEventWithId("进度条后退", getSourceId());
                    }
                }
            }
        });

        // First registration of playerListener; onDetachedFromWindow removes it and
        // onAttachedToWindow adds it back on later attaches.
        playerManager.addPlayStateListener(playerListener);
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(long time) {
        time = time / 1000;
        return String.format("%02d:%02d", time / 60, time % 60);
    }

    /**
     * Applies the seek bar position to the player with the same mapping as onProgressChanged; a
     * zero duration instead snaps the bar back to 0 and seeks nothing.
     */
    private void seekPlayer(SeekBar seekBar) {
        long duration = playerManager.getSource().getDuration();
        if (duration == 0) {
            seekBar.setProgress(0);
            return;
        }
        long currentTime = duration * seekBar.getProgress() / seekBar.getMax();
        playerManager.seekTo(currentTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On a later attach the views are already bound, so the listener removed on detach is
        // registered again here. The first registration happens in setupPlayer.
        if (mIvPlay != null) {
            playerManager.addPlayStateListener(playerListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener before the view leaves the window stops the shared manager from
        // calling back into a detached view.
        playerManager.removePlayStateListener(playerListener);
        super.onDetachedFromWindow();
    }

    /**
     * Keeps the icon's tag in step with the player, which togglePlay relies on: "play" with the
     * pause icon while playing, and "pause" with the play icon while paused.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        @SuppressLint("DefaultLocale")
        public void onPlaying(FmPlayerService.Source source) {
            mIvPlay.setTag("play");
            mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_pause);
            updateInfo(source);
        }

        @Override
        public void onPaused(FmPlayerService.Source source) {
            mIvPlay.setTag("pause");
            mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_play);
            updateInfo(source);
        }
    };

    private void updateInfo(FmPlayerService.Source source) {
        // hasContent reads the manager's current source, not the argument, and is checked before
        // the null test, so a null argument can still show or hide the bar.
        setVisibility(hasContent() && isEnabled() ? VISIBLE : GONE);
        if (source == null) {
            return;
        }
        // Both values pass through formatTime and are therefore treated as milliseconds.
        mTvPlayStartTime.setText(formatTime(source.getCurrentPosition()));
        mTvPlayEndTime.setText(formatTime(source.getDuration()));

        // Data of any other type leaves the previous title and subtitle in place.
        if (source.getData() instanceof FmItem) {
            FmItem fmItem = (FmItem) source.getData();
            mTvPlayTitle.setText(fmItem.getDescription());
            mTvPlaySubTitle.setText(formatSubTitle(fmItem));
        } else if (source.getData() instanceof FmBookChapter) {
            FmBookChapter chapter = (FmBookChapter) source.getData();
            mTvPlayTitle.setText(chapter.getCname());
            mTvPlaySubTitle.setText(chapter.getDescr());
        }
    }

    private String formatSubTitle(FmItem fmItem) {
        // Wraps the type name and the item date in 【 】 brackets; DateUtils reformats the date to
        // the MM月dd日 pattern.
        return String.format("【%s - %s】", fmItem.getTypeName(), DateUtils.convertDateFormat(fmItem.getDate(), "MM月dd日"));
    }

    public boolean hasContent() {
        // True only when the current source's data is an FmItem or an FmBookChapter; updateInfo
        // uses this to show or hide the whole bar.
        return playerManager.getSource() != null
                && (playerManager.getSource().getData() instanceof FmItem
                    || playerManager.getSource().getData() instanceof FmBookChapter);
    }

    @OnClick({R.id.iv_play, R.id.iv_expand_list})
    public void onClick(View view) {
        // Receives clicks on the play and expand-list views through the listeners set in
        // PlayerView_ViewBinding.
        if (view.getId() == R.id.iv_play) {
            togglePlay();
        } else if (view.getId() == R.id.iv_expand_list) {
            logEvent("点击查看所有篇章");
            Log.i(tag, "点击查看所有篇章");
            PlayListDialog playListDialog = new PlayListDialog();
            // The cast requires this view's context to be an AppCompatActivity, whose support
            // fragment manager hosts the dialog.
            playListDialog.show(((AppCompatActivity)getContext()).getSupportFragmentManager(), "");
        }
    }

    private void togglePlay() {
        // The "pause" tag means the player is paused, so the tap resumes; any other tag pauses.
        // Icon and tag change at once, ahead of the manager's own callback, which sets the same
        // values again.
        if (((String)mIvPlay.getTag()).equals("pause")) {
            logEventWithId("点击播放", getSourceId());
            mIvPlay.setTag("play");
            mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_pause);
            playerManager.resume();
        } else {
            logEventWithId("点击暂停", getSourceId());
            mIvPlay.setTag("pause");
            mIvPlay.setImageResource(R.drawable.fmtvlive_ic_fm_play);
            playerManager.pause();
        }
    }

    /**
     * 获取当前音频资源ID
     */

    private String getSourceId() {
        // Appends the item or chapter id to an empty string. With no recognised source it stays
        // empty, and logEventWithId then leaves the id out.
        String id = "";
        if (playerManager.getSource() != null
                && playerManager.getSource().getData() instanceof FmItem) {
            id += ((FmItem)playerManager.getSource().getData()).getId();
        } else if (playerManager.getSource() != null
                && playerManager.getSource().getData() instanceof FmBookChapter) {
            id += ((FmBookChapter)playerManager.getSource().getData()).getId();
        }
        return id;
    }

    private void logEvent(String type) {
        logEventWithId(type, null);
    }

    private void logEventWithId(String type, String id) {
        // The id and the "radio" source_type are added only for a non-blank id, so logEvent and an
        // empty getSourceId produce an entry with the type alone.
        Map<String, String> content = new HashMap<>();
        content.put("type", type);
        if (TextCheckUtils.isNotBlank(id)) {
            content.put("id", id);
            content.put("source_type", "radio");
        }

        SessionModule.instance()
                .sendLogByCompletePath(content, (byte) 3, getPaths());
    }

    /**
     * 获取页面路径：在来源页面路径后追加"电台页面"和"录播"
     */
    public static List<String> getPaths() {
        List<String> paths;
        if (FmActivity.referers != null) {
            // Copies the referers so the two entries added below never change FmActivity.referers;
            // referers [A] give [A, 电台页面, 录播].
            paths = new ArrayList<>(FmActivity.referers);
        } else {
            paths = new ArrayList<>();
        }

        paths.add("电台页面");
        paths.add("录播");
        return paths;
    }
}
