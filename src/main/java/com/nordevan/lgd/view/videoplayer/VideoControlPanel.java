/*
 * Builds the overlay that sits on a VideoPlayerSmall. The constructor inflates a title bar, a
 * bottom control bar with seek bar, play/pause and fullscreen buttons, and an ad layout, and
 * attachTo adds them all to the player view. The panel reads position and duration from the
 * IMediaPlayer given by setMediaPlayer, and the seek bar works in thousandths of the duration. Two
 * handlers share the timing work: uiHandler runs the five-second auto-hide, and ProgressHandler
 * refreshes the time and seek bar once a second while the controls are shown and playing. User
 * actions are logged through PlayerLogger before they change playback.
 */
package com.nordevan.lgd.view.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.AdVideoBean;
import com.nordevan.lgd.bean.AllAdBean;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtils;
import com.nordevan.lgd.view.videoplayer.bean.AdPostBean;
import com.nordevan.lgd.view.videoplayer.bean.LandscapeAd;
import com.nordevan.lgd.view.videoplayer.PlayerSettings;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoControlPanel implements AdContract.AdView, VideoControl {
    private final String logTag = getClass().getSimpleName();
    private AdVisibilityListener adListener;
    private AdStatisticsPresenter controlListener;
    protected int padding;
    protected View titleBar;
    /**
     * True between showControls and hideControls. ProgressHandler stops rescheduling itself once
     * this is false.
     */
    protected boolean controlsVisible;
    private View vipLayout;
    private ImageView vipBadge;
    protected TextView titleView;
    private View shareButton;
    private View downloadButton;
    private View noVipLayout;
    protected View controlBar;
    protected SeekBar seekBar;
    protected ImageView pauseButton;
    protected TextView totalTimeView;
    protected TextView currentTimeView;
    protected ImageView fullscreenButton;
    /**
     * While true, the seek bar ignores touches, and neither playback refreshes nor buffering
     * updates move its progress.
     */
    protected boolean progressLocked;
    /**
     * showControls does nothing while this is false.
     */
    protected boolean controlEnabled = true;

    private LandscapeAdView landscapeAdView;
    protected View adLayout;
    private View smallControlLayout;
    private View fullControlLayout;
    private ImageView closeVipSmall;
    private ImageView closeVipFull;
    private ImageView showVipSmall;
    private ImageView showVipFull;
    /**
     * Set by setCompactMode. It keeps the speed label visible outside fullscreen when the controls
     * are shown.
     */
    private boolean keepTimeVisible;
    protected VideoPlayerSmall playerView;
    protected ViewGroup container;
    private boolean downloadEnabled;
    private String sourceType;
    private boolean isFromList;
    /**
     * Direction of the last user drag, decided in onProgressChanged. It picks which event
     * onStopTrackingTouch logs.
     */
    private boolean seekBackward;
    private String extraPath;
    private AdVideoBean adVideoBean = null;
    private boolean isTabletDevice = false;
    /**
     * Last seek-bar value the user dragged to, from 0 to 1000. It is used to compute the seek
     * target.
     */
    protected int seekProgress;
    protected IMediaPlayer mediaPlayer;
    protected ProgressHandler handler;
    /**
     * Runs hideRunnable. Every removeCallbacksAndMessages(null) on it also drops a pending
     * auto-hide.
     */
    protected Handler uiHandler;
    protected Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    /**
     * Set when the user pauses. While it is true, resume() refuses to start playback, so only
     * play(), the play button or setPaused(false) clears it.
     */
    private boolean isPaused = false;
    private StringBuffer logBuffer = new StringBuffer();
    private String pendingText = "";
    private String extraText = "";
    private AllAdBean allAdBean = null;
    private final AppConfig appConfig;
    protected Context context;
    protected View extraView;
    protected TextView speedView;

    @SuppressLint("InflateParams")
    public VideoControlPanel(Context context) {
        this.context = context;
        isTabletDevice = PlayerSettings.isTablet(context);
        controlListener = new AdStatisticsPresenter(this);
        // The config is parsed once from the stored "appConfig" preference string, so later
        // changes to that preference are not seen by this panel.
        appConfig = JSON.parseObject(SpHelper.getInstance().getString("appConfig", ""), AppConfig.class);
        // The handlers are created before the views so click listeners and showControls can post
        // to them. Handler() binds to the constructing thread's looper, so hideRunnable runs on
        // that thread.
        handler = new ProgressHandler(this);
        uiHandler = new Handler();
        padding = DensityUtils.dp2px(context, 10.0F);
        controlBar = LayoutInflater.from(context).inflate(R.layout.video_control_bar, null);
        // initTitleBar is public and overridable and runs before adLayout is inflated, so a
        // subclass can supply its own title bar layout.
        initTitleBar();
        adLayout = LayoutInflater.from(context).inflate(R.layout.video_ad_layout, null);
        closeVipSmall = adLayout.findViewById(R.id.img_close_vip_small);
        closeVipFull = adLayout.findViewById(R.id.img_close_vip_full);
        showVipSmall = adLayout.findViewById(R.id.img_show_vip_small);
        showVipFull = adLayout.findViewById(R.id.img_show_vip_full);
        smallControlLayout = adLayout.findViewById(R.id.cl_small);
        fullControlLayout = adLayout.findViewById(R.id.cl_full);
        seekBar = (SeekBar) controlBar.findViewById(R.id.player_seek);
        // Progress is in thousandths of the duration, so 500 is the midpoint whatever the video
        // length.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count. The programmatic setProgress calls from updateProgress
                // must not change seekProgress or the direction.
                if (fromUser) {
                    // An unchanged value counts as backward. For example, a drag from 400 to 650
                    // is forward, and a step from 400 to 400 is backward.
                    if (seekProgress < progress) {

                        seekBackward = false;
                    } else {
                        seekBackward = true;

                    }
                    // Each drag step restarts the auto-hide countdown, so the bar stays up while
                    // the user is seeking.
                    resetHideTimer();

                    seekProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Status is "1" by default and "0" when isFromList is set. PlayerLogger drops it
                // unless sourceType is "tv". The same pattern repeats in the other handlers.
                String isTv = "1";
                if (isFromList) {
                    isTv = "0";
                }
                if (seekBackward) {
                    PlayerLogger.logEvent("后退视频", playerView.getVideoId(), sourceType, isTv, playerView.getExtraPath());
                } else {
                    PlayerLogger.logEvent("快进视频", playerView.getVideoId(), sourceType, isTv, playerView.getExtraPath());
                }
                // Maps the per-mille value back to milliseconds: a duration of 120,000 ms and
                // progress 250 seek to 30,000 ms. This needs mediaPlayer and playerView already
                // set by setMediaPlayer and attachTo.
                mediaPlayer.seekTo((mediaPlayer.getDuration() * seekProgress) / 1000);
                playerView.startAdTimer();

            }
        });

        pauseButton = (ImageView) controlBar.findViewById(R.id.pause_or_play);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String isTv = "1";
                if (isFromList) {
                    isTv = "0";
                }
                resetHideTimer();
                // Decides by the player's live state rather than by the isPaused flag.
                if (mediaPlayer.isPlaying()) {

                    PlayerLogger.logEvent("暂停播放", playerView.getVideoId(), sourceType, isTv, extraPath);
                    pausePlayback();
                    // Set after pausing so that a later resume() call is blocked until the user
                    // plays again.
                    isPaused = true;

                } else {


                    PlayerLogger.logEvent("点击播放", playerView.getVideoId(), sourceType, isTv, extraPath);
                    // The flag must be cleared before resume(), which returns early while it is
                    // true. The progress loop is then restarted, because it stops whenever
                    // playback is not running.
                    isPaused = false;
                    resume();
                    handler.sendEmptyMessage(ProgressHandler.WHAT_REFRESH_PROGRESS);

                }
            }
        });

        totalTimeView = (TextView) controlBar.findViewById(R.id.total_time);

        currentTimeView = (TextView) controlBar.findViewById(R.id.cur_time);



        fullscreenButton = (ImageView) controlBar.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Queues a speed-guide refresh for after the layout change that the fullscreen
                // switch causes.
                updateGuideLayout();
                String isTv = "1";
                if (isFromList) {
                    isTv = "0";
                }

                resetHideTimer();
                // Leaving fullscreen hides the speed label and extra view and restores the share
                // buttons. Entering fullscreen shows the current speed, such as "1.5X", and hides
                // the share buttons.
                if (playerView.isFullScreen()) {
                    playerView.exitFullScreen(false);
                    PlayerLogger.logEvent("退出全屏播放", playerView.getVideoId(), sourceType, isTv, extraPath);
                    fullscreenButton.setImageResource(R.drawable.video_fullscreen);
                    if (speedView != null) {
                        speedView.setVisibility(View.GONE);
                        extraView.setVisibility(View.GONE);
                    }

                    if (playerView.getShowShare()) {
                        showShareButtons();
                    }
                } else {
                    PlayerLogger.logEvent("全屏播放", playerView.getVideoId(), sourceType, isTv, extraPath);
                    playerView.enterFullScreenWrapped(false);
                    fullscreenButton.setImageResource(R.drawable.video_fullscreen_exit);
                    if (speedView != null) {
                        speedView.setText(playerView.getSpeed() + "X");
                        speedView.setVisibility(View.VISIBLE);
                    }
                    hideShareButtons();
                }
            }
        });
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }


    @Override
    public void setExtraPath(String extraPath) {
        this.extraPath = extraPath;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * vipType 1 and 2 both show the VIP area and differ only in the badge drawable. Any other
     * value, or no attached player, shows the non-VIP area instead. This needs the title bar views
     * from initTitleBar.
     */
    public void updateVipState() {

        if (playerView != null && playerView.getVipType() == 1) {

            titleBar.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);
            noVipLayout.setVisibility(View.GONE);
            vipBadge.setImageResource(R.drawable.video_vip);
        } else if (playerView != null && playerView.getVipType() == 2) {
            titleBar.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);
            noVipLayout.setVisibility(View.GONE);
            vipBadge.setImageResource(R.drawable.video_elite);
        } else {

            vipLayout.setVisibility(View.GONE);
            noVipLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Unlike the play button handler, this returns silently when no player is bound, after still
     * restarting the auto-hide timer. It does nothing when the player is already playing.
     */
    @Override
    public void play() {
        String isTv = "1";
        if (isFromList) {
            isTv = "0";
        }

        resetHideTimer();
        if (mediaPlayer == null) {
            return;
        }
        if (!mediaPlayer.isPlaying()) {


            PlayerLogger.logEvent("点击播放", playerView.getVideoId(), sourceType, isTv, extraPath);
            isPaused = false;
            resume();
            handler.sendEmptyMessage(ProgressHandler.WHAT_REFRESH_PROGRESS);

        }
    }

    @Override
    public void pause() {
        String isTv = "1";
        if (isFromList) {
            isTv = "0";
        }
        resetHideTimer();
        // Does nothing unless the player is playing, so two calls in a row log and pause only
        // once.
        if (mediaPlayer.isPlaying()) {
            PlayerLogger.logEvent("暂停播放", playerView.getVideoId(), sourceType, isTv, extraPath);
            pausePlayback();
            isPaused = true;
        }
    }

    /**
     * Inflates the title bar and wires its buttons. Casting and the VIP area hide the controls
     * before calling the player. Share and download skip the call when no player is attached yet.
     */
    public void initTitleBar() {
        titleBar = LayoutInflater.from(context).inflate(R.layout.video_title_bar, null);
        titleView = (TextView) titleBar.findViewById(R.id.tv_title);
        vipLayout = titleBar.findViewById(R.id.rLayout);
        vipBadge = (ImageView) titleBar.findViewById(R.id.btn_open_screening_pane2);
        noVipLayout = titleBar.findViewById(R.id.ly_no_vip);
        shareButton = titleBar.findViewById(R.id.img_share);
        downloadButton = titleBar.findViewById(R.id.img_down);

        titleBar.findViewById(R.id.btn_open_screening_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControls();
                playerView.castToTv();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerView != null) {
                    playerView.notifyShare();
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerView != null) {
                    playerView.notifyDownload();
                }
            }
        });

        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideControls();
                playerView.openPayPage();
            }
        });
    }

    public void setAdListener(AdVisibilityListener listener) {
        adListener = listener;
    }

    @Override
    public void showLandscapeAd(LandscapeAd landscapeAd) {
        if (landscapeAdView != null) {
            landscapeAdView.setLandscapeAd(landscapeAd);
        }
    }

    @Override
    public void hideLandscapeAd() {
        if (landscapeAdView != null) {
            landscapeAdView.showAd();
        }
    }

    @Override
    public void setLandscapeAdState(boolean state) {
        if (landscapeAdView != null) {
            if (state) {
                landscapeAdView.hideAdView();
            } else {
                landscapeAdView.hideAd();
            }
        }
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    @Override
    public void onAdPosted(AdPostBean postBean) {

    }



    /**
     * Download appears only when isDownloadEnabled() is true. Share appears whenever this is
     * called.
     */
    public void showShareButtons() {
        if (isDownloadEnabled()) {
            downloadButton.setVisibility(View.VISIBLE);
        }

        shareButton.setVisibility(View.VISIBLE);
    }

    public void hideShareButtons() {
        downloadButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Adds the title bar at the top, the control bar at the bottom, the ad layout in the centre
     * and the extra view on the end edge, hidden. It then treats the container as the owning
     * VideoPlayerSmall, so any other container type throws ClassCastException at the cast. The
     * listeners built in the constructor use playerView, which is set only here.
     */
    @Override
    public void attachTo(ViewGroup container) {
        this.container = container;
        FrameLayout.LayoutParams vl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(titleBar, vl);

        FrameLayout.LayoutParams cl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cl.gravity = Gravity.BOTTOM;
        container.addView(controlBar, cl);

        FrameLayout.LayoutParams al = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        al.gravity = Gravity.CENTER;
        container.addView(adLayout, al);

        FrameLayout.LayoutParams xl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        xl.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        if (extraView != null) {
            container.addView(extraView, xl);
            extraView.setVisibility(View.GONE);
        }
        playerView = (VideoPlayerSmall) container;
        // Controls start hidden. playerView is already set at this point, so the VIP-specific hide
        // branch can apply.
        hideControls();
        if (playerView.getHideFullScreenButton()) {
            fullscreenButton.setVisibility(View.INVISIBLE);
        } else {
            fullscreenButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setMediaPlayer(final IMediaPlayer player) {

        this.mediaPlayer = player;
        // Buffering callbacks also record the furthest position reached. The percent value, from 0
        // to 100, is scaled by 10 onto the 0–1000 seek bar, so 37 becomes 370.
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                long curPosition = mp.getCurrentPosition();
                if (playerView != null && curPosition > playerView.getMaxCurrentPosition()) {
                    playerView.setMaxCurrentPosition(curPosition);

                }
                if (!progressLocked) {
                    seekBar.setSecondaryProgress(percent * 10);
                }
            }
        });
    }


    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showControls() {
        if (!controlEnabled) {
            return;
        }
        // Without a bound player, the visibility and timer work is skipped, but the VIP and share
        // state below are still refreshed.
        if (mediaPlayer != null) {
            controlsVisible = true;

            if (mediaPlayer.isPlaying()) {
                pauseButton.setImageResource(R.drawable.video_pause);

            } else {
                pauseButton.setImageResource(R.drawable.video_play);

            }

            controlBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);

            totalTimeView.setText(TimeFormatter.format(mediaPlayer.getDuration()));
            // Schedules the auto-hide five seconds out. The refresh message restarts the
            // per-second progress loop.
            uiHandler.postDelayed(hideRunnable, 5 * 1000);
            handler.sendEmptyMessage(ProgressHandler.WHAT_REFRESH_PROGRESS);
            updateGuideLayout();

            // This early return also skips the VIP and share refresh at the end of the method when
            // the speed label or the player is missing.
            if (speedView == null || playerView == null) {
                return;
            }
            // The speed label shows in fullscreen or compact mode and is hidden otherwise.
            if (playerView.isFullScreen() || keepTimeVisible) {
                speedView.setVisibility(View.VISIBLE);

            } else {
                speedView.setVisibility(View.GONE);

            }

        }
        updateVipState();
        // Share buttons come back only in the inline view. Fullscreen keeps them hidden.
        if (playerView != null && playerView.getShowShare() && shareButton != null && downloadButton != null) {
            if (!playerView.isFullScreen()) {
                showShareButtons();
            }
        }

    }

    /**
     * Waits for the control bar's next global layout so the guide is placed against its final
     * size. The listener removes itself so it runs once, then dismisses any speed guide on the
     * container and shows it again, anchored to the control bar. The whole step is skipped for
     * list playback.
     */
    private void updateGuideLayout() {

        if (isFromList) {
            return;
        }
        controlBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                controlBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                try {
                    GuideDisplay.dismissVideoSpeed(GuideUtils.fromView(container));
                    GuideDisplay.showVideoSpeed(controlBar, GuideUtils.fromOffset((float) 0), GuideUtils.fromOffset((float) 0), container, null, false);
                } catch (Exception e) {
                    // Failures while showing the guide are ignored.
                }
            }
        });


    }

    /**
     * VIP types 1 and 2 keep the title bar visible and collapse the control bar. Other users lose
     * both: the control bar becomes INVISIBLE, so it still takes its layout space, and the extra
     * view is hidden. Every branch clears both handlers, which cancels the pending auto-hide and
     * stops the progress loop.
     */
    @Override
    public void hideControls() {
        controlsVisible = false;
        if (playerView != null && playerView.getVipType() == 1) {

            controlBar.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacksAndMessages(null);
        } else if (playerView != null && playerView.getVipType() == 2) {

            controlBar.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacksAndMessages(null);
        } else {
            controlBar.setVisibility(View.INVISIBLE);
            titleBar.setVisibility(View.GONE);
            if (extraView != null) {
                extraView.setVisibility(View.GONE);
            }

            handler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean isControlsVisible() {
        return controlsVisible;
    }

    @Override
    public void setFullScreenIcon(boolean isFullScreen) {
        if (isFullScreen) {
            fullscreenButton.setImageResource(R.drawable.video_fullscreen);
        } else {
            fullscreenButton.setImageResource(R.drawable.video_fullscreen_exit);
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setProgressLocked(boolean locked) {
        this.progressLocked = locked;
        // A touch listener that consumes every event keeps the user from dragging. Programmatic
        // progress updates are blocked separately through the progressLocked flag.
        if (locked) {
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        } else {
            seekBar.setOnTouchListener(null);
        }
    }

    @Override
    public void setCompactMode(boolean compact) {
        // Compact mode shows the fullscreen button, removes the 10 dp right padding and keeps the
        // speed label visible. speedView must be non-null when this is called.
        keepTimeVisible = compact;

        if (compact) {

            fullscreenButton.setVisibility(View.VISIBLE);
        } else {

            fullscreenButton.setVisibility(View.INVISIBLE);
        }
        controlBar.setPadding(0, 0, compact ? 0 : padding, 0);

        if (compact) {
            speedView.setVisibility(View.VISIBLE);
        } else {
            speedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVipChanged() {
        updateVipState();
    }



    @Override
    public void resume() {
        // A no-op while the user has paused, so callers cannot restart playback the user stopped
        // until play() or setPaused(false) clears the flag.
        if (isPaused) {
            return;
        }
        Log.i(logTag, "onResume: ");
        if (mediaPlayer != null) {
            // Audio focus is requested before start(). This step needs playerView to be attached.
            playerView.getAudioFocus();
            mediaPlayer.start();
            pauseButton.setImageResource(R.drawable.video_pause);

        }
        if (playerView != null) {
            VideoPlayerSmall.PlayerStatusListener listener = playerView.getOnPlayerStatusListener();
            if (listener != null && !isPaused) {
                listener.onBuffering();
            }
        }
        if (playerView != null) {
            if (playerView.getHideFullScreenButton()) {
                fullscreenButton.setVisibility(View.INVISIBLE);
            } else {
                fullscreenButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            pauseButton.setImageResource(R.drawable.video_play);

        }
        if (playerView != null) {
            VideoPlayerSmall.PlayerStatusListener listener = playerView.getOnPlayerStatusListener();
            if (listener != null) {
                listener.onResume();
            }
        }
    }


    @Override
    public void showToast(String message) {

    }

    @Override
    public void onPageTitleSet(String title) {

    }

    public interface AdVisibilityListener {

    }

    /**
     * Reads position and duration, records the furthest position, and maps position to
     * thousandths: 45,000 ms of 180,000 ms gives 250. With a duration of 0 or less, the bar and
     * time text are left as they are, but the position is still returned for scheduling.
     */
    protected long updateProgress() {
        long curPosition = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();

        if (playerView != null && curPosition > playerView.getMaxCurrentPosition()) {
            playerView.setMaxCurrentPosition(curPosition);

        }

        if (duration > 0) {
            long pos = 1000 * curPosition / duration;
            if (!progressLocked) {
                seekBar.setProgress((int) pos);
            }
            currentTimeView.setText(TimeFormatter.format(curPosition));
        }
        return curPosition;
    }

    /**
     * Clears every pending uiHandler task, not only hideRunnable, before scheduling a fresh
     * five-second hide.
     */
    protected void resetHideTimer() {
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(hideRunnable, 5 * 1000);
    }

    /**
     * Holds the panel weakly so queued refresh messages do not keep it reachable. Messages that
     * arrive after the panel is collected are dropped.
     */
    protected static class ProgressHandler extends Handler {
        protected static final int WHAT_REFRESH_PROGRESS = 10086;
        protected WeakReference<VideoControlPanel> controllerRef;

        protected ProgressHandler(VideoControlPanel controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoControlPanel controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            switch (msg.what) {
                case WHAT_REFRESH_PROGRESS:
                    long curPosition = controller.updateProgress();
                    // The loop continues only while the controls are visible and the player is
                    // playing. At a position of 12,340 ms, the next refresh comes 660 ms later.
                    if (controller.isControlsVisible() && controller.mediaPlayer.isPlaying()) {
                        // Next refresh lands on the next whole second of playback.
                        sendMessageDelayed(obtainMessage(WHAT_REFRESH_PROGRESS), 1000 - (curPosition % 1000));
                    }
                    break;
            }
        }
    }

}
