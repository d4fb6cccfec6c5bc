/*
 * Builds and drives the overlay UI of a video player. The constructor inflates the control bar,
 * title bar, watermark, speed panel, pause-ad overlay, floating ad and landscape ad views, and
 * attachTo stacks them into the VideoPlayer container it is given. User actions on these views go
 * to the IMediaPlayer set through setMediaPlayer and to the VideoPlayer host, and are logged
 * through PlayerLogger. A ProgressHandler tick and a five-second auto-hide Runnable share the
 * control-visibility flag, so the seek bar and time text update only while controls are showing.
 * Pausing picks a random eligible ad from the host's ad data, shows it as an overlay and reports
 * display, click and close events.
 */
package com.nordevan.lgd.view.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.AdVideoBean;
import com.nordevan.lgd.bean.AllAdBean;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtil;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.videoplayer.adapter.SpeedAdapter;
import com.nordevan.lgd.view.videoplayer.listener.CompletionListener;
import com.nordevan.lgd.view.videoplayer.listener.ControlListener;
import com.nordevan.lgd.view.videoplayer.listener.LandscapeAdListener;
import com.nordevan.lgd.view.videoplayer.bean.AdPostBean;
import com.nordevan.lgd.view.videoplayer.bean.FloatAd;
import com.nordevan.lgd.view.videoplayer.bean.LandscapeAd;
import com.nordevan.lgd.view.videoplayer.PlayerSettings;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放界面UI布局控制器
 */
public class VideoControlBar implements VideoControl, AdContract.AdView {

    /**
     * Callback fired after the floating ad's close button has hidden the ad and cleared floatAd.
     */
    public interface AdCloseListener {
        void onAdClosed();
    }

    /**
     * Level string matched against each ad's level list in pickRandomAd; rewritten there on every
     * call from the stored userVipStatus.
     */
    private String userLevel = "";
    private AdCloseListener adCloseListener;
    private FloatAd floatAd;
    private View floatAdRoot;
    private View floatAdContainer;
    private ImageView floatAdImage;
    private View floatAdCloseButton;
    /**
     * Key of the ad position last visited in pickRandomAd; reportAdEvent sends it as position_id
     * with every report.
     */
    private String adPositionId = "";
    private View landscapeAdRoot;
    private LandscapeAdView landscapeAdView;
    /**
     * Latest ad data taken from the host in showAdOverlay.
     */
    private AllAdBean allAdBean = null;
    private AdVideoBean currentAd = null; //当前广告播放项


    private final String tag = this.getClass().getSimpleName();
    protected Context context;
    /**
     * Static, and holding the control bar only through a WeakReference, so queued progress ticks
     * do not keep a discarded control bar reachable; a cleared reference turns the tick into a
     * no-op.
     */
    protected static class ProgressHandler extends Handler {
        protected WeakReference<VideoControlBar> ownerRef;

        protected ProgressHandler(VideoControlBar owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VideoControlBar owner = ownerRef.get();
            if (owner == null) return;

            // Each tick refreshes the UI and reschedules itself only while controls are shown and
            // media is playing. Otherwise the chain stops until play, the play button or
            // showControls sends a new tick.
            if (msg.what == 10086) {
                long currentPosition = owner.updateProgress();
                if (owner.isControlsVisible()) {
                    if (owner.mediaPlayer.isPlaying()) {
                        // The delay aligns the next tick with the next whole second of playback:
                        // at position 3250 ms it waits 1000 - 250 = 750 ms, landing near 4000 ms.
                        sendMessageDelayed(obtainMessage(10086), 1000 - (currentPosition % 1000));
                    }
                }
            }
        }
    }

    private AdStatisticsPresenter adStatsReporter;
    private final AppConfig appConfig;
    protected ProgressHandler progressHandler;
    protected Handler handler;
    protected int rightPadding;
    protected View controlBar;
    protected View titleBar;
    private View uidBar;
    private TextView uidText1;
    private TextView uidText2;
    private TextView uidText3;
    private TextView uidText4;
    protected View adOverlay;
    private ImageView vipCloseSmallIcon;
    private ImageView vipCloseFullIcon;
    private ImageView vipShowSmallIcon;
    private ImageView vipShowFullIcon;
    private View smallAdLayout;
    private View fullAdLayout;
    protected SeekBar seekBar;
    protected ImageView playPauseButton;
    protected TextView totalTimeText;
    protected TextView currentTimeText;
    protected ImageView fullscreenButton;
    protected IMediaPlayer mediaPlayer;
    protected TextView titleText;
    protected boolean controlsShown;
    /**
     * When false, showControls returns at once.
     */
    protected boolean controlsEnabled = true;
    protected VideoPlayer videoPlayer;
    /**
     * Last seek bar value set by the user, in the range 0..1000. It tells forward drags from
     * backward ones and is the seek target on release.
     */
    protected int lastProgress;
    /**
     * Set by setProgressLocked. While true, playback and buffering updates leave the seek bar
     * untouched.
     */
    protected boolean touchLocked;
    protected ViewGroup container;
    protected TextView speedText;
    protected View speedPanel;
    protected RecyclerView speedList;
    protected SpeedAdapter speedAdapter;

