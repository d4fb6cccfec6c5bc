/*
 * Plays video through ijkplayer inside a FrameLayout, drawing frames onto a TextureView and
 * layering loading, gesture feedback, completion, error and casting overlays over it. setVideoPath
 * stores the source and builds the texture view; once its surface is available, startPlayback
 * creates a fresh player, and that player's prepared, info, completion and error callbacks drive
 * the overlays and the attached VideoControl. Full screen works by moving this view out of its
 * parent into the activity's content container and back, and onConfigChanged keeps that move in
 * step with device rotation. Touch gestures seek, change brightness or change volume, while an
 * RxJava one-second ticker tracks a landscape ad's time window. release frees the player,
 * surfaces, ticker and cast listener.
 */
package com.nordevan.lgd.view.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nordevan.lgd.bean.AllAdBean;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.projection.cast.CastManager;
import com.nordevan.lgd.projection.cast.session.ProjectionSession;
import com.nordevan.lgd.projection.ui.ProjectionActivity;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.videoplayer.bean.LandscapeAd;
import com.nordevan.lgd.view.videoplayer.listener.PlaybackListener;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * createPlayer registers this object for all five player callbacks, so it always serves whichever
 * player instance is current.
 */
public class VideoPlayer extends FrameLayout implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "VideoPlayer";
    /**
     * The current player. createPlayer replaces it on each startPlayback, and release sets it to
     * null; it holds the same object as ijkPlayer.
     */
    private IMediaPlayer mediaPlayer = null;
    /**
     * Stays empty until setVideoPath runs; the comparisons against "" in setVideoPath and the
     * surface listener tell first-time setup apart from a source switch.
     */
    private String dataSource = "";
    private int vipType = 0;
    //需要跳转播放的时间
    private long jumpPosition = 0;

    /**
     * 视频播放状态监听
     */
    public interface PlayerStatusListener {
        void onStart();

        void onComplete();

        void onBuffering();

        void onResume();
    }

    private Context context;
    /**
     * Weak, so the view does not keep its activity alive; most methods return early once it has
     * been cleared.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The activity's content view, which enterFullScreen and enterFullScreenWrapped move this
     * player into; release nulls it.
     */
    private ViewGroup decorContainer;
    /**
     * Saved on entering full screen so exitFullScreen can put the view back into the same parent
     * with its portrait layout.
     */
    private ViewGroup originalParent;
    private ViewGroup.LayoutParams originalLayoutParams;
    /**
     * Decor view flags captured before the bars are hidden, and written back by exitFullScreen.
     */
    private int systemUiVisibility;
    /**
     * The flag that drives layout and reparenting; fullScreen below only records the last
     * setFullScreen argument.
     */
    private boolean isFullScreenState;
    private boolean isLiving;
    /**
     * Captured in initActivity while the activity is locked to portrait, so adjustVideoSize swaps
     * the two values for landscape bounds.
     */
    private int screenHeight;
    private int screenWidth;
    public AudioManager audioManager;
    private int maxVolume;  // 最大音量
    private int currentVolume;  // 当前音量
    private boolean fullScreen;
    private int videoWidth;  // 视频宽度
    private int videoHeight;  // 视频高度
    /**
     * The fitted video size computed by adjustVideoSize; onSurfaceTextureSizeChanged also
     * overwrites these, and onScroll divides drag distances by layoutHeight.
     */
    private int layoutWidth;
    private int layoutHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private TextureView textureView;
    /**
     * Measured just after the texture view is laid out; these serve as the non-full-screen bounds
     * in adjustVideoSize.
     */
    private int textureWidth;
    private int textureHeight;
    /**
     * The first texture handed out by the TextureView. It is kept and reattached later, so the
     * player keeps drawing to the same surface.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private View loadingView;
    private View brightnessLayout;
    private View volumeLayout;
    private View fastSeekLayout;
    private View completeLayout;
    private View screeningLayout;  // 投屏层
    private TextView brightnessText;
    private TextView volumeText;
    private TextView seekText;
    private ImageView loadingImage;
    private ImageView loadingIcon;
    private ImageView volumeIcon;
    private ImageView seekIcon;
    private ImageView placeholderImage;  // 视频播放背景
    private Animation loadingAnimation;
    private GestureDetector gestureDetector;
    private boolean isSeekGesture;  // 滑动状态为快进
    private boolean isBrightnessGesture;  // 滑动起点在屏幕右半边，此时调节音量
    /**
     * Set in onDown and cleared by the first onScroll, so the choice between seeking and a
     * vertical adjustment is made once per gesture.
     */
    private boolean gestureStarted;
    private float touchStartX;
    private float touchStartY;
    private float lastTouchY;
    private long currentSeekPosition;  // 当前快进的位置
    private long seekPosition;  // 恢复播放的位置
    // 是否横竖屏发生状态改变
    private boolean orientationHandled;
    private Configuration configuration;
    private boolean enableAutoFitOrientation;
    /**
     * Posted to hand the orientation lock back to the system, either right after attach or two
     * seconds after a forced rotation.
     */
    private OrientationResetTask orientationTask;
    private String videoName;
    /**
     * Set by onError and cleared when rendering starts; while it is true, onCompletion does not
     * add the replay overlay.
     */
    private boolean hasError;
    /**
     * True while the casting overlay is shown; resume leaves the controller alone during that
     * time.
     */
    private boolean isScreening;
    /**
     * Reset by setVideoPath and set on the rendering info code, so the buffering icon only appears
     * after frames have begun.
     */
    private boolean isRendering;
    private PlayerStatusListener statusListener;
    /**
     * The furthest playback position seen by getMaxCurrentPosition.
     */
    private long maxPosition;
    // 播放控制器
    private VideoControl mediaController;
    private boolean gestureEnabled = true;
    /**
     * When true, openPayPage does nothing.
     */
    private boolean payBlocked = false;
    /**
     * Makes adjustVideoSize use the display size and onConfigChanged skip reparenting.
     */
    private boolean inPictureInPicture;
    private CastManager.ProjectionStateListener projectionListener;
    private String sourceType;
    private String extraPath;
    private boolean showShare;
    private boolean showAd; //是否显示广告
    private String videoId;

    /**
     * Holds at most the one ad ticker, because startAdTimer clears it before adding. After release
     * disposes it, RxJava disposes any ticker added later straight away.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    public void setAdLandscapeListener(PlaybackListener adLandscapeListener) {
        this.adLandscapeListener = adLandscapeListener;
    }

    private PlaybackListener adLandscapeListener;
    private boolean adVisible;//广告显示状态

    public LandscapeAd getLandscapeAd() {
        return landscapeAd;
    }

    /**
     * Shows the ad and restarts the ticker only when a controller is attached; otherwise the ad is
     * just stored for the ticker to read.
     */
    public void setLandscapeAd(LandscapeAd landscapeAd) {
        this.landscapeAd = landscapeAd;
        if (mediaController != null) {
            mediaController.showLandscapeAd(landscapeAd);
            startAdTimer();
        }
    }

    private LandscapeAd landscapeAd;

    public String getExtraPath() {
        return extraPath;
    }

    public void setExtraPath(String extraPath) {
        this.extraPath = extraPath;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public boolean getShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    /**
     * Only stores the flag.
     */
    public void setShowAD(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean getHideFullScreenButton() {
        return hideFullScreenButton;
    }

    public void setHideFullScreenButton(boolean hideFullScreenButton) {
        this.hideFullScreenButton = hideFullScreenButton;
    }

    private boolean hideFullScreenButton = false;

    public void setInPictureInPictureMode(boolean inPictureInPicture) {
        this.inPictureInPicture = inPictureInPicture;
    }

    public VideoPlayer(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * The shorter constructors chain here, so initView runs exactly once per instance.
     */
    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Reads enableAutoFitOrientation (default false), loads ijkplayer's native libraries, builds
     * the overlays and reads the cached ad. An Activity context is attached at once, which locks
     * portrait and measures the screen; any other context leaves activityRef unset until
     * setNewAttachActivity is called.
     */
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        gestureDetector = new GestureDetector(context, gestureListener);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayer);
        enableAutoFitOrientation = a.getBoolean(R.styleable.VideoPlayer_video_enableAutoFitOrientation, false);
        // TypedArray instances are pooled, so it is recycled as soon as the one attribute has been
        // read.
        a.recycle();
        orientationTask = new OrientationResetTask(this);
        if (context instanceof Activity) {
            setNewAttachActivity((Activity) context);
        }
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        initViews();

        // Returns null when nothing is cached or the JSON fails to parse.
        allAdBean = getFlashBeanFromJson();
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    private AllAdBean allAdBean = null;

    public AllAdBean getAllAdBean() {
        return allAdBean;
    }

    public void setAllAdBean(AllAdBean allAdBean) {
        this.allAdBean = allAdBean;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * A false value makes the next rendering start pause through the controller, after which the
     * flag flips back to true.
     */
    public void setStartPlay(boolean startPlay) {
        this.startPlay = startPlay;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 从 SharedPreferences 中获取视频广告
     */
    public AllAdBean getFlashBeanFromJson() {
        String adString = SpHelper.getInstance().getString("ad_bean_video","");
        AllAdBean adBean = null;
        if (("").equals(adString)) {
            return adBean;
        }
        Gson gson = new Gson();
        try {
            adBean = gson.fromJson(adString, AllAdBean.class);
        } catch (Exception e) {
            Logger.e(e.getMessage() + adString, "快讯广告解析失败");
            return adBean;
        }
        return adBean;
    }

    // 播放Activity
    private void initActivity() {
        if (activityRef.get() == null) {
            return;
        }
        // Android 8.0 单独处理屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            DensityUtils.fixOrientationOnOreo(activityRef.get());
        }
        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        audioManager = (AudioManager) getContext()
                .getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        decorContainer = (ViewGroup) activityRef.get()
                .getWindow()
                .getDecorView()
                .findViewById(android.R.id.content);

        // Measured here while locked to portrait, so x is the short side and y the long side in
        // adjustVideoSize.
        Point screenWidthAndHeight = DensityUtils.getScreenSize(activityRef.get());
        screenHeight = screenWidthAndHeight.y;
        screenWidth = screenWidthAndHeight.x;
        if (enableAutoFitOrientation) {
            post(orientationTask);
        }
    }

    /**
     * Only the placeholder is added now. The other overlays are inflated detached and are added or
     * removed as playback state changes.
     */
    private void initViews() {
        setFocusable(true);
        setBackgroundColor(Color.BLACK);
        placeholderImage = new ImageView(getContext());
        placeholderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(placeholderImage, new LayoutParams(-1, -1));
        loadingView = LayoutInflater.from(getContext())
                .inflate(R.layout.video_loading, this, false);
        // The loading overlay consumes every touch, so taps and drags do not reach the gesture
        // detector while a player is preparing.
        loadingView.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        loadingImage = (ImageView) loadingView.findViewById(R.id.loading_view);
        loadingImage.setImageResource(R.drawable.video_ic_loading);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_loading_anim);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon = new ImageView(getContext());
        loadingIcon.setImageResource(R.drawable.video_ic_loading);
        // A small 35 dp centred spinner used for mid-play buffering, separate from the full
        // loading overlay.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 35),
                DensityUtils.dp2px(getContext(), 35));
        lp.gravity = Gravity.CENTER;
        loadingIcon.setLayoutParams(lp);
        brightnessLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.video_brightness_layout, this, false);
        brightnessText = (TextView) brightnessLayout.findViewById(R.id.tv_brightness);
        volumeLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.video_volume_layout, this, false);
        volumeText = (TextView) volumeLayout.findViewById(R.id.tv_volume);
        volumeIcon = (ImageView) volumeLayout.findViewById(R.id.iv_volume);
        fastSeekLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.video_fast_seek_layout, this, false);
        seekText = (TextView) fastSeekLayout.findViewById(R.id.tv_seek);
        seekIcon = (ImageView) fastSeekLayout.findViewById(R.id.iv_seek);
        completeLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.video_play_complete_layout, this, false);
        // Replay resets seekPosition to 0 so onPrepared does not seek, builds a fresh player
        // through startPlayback and restarts the ad ticker.
        completeLayout.findViewById(R.id.btn_replay)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        removeView(completeLayout);
                        seekPosition = 0;
                        startPlayback();
                        startAdTimer();
                    }
                });
        screeningLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.video_screening_layout, this, false);
        final TextView connectStatus = (TextView) screeningLayout.findViewById(R.id.connect_status);
        ActionView connect = (ActionView) screeningLayout.findViewById(R.id.btn_connect_device);
        // With a VipControlView controller the button opens the pay page instead of casting.
        connect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaController instanceof VipControlView) {
                // 充值页面
                    openPayPage();
                } else {
                    castToTv();
                }
            }
        });

        ActionView close = (ActionView) screeningLayout.findViewById(R.id.btn_close_screening);
        // Hiding the layer resumes playback, and clearing the session ends the cast.
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideScreening();
                CastManager.getInstance()
                        .setSession((ProjectionSession) null); // 投屏退出之后直接将session 置空
            }
        });

        // Only state 4 adds the casting overlay, which also pauses playback; the other handled
        // states just change the status text, and unlisted states are ignored.
        projectionListener = new CastManager.ProjectionStateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 1:
                    case 2:
                        connectStatus.setText("已连接上设备");
                        break;
                    case 3:
                        connectStatus.setText("连接已断开");
                        break;
                    case 4:
                        showScreening();
                        connectStatus.setText("正在连接…");
                        break;
                    case 5:
                        connectStatus.setText("投放失败");
                        break;
                }
            }
        };
        // Registered for the view's lifetime and removed in release.
        CastManager.getInstance().addStateListener(projectionListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passing gestureEnabled asks scrolling parents not to steal drags while gestures are on;
        // passing false lets them intercept again.
        getParent().requestDisallowInterceptTouchEvent(gestureEnabled); // 防止父容器拦截touch事件
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureEnabled) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isSeekGesture && !isLiving) {
                    fastSeekLayout.setVisibility(View.GONE);
                    // The seek is applied only on release; during the drag seekBy moves just the
                    // displayed position.
                    mediaPlayer.seekTo(currentSeekPosition);
                    currentSeekPosition = 0;
                    startAdTimer();
                }
                brightnessLayout.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                isBrightnessGesture = false;
                isSeekGesture = false;
                gestureStarted = false;
            }
            // onDown returns false when there is no player, which stops the detector from
            // delivering the rest of that gesture.
            return gestureDetector.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setAdVisible(boolean adVisible) {
        this.adVisible = adVisible;
        // Forwarded only to an AdControlView controller; the flag is stored either way.
        if (mediaController != null && mediaController instanceof AdControlView) {
            ((AdControlView)mediaController).setAdVisible(adVisible);
        }

    }

    /**
     * Each onScroll step moves the pending position by a fixed 1000 ms, whatever the drag
     * distance, clamped to 0..duration. For example, 59,500 ms forward in a 60,000 ms video gives
     * 60,000, and 400 ms backward gives 0.
     */
    private void seekBy(float value) {
        if (isLiving) { // 直播不支持快进
            return;
        }
        long duration = mediaPlayer.getDuration();
        if (value > 0) {
            seekIcon.setImageResource(R.drawable.video_forward);
            if (currentSeekPosition + 1000 > duration) {
                currentSeekPosition = duration;
            } else {
                currentSeekPosition = currentSeekPosition + 1000;
            }
        } else {
            seekIcon.setImageResource(R.drawable.video_rewind);
            if (currentSeekPosition - 1000 < 0) {
                currentSeekPosition = 0;
            } else {
                currentSeekPosition = currentSeekPosition - 1000;
            }
        }
        updateSeekInfo();
    }

    @SuppressLint("SetTextI18n")
    private void updateSeekInfo() {
        if (fastSeekLayout.getVisibility() == View.GONE) {
            fastSeekLayout.setVisibility(View.VISIBLE);
        }
        seekText.setText(
                TimeFormatter.format(currentSeekPosition)
                        + "/"
                        + TimeFormatter.format(mediaPlayer.getDuration()));
    }

    /**
     * Adds a fraction to the window brightness and clamps it to 0.05..1. A window still on the
     * platform default of -1 clamps to 0.05 on the first small step.
     */
    private void adjustBrightness(float value) {
        if (activityRef.get() == null) {
            return;
        }
        float brightness = activityRef.get().getWindow().getAttributes().screenBrightness;
        WindowManager.LayoutParams layoutParams = activityRef.get()
                .getWindow()
                .getAttributes();
        layoutParams.screenBrightness = brightness + value;
        if (layoutParams.screenBrightness > 1) {
            layoutParams.screenBrightness = 1.0f;
        } else if (layoutParams.screenBrightness < 0.05f) {
            layoutParams.screenBrightness = 0.05f;
        }
        setBrightnessInfo(layoutParams.screenBrightness);
        activityRef.get().getWindow().setAttributes(layoutParams);
    }

    @SuppressLint("SetTextI18n")
    private void setBrightnessInfo(float brightness) {
        if (brightnessLayout.getVisibility() == View.GONE) {
            brightnessLayout.setVisibility(View.VISIBLE);
        }
        brightnessText.setText((int) (Math.ceil((double) (brightness * 100))) + "%");
    }

    /**
     * Moves one volume step per call, clamped to 0..maxVolume. The off icon is set only when a
     * decrement is clamped at zero, and the up icon only for values strictly inside the range.
     * Flag 0 changes the volume without showing the system volume UI.
     */
    private void adjustVolume(float delta) {
        if (delta > 0) {
            currentVolume++;
        } else {
            currentVolume--;
        }
        if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        } else if (currentVolume < 0) {
            currentVolume = 0;
            volumeIcon.setImageResource(R.drawable.video_volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.video_volume_up);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        setVolumeInfo(currentVolume);
    }

    @SuppressLint("SetTextI18n")
    private void setVolumeInfo(int volume) {
        if (volumeLayout.getVisibility() == View.GONE) {
            volumeLayout.setVisibility(View.VISIBLE);
        }
        volumeText.setText(volume * 100 / maxVolume + "%");
    }

    /**
     * The posted runnable reads the size after layout, which gives the bounds used when not in
     * full screen.
     */
    private void initTextureView() {
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new SurfaceListener());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,
                                                                                -1,
                                                                                Gravity.CENTER);
        textureView.setLayoutParams(layoutParams);
        addView(textureView);
        textureView.post(new Runnable() {

            @Override
            public void run() {
                textureWidth = textureView.getWidth();
                textureHeight = textureView.getHeight();
            }
        });
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Nothing happens until a source exists. The first texture is kept and starts
            // playback; later ones, such as after the view moves between parents, are replaced by
            // the saved texture so the existing player keeps drawing.
            if (!TextUtils.equals("", dataSource)) {
                if (surfaceTexture == null) {
                    surfaceTexture = surface;
                    startPlayback();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textureView.setSurfaceTexture(surfaceTexture);
                    } else {
                        startPlayback();
                    }
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // Keeps the layout and surface sizes equal to the new texture size until
            // adjustVideoSize refits them.
            layoutWidth = width;
            layoutHeight = height;
            surfaceWidth = layoutWidth;
            surfaceHeight = layoutHeight;
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false while a texture is saved keeps it alive across detach so it can be
            // reattached; returning true lets the TextureView release it.
            return (surfaceTexture == null);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

    private boolean startPlay = true;
    /**
     * On API 26 and up it requests gain through AudioFocusRequest and accepts a delayed grant;
     * older versions use the stream-based call. Both route changes to audioFocusListener, and the
     * grant result is not checked.
     */
    public void getAudioFocus() {
        Log.i(TAG, "getAudioFocus " + "AudioFocus: ");
        AudioManager audioManager =(AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(audioFocusListener)
                            .build();
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }

}


    /**
     * Each overlay is removed before being added because a view that already has a parent cannot
     * be added again. All three share one centred LayoutParams object whose width is set to 70 dp,
     * then to 120 dp before the fast-seek add.
     */
    private void resizeOverlays() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(),
                                                                                                70),
                                                                                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        brightnessLayout.setVisibility(View.GONE);
        removeView(brightnessLayout);
        addView(brightnessLayout, layoutParams);
        volumeLayout.setVisibility(View.GONE);
        removeView(volumeLayout);
        addView(volumeLayout, layoutParams);
        fastSeekLayout.setVisibility(View.GONE);
        layoutParams.width = DensityUtils.dp2px(getContext(), 120);
        removeView(fastSeekLayout);
        addView(fastSeekLayout, layoutParams);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        mediaController.hideControls();
        if (!hasError) {
            removeView(completeLayout);
            addView(completeLayout);
        }
        if (null != statusListener) {
            statusListener.onComplete();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (activityRef.get() == null) {
            return false;
        }
        if (what == -10000) {
            seekPosition = mp.getCurrentPosition();
            final TextView textView = new TextView(getContext());
            textView.setText("加载错误，点击重试");
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.BLACK);

            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    removeView(textView);
                    // A retry builds a new player, which seeks back to the saved seekPosition when
                    // prepared.
                    startPlayback();
                }
            });
            textView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            removeView(textView);
            addView(textView);
            loadingImage.clearAnimation();
            hasError = true;
            removeView(loadingView);
            mp.pause();
            DensityUtils.setKeepScreenOn(activityRef.get(), true);
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        removeView(completeLayout);
        if (what == 3) {
            isRendering = true;
            loadingImage.clearAnimation();
            removeView(loadingView);
            hasError = false;
            if (!startPlay) {
                mediaController.pause();
                startPlay = true;
            }
            // isShown is false when this view or an ancestor is hidden or detached, so a player
            // that starts rendering off screen is paused.
            if (!isShown()) mediaController.pause();
            //连续播放部分跳转时间
            if (jumpPosition != 0) {
                setJumpVideoPlay(jumpPosition);
            }
            if (null != statusListener) {
                statusListener.onStart();
            }
            return true;
        }
        // 视频开始渲染后才开启缓冲
        if (isRendering && what == 701) {
            //连续播放部分不适用缓冲
            if (jumpPosition == 0) {
                loadingImage.clearAnimation();
                removeView(loadingView);
                removeView(loadingIcon);
                addView(loadingIcon);
                loadingIcon.startAnimation(loadingAnimation);
            }
            return true;
        }
        if (what == 702) {
            //连续播放部分不适用缓冲
            if (jumpPosition == 0) {
                loadingIcon.clearAnimation();
                removeView(loadingIcon);
            }
            return true;
        }
        return false;
    }

    /**
     * 跳转到指定位置并播放
     */
    public void setJumpVideoPlay(long position) {
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.seekTo(position);
        mediaPlayer.start();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (activityRef.get() == null) {
            return;
        }
        DensityUtils.setKeepScreenOn(activityRef.get(), true);
        if (!isLiving) {
            if (seekPosition > 0) {
                mp.seekTo(seekPosition);
            }
        }
        adjustVideoSize();
        mediaController.onVipChanged();
    }

    // 对外使用：设置全屏
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            enterFullScreen(false);
        }
    }

    /**
     * Saves and hides the system bars and forces sensor landscape unless the rotation itself
     * triggered the call. When auto-fit is on, it releases that lock after 2 s. It then moves the
     * view into the content container at full height. When already full screen, only the flags are
     * set.
     */
    public void enterFullScreen(boolean notReleaseRequestedOrientationAsUserRequest) {
        if (activityRef.get() == null) {
            return;
        }
        if (!isFullScreenState) {
            final View decorView = activityRef.get()
                    .getWindow()
                    .getDecorView();
            systemUiVisibility = decorView.getSystemUiVisibility();  //保存状态
            if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            decorView.setOnSystemUiVisibilityChangeListener((visibility) -> requestFocus());
            if (!notReleaseRequestedOrientationAsUserRequest) {
                activityRef.get()
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                removeCallbacks(orientationTask);
                if (enableAutoFitOrientation) {
                    postDelayed(orientationTask, 2000);
                }
            }
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The copy is taken first because the same params object is changed and then reused
            // for the content container.
            originalLayoutParams = new ViewGroup.LayoutParams(layoutParams);// 保存起来竖屏时的layoutParams参数
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (getParent() != null) {
                originalParent = (ViewGroup) getParent();
                // The view must leave its parent before decorContainer.addView, which would
                // otherwise throw.
                originalParent.removeView(this);
            }
            mediaController.setFullScreenIcon(false);
            decorContainer.addView(this, layoutParams);
        }
        // Marks the rotation requested above as handled so onConfigChanged does not move the view
        // again.
        orientationHandled = true;
        isFullScreenState = true;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * Polls the position once per second. In positions showTime..end, it calls onPlay and
     * hideLandscapeAd; outside that window, it calls onPause and setLandscapeAdState(false). For
     * example, with showTime 30 and endTime 45, seconds 30..45 match, and the ticker stops after
     * 45. With endTime 0, the ticker stops at the first match.
     */
    public void startAdTimer() {
        disposables.clear();

        Disposable disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onTick(aLong);
                    }

                    public void onTick(@NonNull Long tick) throws Exception {
                        // Ticks with no player, a paused player or no controller are skipped while
                        // the ticker keeps running.
                        if (ijkPlayer == null) {
                            return;
                        }

                        if (!ijkPlayer.isPlaying()) {
                            return;
                        }

                        if (mediaController == null) {
                            return;
                        }

                        // With no ad set, the ticker stops itself.
                        if (landscapeAd == null) {
                            disposables.clear();
                            return;
                        }

                        // Integer seconds, so 29,999 ms counts as 29.
                        long positionS = ijkPlayer.getCurrentPosition() / 1000;

                        if (positionS >= landscapeAd.getShowTime()
                                && positionS <= getLandscapeAdEndTime()
                                ) {
                            //满足条件
                            if (adLandscapeListener != null) {
                                adLandscapeListener.onPlay();
                            }
                            mediaController.hideLandscapeAd();

                            if (landscapeAd.getEndTime() == 0) {
                                //不需要结束时间，只开始时间
                                disposables.clear();
                            }
                        } else {
                            //不满足条件
                            if (adLandscapeListener != null) {
                                adLandscapeListener.onPause();
                            }
                            mediaController.setLandscapeAdState(false);

                            if (landscapeAd.getEndTime() != 0 && positionS > landscapeAd.getEndTime()) {
                                disposables.clear();
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(@NonNull Throwable e) throws Exception {
                        Logger.e(e, "获取时间出错");
                    }
                });
        disposables.add(disposable);
    }

    /**
     * An endTime of 0 or less means the window runs to the end of the video, for example 125 for a
     * 125,400 ms duration. It returns 0 when there is no ad or no player.
     */
    private int getLandscapeAdEndTime() {
        if (landscapeAd == null) {
            return 0;
        }

        if (ijkPlayer == null) {
            return 0;
        }

        if (landscapeAd.getEndTime() <= 0) {
            return (int) (ijkPlayer.getDuration() / 1000);
        } else {
            return landscapeAd.getEndTime();
        }
    }
/**
 * The same object as mediaPlayer, typed concretely for speed, volume and the ad ticker.
 */
private IjkMediaPlayer ijkPlayer = null;

    /**
     * Needs surfaceTexture to be set, which the surface listener guarantees. It hides the
     * controls, swaps the placeholder for the spinning loading overlay, builds a fresh player,
     * prepares it asynchronously and requests audio focus.
     */
    private void startPlayback() {
        if (null != mediaController) {
            mediaController.hideControls();
        }
        removeView(loadingView);
        removeView(placeholderImage);
        addView(loadingView);
        if (loadingImage != null && loadingAnimation != null) {
            loadingImage.startAnimation(loadingAnimation);
        }
        createPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        try {
            mediaPlayer.setDataSource(dataSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The Surface is created once around the saved texture and reused by each new player.
        if (null == surface) {
            surface = new Surface(surfaceTexture);
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.prepareAsync();
        getAudioFocus();
    }
private float speed = 1.0f;

    /**
     * Stored so that createPlayer applies it to every later player as well as the current one.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (ijkPlayer != null) {
            ijkPlayer.setSpeed(speed);
        }
    }

    /**
     * 获取播放器
     */
    public IjkMediaPlayer getIjkMediaPlayer() {
        return ijkPlayer;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Releases any previous player first, so only one native player exists at a time, then sets
     * format and player options and registers this view for callbacks.
     */
    private void createPlayer() {
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(6);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 30L);//最大fps为30
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);

        // The suffix test is case-sensitive, so a path ending in ".MP4" also gets packet-buffering
        // set to 0.
        if (!dataSource.endsWith(".mp4")) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        }

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L);
        ijkMediaPlayer.setSpeed(speed);
        mediaPlayer = ijkMediaPlayer;
        ijkPlayer = ijkMediaPlayer;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        if (mediaController != null) {
            // A controller attached earlier receives each new player here.
            mediaController.setMediaPlayer(mediaPlayer);
        }
    }

    /**
     * Notifies the manager's listener, reapplies the immersive flags when in full screen and
     * resumes through the controller unless a cast is showing.
     */
    public void resume() {
        if (VideoPlayerManager.getInstance().listener!=null) {
            VideoPlayerManager.getInstance().listener.onStart();
        }
        restoreSystemUi();
        if (null != mediaController && !isScreening) {
            mediaController.resume();
            if (activityRef.get() != null) {
                DensityUtils.setKeepScreenOn(activityRef.get(), true);
            }
        }

    }

    public void pause() {
        // If rendering begins after this call, onInfo pauses again at once.
        startPlay = false;
        if (null != mediaController) {
            mediaController.pause();
            if (activityRef.get() != null) {
                DensityUtils.setKeepScreenOn(activityRef.get(), true);
            }
        }
    }

    /**
     * Stops the ad ticker, stops and frees the player, then the Surface before the texture it
     * wraps. It also unregisters the cast listener, removes the texture view and cancels any
     * pending orientation reset.
     */
    public void release() {
        if (VideoPlayerManager.getInstance().listener!=null) {
            VideoPlayerManager.getInstance().listener.onStop();
        }
        IjkMediaPlayer.native_profileEnd();
        disposables.dispose();
        if (null != mediaController) {
            mediaController.hideControls();
        }
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != surface) {
            surface.release();
            surface = null;
        }
        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        decorContainer = null;
        if (null != loadingAnimation) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
        CastManager.getInstance()
                .removeStateListener(projectionListener);
        removeView(textureView);
        removeCallbacks(orientationTask);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        if (mediaPlayer != null) {
            seekPosition = mediaPlayer.getCurrentPosition();
        }
        return super.onSaveInstanceState();
    }

    /**
     * Returns false when back was used to leave full screen, which also forces portrait, and true
     * when the caller may handle back itself.
     */
    public boolean onBackPressed() {
        if (isFullScreenState) {
            orientationHandled = true;
            mediaController.setFullScreenIcon(true);
            exitFullScreen(false);
            return false;
        }
        return true;
    }

    /**
     * isFullScreenState is first set from the new orientation so adjustVideoSize sizes for it; on
     * the picture-in-picture and invisible early returns it keeps that value and
     * orientationHandled is left as it was. A user rotation, where orientationHandled is false,
     * reparents without requesting a new orientation.
     */
    public void onConfigChanged(Configuration newConfig) {
        configuration = newConfig;
        boolean wasFullScreen = isFullScreenState;
        isFullScreenState = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        this.adjustVideoSize();
        if (inPictureInPicture) {
            // 画中画模式下不处理横竖屏切换
            return;
        }
        if (!isLocallyVisible()) {
            return;
        }
        boolean landscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        // enterFullScreenWrapped and exitFullScreen move the view only from the other state, so the
        // state before the turn is put back for them; each sets the new one.
        isFullScreenState = wasFullScreen;
        if (!orientationHandled) {
            if (landscape) {
                mediaController.setFullScreenIcon(false);
                enterFullScreenWrapped(true);
            } else {
                mediaController.setFullScreenIcon(true);
                exitFullScreen(true);
            }
        }
        orientationHandled = false;

    }

    /**
     * Repeated calls do nothing. Otherwise it pauses and puts the casting layer on top.
     */
    void showScreening() {
        if (isScreening) {
            return;
        }
        isScreening = true;
        pause();
        removeView(screeningLayout);
        addView(screeningLayout);
    }

    /**
     * Routes to the web page with the pay URL unless payments are blocked.
     */
    void openPayPage() {
        if (payBlocked) {
            return;
        }
        ARouter.getInstance()
                .build("/app/WebActivity")
                .withString("url", GlobalUrl.getPayUrl())
                .navigation();
    }

    /**
     * Status is "0" for live and "1" otherwise. The event is logged before the activity check, so
     * it is logged even when no casting screen opens.
     */
    void castToTv() {
        String status = "1";
        if (isLiving) {
            status = "0";
        }
        PlayerLogger.logEvent("TV投屏播放", videoId, sourceType, status, extraPath);
        if (activityRef.get() != null) {
            Intent intent = new Intent();
            intent.setClass(activityRef.get(), ProjectionActivity.class);
            intent.putExtra("url", dataSource);
            intent.putExtra("name", videoName);
            intent.putExtra("extraPath", extraPath);
            intent.putExtra("sourceType", sourceType);
            intent.putExtra("videoId", videoId);
            intent.putExtra("status", status);
            activityRef.get().startActivity(intent);
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    void notifyShare() {
        if (downloadShareListener != null) {
            downloadShareListener.onShareClick();
        }
    }

    void notifyDownload() {
        if (downloadShareListener != null) {
            downloadShareListener.onDownloadClick();
        }
    }

    /**
     * isScreening is cleared before resume because resume skips the controller while it is true.
     */
    void hideScreening() {
        if (!isScreening) {
            return;
        }
        isScreening = false;
        removeView(screeningLayout);
        resume();
    }

    /**
     * Returns false when the view is fully clipped, for example scrolled out of its list.
     */
    private boolean isLocallyVisible() {
        Rect rect = new Rect();
        return getLocalVisibleRect(rect);
    }

    /**
     * Picks the bounds (display size in picture-in-picture, the swapped screen size in full
     * screen, otherwise the measured texture) and fits by height first. A 1920x1080 video in
     * 1080x607 gives 1079x607, and a 720x1280 video gives 341x607. It returns early until the
     * video size is known.
     */
    private void adjustVideoSize() {
        Log.d("ttt传2", "width:" + layoutWidth + "  " + layoutHeight + "///" + textureHeight);
        Log.d("ttt传3", "width:" + activityRef.get().getWindowManager().getDefaultDisplay().getHeight() + "  " + activityRef.get().getWindowManager
                ().getDefaultDisplay().getWidth());
        if (videoHeight == 0 || videoWidth == 0) {
            return;
        }
        if (inPictureInPicture) {
            int realScreenWidth = activityRef.get().getWindowManager().getDefaultDisplay().getWidth();
            int realScreenHeight = activityRef.get().getWindowManager().getDefaultDisplay().getHeight();
            surfaceWidth = realScreenWidth;
            surfaceHeight =realScreenHeight;
            textureView.getLayoutParams().width = surfaceWidth;
            textureView.getLayoutParams().height = surfaceHeight;
            layoutHeight = surfaceHeight;
        } else if (isFullScreenState) {
            surfaceWidth = screenHeight;
            surfaceHeight = screenWidth;
            textureView.getLayoutParams().width = surfaceWidth;
            textureView.getLayoutParams().height = surfaceHeight;
            layoutHeight = surfaceHeight;
        } else {
            surfaceWidth = textureWidth;
            surfaceHeight = textureHeight;
            textureView.getLayoutParams().width = surfaceWidth;
            textureView.getLayoutParams().height = surfaceHeight;
            layoutHeight = surfaceHeight;
        }
        // Integer math truncates, so the fitted size can fall a pixel short of the bounds.
        layoutWidth = videoWidth * layoutHeight / videoHeight;
        if (layoutWidth < surfaceWidth) {
            textureView.getLayoutParams().width = layoutWidth;
        } else {
            layoutWidth = surfaceWidth;
            layoutHeight = videoHeight * layoutWidth / videoWidth;
            if (layoutHeight < surfaceHeight) {
                textureView.getLayoutParams().height = layoutHeight;
            }
        }

        Log.d("ttt",inPictureInPicture+ "width:" + layoutWidth + "  " + layoutHeight + "//" + textureView.getHeight());
    }

    public boolean isFullScreen() {
        return isFullScreenState;
    }

    /**
     * Like enterFullScreen but keeps the height as WRAP_CONTENT and leaves the full-screen icon to
     * the caller. It also notifies an AdControlView and restarts the ad ticker.
     */
    public void enterFullScreenWrapped(boolean notReleaseRequestedOrientationAsUserRequest) {
        if (activityRef.get() == null) {
            return;
        }
        if (!isFullScreenState) {
            final View decorView = activityRef.get()
                    .getWindow()
                    .getDecorView();
            systemUiVisibility = decorView.getSystemUiVisibility();  //保存状态
            if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            decorView.setOnSystemUiVisibilityChangeListener((visibility) -> requestFocus());
            if (!notReleaseRequestedOrientationAsUserRequest) {
                activityRef.get()
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                removeCallbacks(orientationTask);
                if (enableAutoFitOrientation) {
                    postDelayed(orientationTask, 2000);
                }
            }
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            originalLayoutParams = new ViewGroup.LayoutParams(layoutParams);// 保存起来竖屏时的layoutParams参数
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (getParent() != null) {
                originalParent = (ViewGroup) getParent();
                originalParent.removeView(this);
            }
            decorContainer.addView(this, layoutParams);
        }
        if (null != mediaController && mediaController instanceof AdControlView) {
            ((AdControlView) mediaController).onEnterFullScreen();
        }
        orientationHandled = true;
        isFullScreenState = true;
        startAdTimer();
    }

    /**
     * Restores the bar flags and forces portrait unless the rotation triggered the call. It then
     * moves the view back into its original parent at index 0 with the saved portrait params. The
     * ad state and AdControlView are updated even when already out of full screen.
     */
    public void exitFullScreen(boolean notReleaseRequestedOrientationAsUserRequest) {
        if (activityRef.get() == null) {
            return;
        }
        if (mediaController != null) {
            mediaController.setLandscapeAdState(true);
        }
        if (isFullScreenState) {
            final View decorView = activityRef.get()
                    .getWindow()
                    .getDecorView();
            decorView.setSystemUiVisibility(systemUiVisibility);
            if (!notReleaseRequestedOrientationAsUserRequest) {
                activityRef.get()
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                removeCallbacks(orientationTask);
                if (enableAutoFitOrientation) {
                    postDelayed(orientationTask, 2000);
                }
            }

            decorContainer.removeView(this);

            if (originalParent != null) {
                // Removing first keeps the add from throwing if the view is somehow still in that
                // parent.
                originalParent.removeView(this);
                originalParent.addView(this, 0, originalLayoutParams);
            }
            Log.d("ttt","退出全屏");
        }
        if (null != mediaController && mediaController instanceof AdControlView) {
            ((AdControlView) mediaController).onExitFullScreen();
        }
        orientationHandled = true;
        isFullScreenState = false;
    }

    /**
     * The system can show the bars again while the activity is away, so resume hides them again in
     * full screen.
     */
    private void restoreSystemUi() {
        if (activityRef != null && activityRef.get() != null && isFullScreenState) {
            if (Build.VERSION.SDK_INT >= 19) {
                activityRef.get()
                        .getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    private GestureDetector.OnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    if (mediaPlayer == null) {
                        return false;
                    }
                    touchStartX = e.getX();
                    touchStartY = e.getY();
                    lastTouchY = e.getY();
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    currentSeekPosition = mediaPlayer.getCurrentPosition();
                    gestureStarted = true;
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (null == mediaController) {
                        return false;
                    }
                    if (mediaController.isControlsVisible()) {
                        mediaController.hideControls();
                    } else {
                        mediaController.showControls();
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1,
                                        MotionEvent e2,
                                        float distanceX,
                                        float distanceY) {
                    float deltaY = touchStartY - e2.getY();
                    float deltaX = touchStartX - e2.getX();
                    if (gestureStarted) {
                        isSeekGesture = Math.abs(deltaX) > Math.abs(deltaY);
                        gestureStarted = false;

                        String status = "1";
                        if (isLiving) {
                            status = "0";
                        }

                        // deltaX is previous minus current x, so -deltaX is positive when the
                        // finger moves right, which counts as forward.
                        if (isSeekGesture && -deltaX > 0) {
                            PlayerLogger.logEvent("快进视频", videoId, sourceType, status, extraPath);
                        } else if (isSeekGesture && -deltaX < 0) {
                            PlayerLogger.logEvent("后退视频", videoId, sourceType, status, extraPath);
                        }
                    }
                    if (isSeekGesture) {
                        seekBy(-deltaX);
                    } else {
                        float percent = deltaY / layoutHeight;
                        // True when the touch started right of centre, which selects volume.
                        isBrightnessGesture = touchStartX
                                > getResources().getDisplayMetrics().widthPixels * 0.5f;
                        if (isBrightnessGesture) {
                            // With a layoutHeight of 600, a step needs more than 40 px of travel
                            // since the last step; lastTouchY advances only when a step fires.
                            if (Math.abs(lastTouchY - e2.getY()) > (layoutHeight / 15)) {
                                adjustVolume(distanceY);
                                lastTouchY = e2.getY();
                            }
                        } else {
                            adjustBrightness(percent);
                        }
                    }
                    touchStartX = e2.getX();
                    touchStartY = e2.getY();
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1,
                                       MotionEvent e2,
                                       float velocityX,
                                       float velocityY) {
                    return true;
                }
            };

    /**
     * Only a permanent focus loss pauses; transient losses are ignored, and nothing resumes when
     * focus returns.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Log.i(TAG, "onAudioFocusChange " + "AudioFocus: " + focusChange);
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // 失去音频焦点时暂停播放
                            try {
                                if (mediaController != null) {
                                    mediaController.pause();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                    }
                }
            };
    /**
     * Static and weakly referenced, so a posted or delayed run does not keep the view alive.
     * Setting UNSPECIFIED lets the device rotation change orientation again, which reaches
     * onConfigChanged.
     */
    private static class OrientationResetTask implements Runnable {
        private WeakReference<VideoPlayer> activityRef;

        OrientationResetTask(VideoPlayer activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            final VideoPlayer videoPlayer = activityRef.get();
            if (videoPlayer == null) {
                return;
            }
            if (videoPlayer.activityRef.get() == null) {
                return;
            }
            videoPlayer.activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Re-runs initActivity, which locks portrait again and re-measures the screen for the new
     * activity.
     */
    public void setNewAttachActivity(Activity newAttachActivity) {
        this.activityRef = new WeakReference<>(newAttachActivity);
        initActivity();
    }

    public void setParentView(View parent) {

    }

    public void setPlaceholderView(String url) {
        // Glide ties the load to this view's lifecycle.
        Glide.with(this).load(url).into(placeholderImage);
    }

    /**
     * Needs the controller to be set first.
     */
    public void setVideoTitle(String videoName) {
        this.videoName = videoName;
        mediaController.setTitle(videoName);
    }

    public TextView getTitleView() {
        return mediaController.getTitleView();
    }

    /**
     * Enabling releases the orientation lock on the next frame; disabling does not cancel a reset
     * that is already posted.
     */
    public void setEnableAutoFitOrientation(boolean enableAutoFitOrientation) {
        this.enableAutoFitOrientation = enableAutoFitOrientation;
        if (enableAutoFitOrientation) {
            removeCallbacks(orientationTask);
            post(orientationTask);
        }

    }

    public void setFullScreenEnabled(boolean enabled) {
        mediaController.setCompactMode(enabled);
    }

    /**
     * Live mode disables the seek gesture and the saved-position seek in onPrepared, and locks the
     * controller's progress.
     */
    public void setEnableLiving(boolean enableLiving) {
        this.isLiving = enableLiving;
        if (mediaController != null) {
            mediaController.setProgressLocked(enableLiving);
        }
    }

    public boolean isEnableLiving() {
        return this.isLiving;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Reads from the player, so it returns null before the first player exists even when
     * dataSource is set.
     */
    public String getDataSource() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDataSource();
        } else {
            return null;
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Without a player, the position is stored and applied by onPrepared when the next player is
     * ready.
     */
    public void setCurrentPosition(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        } else {
            seekPosition = time;
        }
    }

    public void setEnableGestureHandleVideo(boolean enableGestureHandle) {
        this.gestureEnabled = enableGestureHandle;
    }

    public void setOnPlayerStatusListener(PlayerStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public PlayerStatusListener getOnPlayerStatusListener() {
        return statusListener;
    }

    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * A high-water mark: after playing to 80 s and seeking back to 20 s, it still returns 80,000.
     * Without a player, it returns the last stored value.
     */
    public long getMaxCurrentPosition() {
        if (mediaPlayer == null) {
            return maxPosition;
        }
        if (mediaPlayer.getCurrentPosition() > maxPosition) {
            maxPosition = mediaPlayer.getCurrentPosition();
        }
        return maxPosition;
    }

    public void setMaxCurrentPosition(long position) {
        maxPosition = position;
    }

    public VideoControl getController() {
        return mediaController;
    }

    /**
     * 设置播放地址
     */
    public void setVideoPath(String url) {
        Log.i(TAG, "setVideoPath: ");
        //这个参数 在 真正 开播时候才会为true
        this.isRendering = false;
        if (TextUtils.equals("", dataSource)) {
            this.dataSource = url;
            initTextureView();
            resizeOverlays();
            if (null != mediaController) {
                mediaController.attachTo(this);
            }
        } else {
            this.dataSource = url;
            seekPosition = 0;
            startPlayback();
        }
    }

    // 设置播放控制器
    public void setMediaController(VideoControl mediaController) {
        // Passes extraPath as it is now; a later setExtraPath only updates the field here.
        this.mediaController = mediaController;
        this.mediaController.setExtraPath(extraPath);
    }

    public boolean isPayBlocked() {
        return payBlocked;
    }

    /**
     * Sets the blocking flag before loading, so openPayPage honours it for this source.
     */
    public void playPaidVideo(String dataSource, boolean payBlocked) {
        this.payBlocked = payBlocked;
        setVideoPath(dataSource);
    }

    /**
     * Affects only the current player instance; the values are not stored for later players.
     */
    public void setVolume(float left, float right) {
        if (null != ijkPlayer) {
            ijkPlayer.setVolume(left, right);
        }
    }

    private DownloadShareListener downloadShareListener;

    public void setOnCheckDownAndShareListener(DownloadShareListener listener) {
        this.downloadShareListener = listener;
    }

    /**
     * 分享、下载
     */
    public interface DownloadShareListener {
        void onDownloadClick();

        void onShareClick();
    }
}