    /**
     * Auto-hide task, posted on handler five seconds after controls appear or after user
     * interaction; removing the handler's callbacks cancels it.
     */
    protected Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    private View vipLayout;
    private ImageView vipIcon;
    private View noVipView;
    private View shareButton;
    private View downloadButton;
    private boolean downloadEnabled;
    /**
     * Decides the clickItem value logged with events (0 when true, 1 otherwise) and turns off the
     * speed guide in setupGuideLayout.
     */
    private boolean portrait;
    /**
     * Set by setCompactMode; lets showControls show the speed label outside full screen.
     */
    private boolean speedEnabled;
    private boolean loggedIn;
    private View smallWindowButton;
    private boolean smallWindowEnabled;
    private CompletionListener smallWindowListener;
    private String pageSource;
    private ControlListener fullScreenListener;

    private String pageId;
    /**
     * True after the user pauses. resume refuses to start playback while it is set, so callers
     * must clear it first.
     */
    private boolean userPaused;
    /**
     * Direction of the current drag, worked out from consecutive progress values and used to
     * choose the log event on release.
     */
    private boolean rewinding;

    public boolean getSmallWindowEnabled() {
        return smallWindowEnabled;
    }

    public void setSmallWindowEnabled(boolean smallWindowEnabled) {
        this.smallWindowEnabled = smallWindowEnabled;
    }

    public void setSmallWindowListener(CompletionListener smallWindowListener) {
        this.smallWindowListener = smallWindowListener;
    }

    public boolean getDownloadEnabled() {
        return this.downloadEnabled;
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    public boolean getPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    public void setExtraPath(String pageSource) {
        this.pageSource = pageSource;
    }

    public void setLandscapeAdClickListener(LandscapeAdListener listener){
        if(landscapeAdView!=null){
            landscapeAdView.setAdLandscapeClickListener(listener);
        }
    }
    public void setFullScreenListener(ControlListener fullScreenListener){
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * 设置是否显示免费
     **/
    public void refreshVipState() {
        // VIP types 1 and 2 show the VIP layout with their own icon and force the title bar
        // visible. Any other type, or no player, shows the non-VIP view instead and leaves the
        // title bar's visibility to showControls and hideControls.
        if(videoPlayer != null && videoPlayer.getVipType() == 1){
            titleBar.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);
            noVipView.setVisibility(View.GONE);
            vipIcon.setImageResource(R.drawable.video_vip);
        }else if(videoPlayer != null && videoPlayer.getVipType() == 2){
            titleBar.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);
            noVipView.setVisibility(View.GONE);
            vipIcon.setImageResource(R.drawable.video_elite);
        }else{
            vipLayout.setVisibility(View.GONE);
            noVipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void play() {
        // clickItem logs the orientation as 0 for portrait and 1 otherwise. The hide timer
        // restarts even when no media player is set.
        String clickItem = String.valueOf(portrait ? 0 : 1);//是否横屏
        resetHideTimer();
        if (mediaPlayer == null) return;
        if (!mediaPlayer.isPlaying()) {
            PlayerLogger.logEvent("点击播放", videoPlayer.getVideoId(),
                    pageId, clickItem, pageSource);
            // userPaused must be cleared before resume, which returns early while it is true.
            // Passing false hides the pause ad, and the tick restarts the progress updates that
            // stopped while paused.
            userPaused = false;
            resume();
            showAdOverlay(false);
            progressHandler.sendEmptyMessage(10086);
        }
    }

    @Override
    public void pause() {
        String clickItem = String.valueOf(portrait ? 0 : 1);//是否横屏
        resetHideTimer();
        // Acts only while playing. Setting userPaused makes later resume calls no-ops until play
        // or the play button clears it.
        if (mediaPlayer.isPlaying()) {
            PlayerLogger.logEvent("暂停播放", videoPlayer.getVideoId(),
                    pageId, clickItem, pageSource);
            pausePlayback();
            showAdOverlay(true);
            userPaused = true;
        }
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void onAdPosted(AdPostBean adPost) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onPageTitleSet(String title) {

    }

    /**
     * Speed choices are kept as strings, so the same text is shown in the list, parsed with
     * Float.valueOf for the player and reused for the label.
     */
    public void initSpeedPanel() {
        List<String> speedData = new ArrayList<>();
        speedData.add("0.5");
        speedData.add("1.0");
        speedData.add("1.25");
        speedData.add("1.5");
        speedData.add("2.0");
        // Inflated without a parent; attachTo adds it to the container. The adapter is attached to
        // the list only when the speed label is clicked.
        speedPanel = LayoutInflater.from(context).inflate(R.layout.video_layout_speed, null);
        speedPanel.setVisibility(View.GONE);
        speedList = (RecyclerView) speedPanel.findViewById(R.id.recycler_view);
        speedList.setLayoutManager(new LinearLayoutManager(context));
        speedAdapter = new SpeedAdapter(R.layout.video_item_speed, speedData);

        speedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                videoPlayer.setSpeed(Float.valueOf(speedAdapter.getData().get(position)));
                PlayerLogger.logSpeedChange(Float.valueOf(speedAdapter.getData().get(position)),
                        videoPlayer.getVideoId(), pageId, pageSource);
                // The label reads like 1.25X for the chosen item, and the panel hides right after
                // a pick.
                speedText.setText(speedAdapter.getData().get(position) + "X");
                speedPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads speedText from controlBar, so the constructor must inflate controlBar before calling
     * this.
     */
    public void initTitleBar() {
        titleBar = LayoutInflater.from(context).inflate(R.layout.video_title_bar, null);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title);
        vipLayout = titleBar.findViewById(R.id.rLayout);
        vipIcon = (ImageView) titleBar.findViewById(R.id.btn_open_screening_pane2);
        noVipView = titleBar.findViewById(R.id.ly_no_vip);
        shareButton = titleBar.findViewById(R.id.img_share);
        smallWindowButton = titleBar.findViewById(R.id.btn_open_small);
        downloadButton = titleBar.findViewById(R.id.img_down);

        titleBar.findViewById(R.id.btn_open_screening_panel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideControls();
                        videoPlayer.castToTv();
                    }
                });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null) {
                    videoPlayer.notifyShare();
                }
            }
        });
        smallWindowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smallWindowListener != null) smallWindowListener.onComplete();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null) {
                    videoPlayer.notifyDownload();
                }
            }
        });
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControls();
                videoPlayer.openPayPage();
            }
        });
        // speedText lives in the control bar layout. During construction videoPlayer is still
        // null, so the label starts hidden until full screen, compact mode or showControls changes
        // it.
        speedText = (TextView) controlBar.findViewById(R.id.tv_speed);
        if (speedText != null) {
            if (videoPlayer != null && videoPlayer.isFullScreen()) {
                speedText.setText(videoPlayer.getSpeed() + "X");
                speedText.setVisibility(View.VISIBLE);
            } else {
                speedText.setVisibility(View.GONE);
            }
            // Clicking the label binds the adapter to the current player, fills the list, shows
            // the panel and notifies fullScreenListener.
            speedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (speedAdapter != null) {
                        speedAdapter.setPlayer(videoPlayer);
                    }
                    speedAdapter.setPlayer(videoPlayer);
                    speedList.setAdapter(speedAdapter);
                    speedPanel.setVisibility(View.VISIBLE);
                    if(fullScreenListener != null){
                        fullScreenListener.onFullscreen();
                    }
                }
            });
        }
        //悬浮广告
        {
            // The floating ad views are built once here. showFloatAd sets their content, and
            // showFloatAdContainer and hideFloatAdContainer set their visibility.
            floatAdRoot = LayoutInflater.from(context).
                    inflate(R.layout.video_layout_float_ad, null);
            floatAdContainer = floatAdRoot.findViewById(R.id.ad_container);
            floatAdImage = floatAdRoot.findViewById(R.id.iv_ad);

            floatAdCloseButton = floatAdRoot.findViewById(R.id.iv_ad_close);
            // Closing logs the ad's target URL, hides the container and clears floatAd. Because
            // floatAd is then null, showFloatAd's equality check will accept the same ad again
            // later.
            floatAdCloseButton.setOnClickListener(v -> {
                SessionModule.instance().sendLogSelectFunc("关闭直播广告", floatAd.getGo_url(), null);
                hideFloatAdContainer();
                floatAd = null;
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
            });

            // Tapping the image opens the ad's target URL in the routed web page; an absent ad or
            // an empty URL stops before navigation.
            floatAdImage.setOnClickListener(v -> {
                SessionModule.instance().sendLogSelectFunc("点击直播广告", floatAd.getGo_url(), null);
                if (floatAd == null || TextUtils.isEmpty(floatAd.getGo_url())) {
                    return;
                }
                ARouter.getInstance()
                        .build("/app/WebActivity")
                        .withString("url", floatAd.getGo_url())
                        .navigation();
            });
        }

        //横屏广告
        {
            // The landscape ad view gets its player in attachTo and its click listener through
            // setLandscapeAdClickListener.
            landscapeAdRoot = LayoutInflater.from(context).
                    inflate(R.layout.video_root_landscape_ad, null);
            landscapeAdView = landscapeAdRoot.findViewById(R.id.landscape_view);
        }
    }

    public void setAdListener(AdCloseListener adCloseListener) {
        this.adCloseListener = adCloseListener;
    }

    /**
     * Ignores ads without an image URL and ads equal to the one already shown, so repeated pushes
     * of the same ad do not reload the image. The image is fetched as a Drawable first, then
     * loaded into the view with a placeholder. This does not reveal the container;
     * showFloatAdContainer does that once floatAd is set.
     */
    public void showFloatAd(FloatAd ad) {
        if (ad == null || TextUtils.isEmpty(ad.getImage_url())) {
            return;
        }

        if (ad.equals(floatAd)) {
            return;
        }

        floatAd = ad;
        ImageLoader2.with(floatAdImage)
                .load(ad.getImage_url())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        ImageLoader2.with(floatAdImage)
                                .load(resource)
                                .placeholder(R.drawable.videoplayer_float_ad_pic_placeholder)
                                .into(floatAdImage);
                    }
                });
    }

    /**
     * The watermark text comes from the stored login id: id 7 gives 7 * 10 / 2 + 2 = 37. When
     * logged out, or when the stored id is 0, the text is empty. All four labels get the text, but
     * the third and fourth are shown only in full screen. Any exception is swallowed.
     */
    public void updateUidWatermark(boolean loggedIn){
        this.loggedIn = loggedIn;
        try {
            String uid = "";
            int userId = loggedIn ? SpHelper.getInstance().getInt("loginUid", 0) : 0;
            if (userId != 0) {
                uid = "" + (userId * 10 / 2 + 2);
            }
            if (uidText1 == null || uidText2 == null || uidText3 == null || uidText4 == null) {
                return;
            }
            uidText1.setText(uid);
            uidText2.setText(uid);
            uidText3.setText(uid);
            uidText4.setText(uid);
            if (videoPlayer == null) return;

            if (videoPlayer.isFullScreen()) {
                uidText3.setVisibility(View.VISIBLE);
                uidText4.setVisibility(View.VISIBLE);
            } else {
                uidText3.setVisibility(View.GONE);
                uidText4.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The landscape ad methods below only forward to LandscapeAdView, guarded in case it does not
     * exist yet.
     */
    @Override
    public void showLandscapeAd(LandscapeAd landscapeAd){
        if(landscapeAdView != null){
            landscapeAdView.setLandscapeAd(landscapeAd);
        }
    }

    @Override
    public void hideLandscapeAd(){
        if(landscapeAdView != null){
            landscapeAdView.showAd();
        }
    }

    @Override
    public void setLandscapeAdState(boolean isShowClosePic){
        if(landscapeAdView != null){
            if(isShowClosePic){
                landscapeAdView.hideAdView();
            }else{
                landscapeAdView.hideAd();
            }
        }
    }

    /**
     * Forgets the current floating ad without hiding its container. showFloatAd will then accept
     * the same ad again, and showFloatAdContainer will not reveal anything until a new ad is set.
     */
    public void clearFloatAd() {
        floatAd = null;
    }

    public void showFloatAdContainer() {
        // The container is revealed only when an ad has been set.
        if (floatAd != null) {
            floatAdContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatAdContainer() {
        floatAdContainer.setVisibility(View.GONE);
    }

    @Override
    public TextView getTitleView() {
        return titleText;
    }

    @Override
    public void setPaused(boolean userPaused) {
        this.userPaused = userPaused;
    }

    /**
     * Share always becomes visible; download only when downloadEnabled is set.
     */
    public void showDownloadAndShare() {
        if (downloadEnabled) {
            downloadButton.setVisibility(View.VISIBLE);
        }
        shareButton.setVisibility(View.VISIBLE);
    }

    public void hideDownloadAndShare() {
        downloadButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
    }

    public void updateSmallWindowButton() {
        if (smallWindowEnabled) {
            smallWindowButton.setVisibility(View.VISIBLE);
        } else {
            smallWindowButton.setVisibility(View.GONE);
        }
    }

    /**
     * Chosen once at construction from the tablet check; selects the 4:3 ad image over the 16:9
     * one in the pause-ad overlay.
     */
    private boolean use43Image = false;

    @SuppressLint("InflateParams")
    public VideoControlBar(Context context) {
        this.context = context;
        use43Image = PlayerSettings.isTablet(context);
        adStatsReporter = new AdStatisticsPresenter(this);
        // The app configuration is parsed from the JSON stored under appConfig.
        String appConfigJson = SpHelper.getInstance().getString("appConfig", "");
        appConfig = JSON.parseObject(appConfigJson, AppConfig.class);
        progressHandler = new ProgressHandler(this);
        handler = new Handler();
        // 10 dp converted to pixels, applied as right padding to the control bar when compact mode
        // turns the back bar off.
        rightPadding = DensityUtils.dp2px(context, 10.0F);
        controlBar = LayoutInflater.from(context).inflate(R.layout.video_control_bar, null);
        uidBar = LayoutInflater.from(context).inflate(R.layout.video_uid_view, null);
        uidText1 = uidBar.findViewById(R.id.tvU1);
        uidText2 = uidBar.findViewById(R.id.tvU2);
        uidText3 = uidBar.findViewById(R.id.tvU3);
        uidText4 = uidBar.findViewById(R.id.tvU4);
        // initTitleBar must follow the controlBar inflation because it looks up the speed label
        // there. initSpeedPanel prepares the panel that this label opens.
        initTitleBar();
        initSpeedPanel();
        adOverlay = LayoutInflater.from(context).inflate(R.layout.video_ad_layout, null);
        vipCloseSmallIcon = adOverlay.findViewById(R.id.img_close_vip_small);
        vipCloseFullIcon = adOverlay.findViewById(R.id.img_close_vip_full);
        vipShowSmallIcon = adOverlay.findViewById(R.id.img_show_vip_small);
        vipShowFullIcon = adOverlay.findViewById(R.id.img_show_vip_full);
        smallAdLayout = adOverlay.findViewById(R.id.cl_small);
        fullAdLayout = adOverlay.findViewById(R.id.cl_full);
        // Both ad images report a click (skip 0, hit 1) for currentAd and open the payment page
        // URL.
        vipShowFullIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAdEvent(currentAd, 0, 1);
                ARouter.getInstance()
                        .build("/app/WebActivity")
                        .withString("url", GlobalUrl.getPayUrl())
                        .navigation();
            }
        });
        vipShowSmallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAdEvent(currentAd, 0, 1);
                ARouter.getInstance()
                        .build("/app/WebActivity")
                        .withString("url", GlobalUrl.getPayUrl())
                        .navigation();
            }
        });

        // Both close icons append the ad id and a comma to closedAdIds, report a skip (skip 1, hit
        // 0) and hide the overlay. Once closedAdIds is non-empty, pickRandomAd collects no ads, so
        // no pause ad appears again for the life of this control bar.
        vipCloseSmallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closedAdIds.append(currentAd.getId() + ",");
                reportAdEvent(currentAd, 1, 0);
                adOverlay.setVisibility(View.GONE);
            }
        });
        vipCloseFullIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closedAdIds.append(currentAd.getId() + ",");
                reportAdEvent(currentAd, 1, 0);
                adOverlay.setVisibility(View.GONE);
            }
        });
        seekBar = (SeekBar) controlBar.findViewById(R.id.player_seek);
        // The bar works in thousandths of the duration, whatever the video's length.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count. The direction comes from comparing with the previous
                // value, and each drag step restarts the auto-hide timer.
                if (fromUser) {
                    if(lastProgress < progress){
                        rewinding = false;
                    }else {
                        rewinding = true;
                    }
                    resetHideTimer();
                    lastProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String clickItem = String.valueOf(portrait ? 0 : 1);//是否横屏
                if (rewinding) {
                    PlayerLogger.logEvent("后退视频", videoPlayer.getVideoId(),
                            pageId, clickItem, videoPlayer.getExtraPath());
                }else {
                    PlayerLogger.logEvent("快进视频", videoPlayer.getVideoId(),
                            pageId, clickItem, videoPlayer.getExtraPath());
                }
                // Maps the 0..1000 value back to milliseconds: progress 250 on an 80000 ms video
                // seeks to 20000 ms. The seek happens on release, not while dragging.
                mediaPlayer.seekTo(lastProgress * mediaPlayer.getDuration() / 1000);
                videoPlayer.startAdTimer();
            }
        });
        playPauseButton = (ImageView) controlBar.findViewById(R.id.pause_or_play);
        // Toggles playback with the same steps, logging and ad overlay handling as pause() and
        // play().
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickItem = String.valueOf(portrait ? 0 : 1);//是否横屏
                resetHideTimer();
                if (mediaPlayer.isPlaying()) {
                    PlayerLogger.logEvent("暂停播放", videoPlayer.getVideoId(),
                            pageId, clickItem, pageSource);
                    pausePlayback();
                    showAdOverlay(true);
                    userPaused = true;
                } else {
                    PlayerLogger.logEvent("点击播放", videoPlayer.getVideoId(),
                            pageId, clickItem, pageSource);
                    userPaused = false;
                    resume();
                    showAdOverlay(false);
                    progressHandler.sendEmptyMessage(10086);
                }
            }
        });
        totalTimeText = (TextView) controlBar.findViewById(R.id.total_time);
        currentTimeText = (TextView) controlBar.findViewById(R.id.cur_time);
        fullscreenButton = (ImageView) controlBar.findViewById(R.id.fullscreen);
        // Toggles full screen, then updates the UI that depends on it. Leaving hides the speed
        // label and panel and may restore share and download; entering shows the current speed and
        // hides share and download. Each path notifies fullScreenListener. Afterwards the
        // small-window button, pause-ad overlay and watermark are refreshed for the new mode.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupGuideLayout();
                String clickItem = String.valueOf(portrait ? 0 : 1);//是否横屏
                resetHideTimer();
                if (videoPlayer.isFullScreen()) {
                    videoPlayer.exitFullScreen(false);
                    PlayerLogger.logEvent("退出全屏播放", videoPlayer.getVideoId(), pageId, clickItem, pageSource);
                    fullscreenButton.setImageResource(R.drawable.video_fullscreen);
                    if (speedText != null) {
                        speedText.setVisibility(View.GONE);
                        speedPanel.setVisibility(View.GONE);
                    }
                    if (videoPlayer.getShowShare()) {
                        showDownloadAndShare();
                    }
                    if(fullScreenListener != null){
                        fullScreenListener.onRetry();
                    }
                } else {
                    PlayerLogger.logEvent("全屏播放", videoPlayer.getVideoId(), pageId, clickItem, pageSource);
                    videoPlayer.enterFullScreenWrapped(false);
                    fullscreenButton.setImageResource(R.drawable.video_fullscreen_exit);
                    if (speedText != null) {
                        speedText.setText(videoPlayer.getSpeed() + "X");
                        speedText.setVisibility(View.VISIBLE);
                    }
                    hideDownloadAndShare();
                    if(fullScreenListener != null){
                        fullScreenListener.onExitFullscreen();
                    }
                }
                updateSmallWindowButton();
                refreshAdOverlay(true);
                updateUidWatermark(loggedIn);
            }
        });
    }

    /**
     * Comma-separated ids of the pause ads the user closed, for example "12," after closing ad 12.
     * pickRandomAd checks only whether it is empty.
     */
    private StringBuffer closedAdIds = new StringBuffer();

    /**
     * Returns a random ad from the first map of the video ad list whose time window covers now and
     * whose level list matches the user level. Returns null when no ad data exists or nothing
     * qualifies. The stored userVipStatus (default 1) maps to level "2" when it is 1 and to "1"
     * otherwise.
     */
    public AdVideoBean pickRandomAd(AllAdBean allAdBean) {
        if (allAdBean == null || allAdBean.getVideo() == null) {
            return null;
        }
        userLevel = SpHelper.getInstance().getInt("userVipStatus", 1) + "";
        if("1".equals(userLevel)){
            userLevel = "2";
        }else {
            userLevel = "1";
        }
        List<AdVideoBean> validAds = new ArrayList<>();
        List<Map<String, List<AdVideoBean>>> mapList = allAdBean.getVideo();
        Iterator<Map<String, List<AdVideoBean>>> mapIterator = mapList.iterator();
        //只取第一组广告位
        if (mapIterator.hasNext()) {
            Set<Map.Entry<String, List<AdVideoBean>>> entries = mapIterator.next().entrySet();
            for (Map.Entry<String, List<AdVideoBean>> listEntry : entries) {
                String key = listEntry.getKey();
                adPositionId = key;
                List<AdVideoBean> bannerBeans = listEntry.getValue();
                for (AdVideoBean bannerBean : bannerBeans) {
                    // Levels are joined as text, so [1, 3] becomes "1,3," and the ad passes when
                    // that text contains the user level string.
                    List<Integer> levelList = bannerBean.getLevel();
                    String levelStr = "";
                    for (int level : levelList) {
                        levelStr += level + ",";
                    }
                    // Ads are collected only while no ad has been closed. The time window is
                    // compared in seconds since the epoch and includes both ends.
                    if (closedAdIds.toString().equals("")) {
                        int curTimeSeamp = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
                        if(curTimeSeamp >= bannerBean.getStart() && curTimeSeamp <= bannerBean.getEnd()){
                            if(levelStr.contains(userLevel)){
                                validAds.add(bannerBean);
                            }
                        }
                    }
                }
            }
        }
        if (validAds.size() == 0) {
            return null;
        }
        // Math.random() is below 1, so the index falls in 0..size-1: with 3 ads, 0.7 gives index
        // 2.
        int randomIndex = (int) (Math.random() * validAds.size());
        return validAds.get(randomIndex);
    }

    @Override
    public void attachTo(ViewGroup container) {
        this.container = container;
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(titleBar, params);
        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        container.addView(controlBar, params);
        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        container.addView(adOverlay, params);

        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        if (speedPanel != null) {
            container.addView(speedPanel, params);
            speedPanel.setVisibility(View.GONE);
        }
        videoPlayer = (VideoPlayer) container;
        // hideControls runs after videoPlayer is set so that it can apply the VIP-specific
        // visibility.
        hideControls();

        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(floatAdRoot, params);
        if (videoPlayer.getHideFullScreenButton()) {
            fullscreenButton.setVisibility(View.INVISIBLE);
        } else {
            fullscreenButton.setVisibility(View.VISIBLE);
        }

        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(landscapeAdRoot, params);
        landscapeAdView.setVideoPlayer(videoPlayer);
        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        container.addView(uidBar, params);
    }

    /**
     * Picks a fresh random ad on every call, even when hiding, so currentAd is replaced each time.
     * The overlay shows only when asked, when an ad qualifies and when the player is not playing.
     * Only the full-screen layout is ever made visible; outside full screen both inner layouts
     * stay hidden. Each display is reported with skip 0 and hit 0.
     */
    public void showAdOverlay(boolean isShowAd) {
        if (videoPlayer == null) return;
        allAdBean = videoPlayer.getAllAdBean();
        currentAd = pickRandomAd(allAdBean);
        if (!isShowAd || currentAd == null || videoPlayer.isPlaying()) {
            adOverlay.setVisibility(View.GONE);
            return;
        }
        adOverlay.setVisibility(View.VISIBLE);
        if (videoPlayer.isFullScreen()) {
            smallAdLayout.setVisibility(View.GONE);
            fullAdLayout.setVisibility(View.VISIBLE);
        } else {
            smallAdLayout.setVisibility(View.GONE);
            fullAdLayout.setVisibility(View.GONE);
        }
        String fullAdUrl = use43Image ? currentAd.getSize43() : currentAd.getSize169();
        String smallAdUrl = use43Image ? currentAd.getSize43() : currentAd.getSize169();
        ImageLoader3.load(fullAdUrl, vipShowFullIcon);
        ImageLoader3.load(smallAdUrl, vipShowSmallIcon);
        reportAdEvent(currentAd, 0, 0);
    }

    /**
     * Uses the same visibility and image steps as showAdOverlay, but reuses currentAd and sends no
     * report. A change of screen mode therefore re-renders the current ad without counting a new
     * display.
     */
    public void refreshAdOverlay(boolean isShowAd) {
        if (videoPlayer == null) return;
        if (!isShowAd || currentAd == null || videoPlayer.isPlaying()) {
            adOverlay.setVisibility(View.GONE);
            return;
        }
        adOverlay.setVisibility(View.VISIBLE);
        if (videoPlayer.isFullScreen()) {
            smallAdLayout.setVisibility(View.GONE);
            fullAdLayout.setVisibility(View.VISIBLE);
        } else {
            smallAdLayout.setVisibility(View.GONE);
            fullAdLayout.setVisibility(View.GONE);
        }
        String fullAdUrl = use43Image ? currentAd.getSize43() : currentAd.getSize169();
        String smallAdUrl = use43Image ? currentAd.getSize43() : currentAd.getSize169();
        ImageLoader3.load(fullAdUrl, vipShowFullIcon);
        ImageLoader3.load(smallAdUrl, vipShowSmallIcon);
    }

    /**
     * Builds one statistics record and hands it to AdStatisticsPresenter. It holds the skip and
     * hit flags (0,0 for display, 0,1 for click, 1,0 for close), the shared adPositionId, the
     * local time formatted as yyyy-MM-dd HH:mm:ss, and fixed media and type values. currentAd must
     * be non-null.
     */
    public void reportAdEvent(AdVideoBean currentAd, int skip, int hit) {
        HashMap<String, Object> okMap = new HashMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String push_at = sdf.format(new Date());
        okMap.put("ad_id", currentAd.getId());
        okMap.put("skip", skip);
        okMap.put("position_id", adPositionId);
        okMap.put("push_at", push_at);
        okMap.put("hit", hit);
        okMap.put("ad_media", "image");
        okMap.put("ad_type", 3);
        adStatsReporter.submitAdStatistics(okMap);
    }

    @Override
    public void setMediaPlayer(IMediaPlayer mp) {
        mediaPlayer = mp;
        mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                long videoPosition = iMediaPlayer.getCurrentPosition();
                if (videoPlayer != null && videoPosition > videoPlayer.getMaxCurrentPosition()) {
                    videoPlayer.setMaxCurrentPosition(videoPosition);
                }
                if (!touchLocked) {
                    // Buffering reports a percentage, scaled by 10 onto the 0..1000 bar: 45%
                    // becomes 450.
                    seekBar.setSecondaryProgress(i * 10);
                }
            }
        });
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void showControls() {
        if (!controlsEnabled) return;
        if (mediaPlayer != null) {
            controlsShown = true;
            if (mediaPlayer.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.video_pause);
            } else {
                playPauseButton.setImageResource(R.drawable.video_play);
            }
            controlBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            totalTimeText.setText(TimeFormatter.format(mediaPlayer.getDuration()));
            handler.postDelayed(hideRunnable, 5000);
            progressHandler.sendEmptyMessage(10086);
            setupGuideLayout();
            if (speedText == null || videoPlayer == null) return;
            // The speed label shows in full screen, or whenever compact mode has enabled it.
            if (videoPlayer.isFullScreen() || speedEnabled) {
                speedText.setVisibility(View.VISIBLE);
            } else {
                speedText.setVisibility(View.GONE);
            }
        }
        refreshVipState();
        if (videoPlayer != null && videoPlayer.getShowShare() && shareButton !=
                null && downloadButton != null) {
            // Share and download are shown only outside full screen.
            if (!videoPlayer.isFullScreen()) {
                showDownloadAndShare();
            }
        }

        updateSmallWindowButton();
    }

    /**
     * In landscape, waits for the next layout pass of the control bar and removes its own listener
     * so it runs once. It then replaces any speed guide on the container with a new one anchored
     * to the control bar. Failures are ignored.
     */
    private void setupGuideLayout() {
        if (portrait) {
            return;
        }
        controlBar.getViewTreeObserver().addOnGlobalLayoutListener((new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                controlBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                try {
                    GuideDisplay.dismissVideoSpeed(GuideUtil.ofView(container));
                    GuideDisplay.showVideoSpeed(controlBar, GuideUtil.ofOffset(0.0F), GuideUtil.ofOffset(0.0F), container, null, false);
                } catch (Exception e) {
                }
            }
        }));

    }

    @Override
    public void hideControls() {
        controlsShown = false;
        if (videoPlayer != null && videoPlayer.getVipType() == 1){
            controlBar.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            progressHandler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
        } else if (videoPlayer != null && videoPlayer.getVipType() == 2) {
            controlBar.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            progressHandler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
        }else {
            controlBar.setVisibility(View.INVISIBLE);
            titleBar.setVisibility(View.GONE);
            if (speedPanel != null) speedPanel.setVisibility(View.GONE);
            progressHandler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean isControlsVisible() {
        return controlsShown;
    }

    @Override
    public void setFullScreenIcon(boolean isFullScreen) {
        if (isFullScreen) {
            fullscreenButton.setImageResource(R.drawable.video_fullscreen);
            refreshAdOverlay(true);
        } else {
            fullscreenButton.setImageResource(R.drawable.video_fullscreen_exit);
            refreshAdOverlay(true);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setProgressLocked(boolean isLocked) {
        // A touch listener that returns true consumes every touch, so the bar cannot be dragged.
        // touchLocked also stops playback and buffering updates from moving it. Passing false
        // removes the listener and lets updates resume.
        touchLocked = isLocked;
        if (isLocked) {
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            seekBar.setOnTouchListener(null);
        }
    }

    @Override
    public void setCompactMode(boolean showBackBar) {
        speedEnabled = showBackBar;
        fullscreenButton.setVisibility(showBackBar ? View.VISIBLE : View.INVISIBLE);
        controlBar.setPadding(0, 0, showBackBar ? 0 : rightPadding, 0);
        if (showBackBar) {
            speedText.setVisibility(View.VISIBLE);
        } else {
            speedText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVipChanged() {
        refreshVipState();
    }

    @Override
    public void resume() {
        if (userPaused) {
            return;
        }
        Log.i(tag, "onResume: ");
        if (mediaPlayer != null) {
            videoPlayer.getAudioFocus();
            mediaPlayer.start();
            playPauseButton.setImageResource(R.drawable.video_pause);
        }
        if (videoPlayer != null) {
            VideoPlayer.PlayerStatusListener playerStatusListener = videoPlayer.getOnPlayerStatusListener();
            if (playerStatusListener != null && !userPaused) {
                playerStatusListener.onBuffering();
            }
        }
        if (videoPlayer != null) {
            if (videoPlayer.getHideFullScreenButton()) {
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
            playPauseButton.setImageResource(R.drawable.video_play);
        }
        if (videoPlayer != null) {
            VideoPlayer.PlayerStatusListener listener = videoPlayer.getOnPlayerStatusListener();
            if (listener != null) {
                listener.onResume();
            }
        }
    }

    /**
     * Also raises the host's maximum watched position. With a positive duration the bar is set in
     * thousandths: 30000 ms of 120000 ms gives 250. A zero or negative duration skips the bar and
     * time text, which avoids dividing by zero. The raw position is returned so the tick can align
     * its next delay.
     */
    protected long updateProgress() {
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        if (videoPlayer != null && position > videoPlayer.getMaxCurrentPosition()) {
            videoPlayer.setMaxCurrentPosition(position);
        }
        if (duration > 0) {
            long pos = 1000L * position / duration;
            if (!touchLocked) {
                seekBar.setProgress((int) pos);
            }
            currentTimeText.setText(TimeFormatter.format(position));
        }
        return position;
    }

    /**
     * Clears every pending callback on handler before posting, so only one auto-hide is pending
     * and the countdown restarts at five seconds.
     */
    protected void resetHideTimer() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(hideRunnable, 5000);
    }

}
