/*
 * Shows a splash advert, either a local video or a local image whose path comes from preferences,
 * with a countdown, an optional skip control and a sound toggle, and then routes to the main
 * screen. onCreate reads the extras that start() packs and sets up the views. If the file is
 * missing or the type is unknown, it moves straight on. countdownAnimator is shared by the video
 * listeners, the image branch, both click handlers and onDestroy. The activity finishes itself
 * only when an ARouter navigation reports arrival. HideHandler hides a covering layout shortly
 * after the advert content appears.
 */
package com.nordevan.lgd.splash.advert;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.bangscreenutil.BangScreenUtil;
import com.nordevan.lgd.bean.SplashAdBean;
import com.nordevan.lgd.common.activity.BaseActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.splash.R;
import com.nordevan.lgd.splash.util.AdStatistics;
import com.nordevan.lgd.splash.util.DeviceUtil;
import com.nordevan.lgd.splash.util.ImageLoadUtil;
import com.nordevan.lgd.splash.util.view.ADVideoView;
import com.nordevan.lgd.splash.util.view.AnimationTextView;
import com.nordevan.statistics.EventReporter;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdvertActivity extends BaseActivity implements AdvertContract.AdvertViewContract {
    /**
     * Either "opening_video" or "opening_image" selects a display branch in onCreate; any other
     * value skips straight to the main screen.
     */
    private String type;
    private ADVideoView advertVideo;
    private ImageView advertImage;
    private boolean showAdTag;
    private ImageView openToggle;
    private TextView hintView;
    private View adLayoutView;
    private ConstraintLayout adLayout;
    private FrameLayout adContainer;
    private String tempText = "";
    private ConstraintLayout skipLayout;
    private AnimationTextView animTextView;
    private String adId;
    private boolean canSkip;
    private SplashAdBean.DataBean.ExtrasBean extrasBean;
    private AdvertPresenter presenter;
    private int delaySec;
    private HashMap<String, Object> extraParams = new HashMap<>();
    private int showSec;
    /**
     * Starts false to match the player being muted in onPrepared, so the first tap on the toggle
     * turns sound on.
     */
    private boolean soundOn;
    private HideHandler hideHandler;
    private String jumpUrl;
    private String localAdUrl = "";
    /**
     * Set by startCountdown in either branch; nulled after a click or in onDestroy so later
     * listener code can tell that the countdown was abandoned.
     */
    private ValueAnimator countdownAnimator = null;
    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private boolean finished = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advert;
    }

    public static void start(
            AppCompatActivity context,
            String type,
            String adId,
            SplashAdBean.DataBean.ExtrasBean extrasBean,
            String jumpUrl,
            String uploadId,
            String from) {
        // onCreate reads back only type, id, extrasBean and adJumpUrl. extrasBean must be non-null
        // because onCreate dereferences it straight away.
        Intent intent = new Intent(context, AdvertActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", adId);
        intent.putExtra("extrasBean", extrasBean);
        intent.putExtra("adJumpUrl", jumpUrl);
        intent.putExtra("from", uploadId);
        intent.putExtra("url", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d("运行" + getClass().getName() + "" + System.currentTimeMillis());

        presenter = new AdvertPresenter(this);
        BangScreenUtil.getInstance().adapt( getWindow(), this);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).transparentNavigationBar().init();
        advertImage = (ImageView) findViewById(R.id.advert_img);
        advertVideo = (ADVideoView) findViewById(R.id.advert_video);
        animTextView = (AnimationTextView) findViewById(R.id.anim_text_view);
        openToggle = (ImageView) findViewById(R.id.img_open);
        hintView = (TextView) findViewById(R.id.tv_hint);
        adLayoutView = findViewById(R.id.ad_ly);
        adLayout = (ConstraintLayout) findViewById(R.id.ly);
        adContainer = (FrameLayout) findViewById(R.id.fl);
        type = getIntent().getStringExtra("type");
        adId = getIntent().getStringExtra("id");
        extrasBean = getIntent().getParcelableExtra("extrasBean");
        // If the launch intent carried no extrasBean, getParcelableExtra returns null and this
        // call throws.
        canSkip = extrasBean.isCan_skip();
        showAdTag = extrasBean.isShow_ad_tag();
        // A missing or non-numeric value becomes 0, and a zero delay later makes startCountdown
        // receive -1.
        delaySec = parseSeconds(extrasBean.getDelay_sec());
        showSec = parseSeconds(extrasBean.getShow_sec());

        jumpUrl = getIntent().getStringExtra("adJumpUrl");
        // Stores this page's name as the web referer before any jump to the web page can happen.
        SpHelper.getInstance().putString("web_referer", "开屏广告页");

        // A click listener makes the view clickable, so taps on it are consumed and never reach
        // the views underneath.
        adLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /* 声音开关点击事件 */
        openToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundOn = !soundOn;
                if (soundOn) {

                    openToggle.setImageResource(R.drawable.splash_open);
                    enableSound(advertVideo.getmMediaPlayer());

                } else {
                    openToggle.setImageResource(R.drawable.splash_close);
                    disableSound(advertVideo.getmMediaPlayer());
                }
            }
        });

        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops pending work and removes the countdown listeners before cancelling.
                // ValueAnimator.cancel also fires onAnimationEnd, and the end listener would
                // otherwise start a second navigation to the main screen.
                disposables.dispose();
                if (countdownAnimator != null) {
                    countdownAnimator.removeAllListeners();
                    countdownAnimator.cancel();
                    countdownAnimator = null;
                }
                HashMap<String, Object> operateParam = new HashMap<>();
                operateParam.put("url", jumpUrl);
                operateParam.put("id", adId);
                operateParam.put("type", type);
                new EventReporter.EventBuilder().setPath(null).setPageName("开屏广告页")
                        .setOperateName(1).setOperateType("点击")
                        .setOperateParams(operateParam).send();
                SessionModule.instance().sendLogSelectFunc("开屏广告");
                AdStatistics.report(AdvertActivity.this.adId, AdvertActivity.this.extrasBean, 1);
                // With no jump URL, a click only leaves for the main screen. Otherwise the main
                // screen is opened first and the web page is stacked on top, and this activity
                // finishes once the web page arrives.
                if (TextUtils.isEmpty(jumpUrl)) {
                    isGoogleChannel();
                } else {
                    ARouter.getInstance().build("/app/MainActivity").navigation();
                    ARouter.getInstance()
                        .build("/app/WebActivity")
                        .withString("url", jumpUrl)
                        .withString("JStatisticPath", "开屏广告")
                        .navigation(AdvertActivity.this, new NavigationCallback() {

                            @Override
                            public void onFound(Postcard postcard) {

                            }

                            @Override
                            public void onLost(Postcard postcard) {

                            }

                            @Override
                            public void onArrival(Postcard postcard) {
                                goBack();
                            }

                            @Override
                            public void onInterrupt(Postcard postcard) {

                            }
                        });
                }
            }
        });

        if (showAdTag) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }

        // Holds adLayout weakly; message 0 hides it, and both branches below post that message
        // after a short delay.
        hideHandler = new HideHandler(adLayout);

        skipLayout = (ConstraintLayout) findViewById(R.id.cy);

        // Defaults to "", and fileExists("") is false, so a missing preference takes the early
        // exit below.
        localAdUrl = SpHelper.getInstance().getString("new_splash_local_ad_url", "");
        if (canSkip) {
            animTextView.setVisibility(View.VISIBLE);
        } else {
            animTextView.setVisibility(View.GONE);
        }

        // After this, onCreate returns without entering the type branches below.
        if (!fileExists(localAdUrl)) {
            // With no file there is nothing to show, so the saved ad entry is blanked and the
            // activity routes to the main screen. Because onCreate returns here, the skip listener
            // at the end of this method is never set.
            Logger.d("广告", "视频被意外删除");
            SpHelper.getInstance().putString("new_splash_ad_beam", "");
            isGoogleChannel();
            return;
        }
        if ("opening_video".equals(type)) {
            hintView.setVisibility(View.VISIBLE);
            advertImage.setVisibility(View.GONE);
            openToggle.setVisibility(View.VISIBLE);
            advertVideo.setVisibility(View.VISIBLE);

            advertVideo.setVideoURI(Uri.parse(localAdUrl));
            advertVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //读取媒体文件真实播放时长
                    int time = toSeconds(advertVideo.getCurrentPosition());
                    // toSeconds keeps only the seconds within a minute; for example, a position of
                    // 65,000 ms becomes 65 % 60 = 5.
                    reportAdEvent(0, time + "", 0, 0);
                    isGoogleChannel();
                }
            });

            advertVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int error_what, int extra) {
                    isGoogleChannel();
                    // Returning false lets MediaPlayer go on to invoke the completion listener
                    // after the error.
                    return false;
                }
            });

            advertVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Every playback starts muted, which agrees with soundOn starting as false.
                    disableSound(mediaPlayer);
                    // A delay of 0, including an unparsable one, is passed as -1 instead.
                    if (delaySec != 0) {
                        countdownAnimator = animTextView.startCountdown(showSec, delaySec);
                    } else {
                        countdownAnimator = animTextView.startCountdown(showSec, -1);
                    }
                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                            // The countdown-end listener is attached only once the first frame
                            // renders. countdownAnimator was set in onPrepared above, unless a
                            // click has cleared it since.
                            if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                // Hides the cover 100 ms after the first video frame is drawn, so
                                // the cover stays up while the video prepares.
                                hideHandler.sendEmptyMessageDelayed(0, 100);
                                if (countdownAnimator == null) {
                                    return true;
                                }
                                countdownAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        isGoogleChannel();
                                    }
                                });
                                return true;
                            }
                            // All other info codes are reported as not handled.
                            return false;
                        }
                    });
                }
            });
        } else if ("opening_image".equals(type)) {
            // Unlike the video branch, the image branch does not set up the sound toggle.
            advertImage.setVisibility(View.VISIBLE);
            advertVideo.setVisibility(View.GONE);
            File file = new File(localAdUrl);
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            // Sizes the image from the screen width: 4:3 on tablets and 16:9 otherwise. The
            // division runs first, so a width of 1000 gives 1000 / 9 = 111, and 111 * 16 = 1776; a
            // tablet width of 1200 gives 1200 / 3 * 4 = 1600.
            int screenHeight = DeviceUtil.isTablet(this) ? screenWidth / 3 * 4 : screenWidth / 9 * 16;
            ImageLoadUtil.loadImage(file, advertImage, screenWidth, screenHeight);
            hideHandler.sendEmptyMessageDelayed(0, 300);
            if (delaySec != 0) {
                countdownAnimator = animTextView.startCountdown(showSec, delaySec);
            } else {
                countdownAnimator = animTextView.startCountdown(showSec, -1);
            }
            // Here the end listener is attached at once, whereas the video branch waits for the
            // first rendered frame.
            countdownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isGoogleChannel();
                }
            });
        } else {
            isGoogleChannel();
        }

        animTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the text is all digits the click is ignored, so skipping works only once
                // the text is something other than a number. Because "[0-9]*" also matches "",
                // empty text blocks skipping too.
                if (isNumeric(animTextView.getText().toString())) {
                    return;
                }

                // Video ads report how far playback actually got; image ads report the configured
                // showSec.
                if ("opening_video".equals(type)) {
                    //读取媒体文件真实播放时长
                    int time = toSeconds(advertVideo.getCurrentPosition());
                    reportAdEvent(1, time + "", 0, 0);
                } else {
                    reportAdEvent(1, showSec + "", 0, 0);
                }
                HashMap<String, Object> operateParam = new HashMap<>();
                operateParam.put("url", jumpUrl);
                operateParam.put("id", adId);
                operateParam.put("type", type);
                new EventReporter.EventBuilder().setPath(null).setPageName("开屏广告页")
                        .setOperateName(1).setOperateType("跳过")
                        .setOperateParams(operateParam).send();
                AdStatistics.report(adId, extrasBean, 0);
                isGoogleChannel();
            }
        });
    }

    /**
     * Integer.valueOf does not trim and throws on null, so null, "", " 5" and "5s" all yield 0,
     * while "5" yields 5.
     */
    public int parseSeconds(String seconds){
        try {
            return Integer.valueOf(seconds);
        } catch (Exception e){
            return 0;
        }
    }

    public void reportAdEvent(int type, String time, int adShow, int adClick) {
    }

    /**
     * Routes to the main screen and finishes this activity only on arrival. onLost and onInterrupt
     * do nothing, so if the route fails the activity stays open.
     */
    public void isGoogleChannel() {
        ARouter.getInstance().build("/app/MainActivity").navigation(AdvertActivity.this, new NavigationCallback() {
                @Override
                public void onFound(Postcard postcard) {

                }
                @Override
                public void onLost(Postcard postcard) {

                }

                @Override
                public void onArrival(Postcard postcard) {
                    goBack();
                }

                @Override
                public void onInterrupt(Postcard postcard) {

                }
            });

    }

    //启用声音
    public void enableSound(MediaPlayer mediaPlayer) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // MediaPlayer volume is a 0.0 to 1.0 scale on top of the stream volume, so 1.0 plays at
        // the current music-stream level.
        mediaPlayer.setVolume(1.0f, 1.0f);
    }

    //静音
    public void disableSound(MediaPlayer mediaPlayer) {
        mediaPlayer.setVolume(0.0f, 0.0f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Makes getSystemService hand back the application context's AudioManager instead of one
        // bound to this activity's context; every other service goes through the normal lookup.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                //音频服务改从 ApplicationContext 获取
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    /**
     * Any exception, such as the NullPointerException new File(null) throws, counts as a missing
     * file. An empty path also gives false.
     */
    public boolean fileExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public void goBack() {
        finish();
    }

    /**
     * Drops whole minutes: 125,000 ms becomes 125 % 60 = 5.
     */
    private int toSeconds(int time) {
        return (time / 1000) % 60;
    }

    /**
     * Static and holding the layout only weakly, so a queued hide message does not keep the layout
     * reachable. onDestroy also removes any pending messages.
     */
    static class HideHandler extends Handler {
        WeakReference<ConstraintLayout> view;

        HideHandler(ConstraintLayout view) {
            this.view = new WeakReference<ConstraintLayout>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ConstraintLayout layout = view.get();
            // Only message code 0 hides the layout, and it does nothing once the layout has been
            // collected.
            if (layout != null && msg.what == 0) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    //判斷是否是数字
    public boolean isNumeric(String str) {
        // matches() needs the whole string to be digits: "12" is true, "1s" is false, and "" is
        // true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video when the screen returns to the foreground, paired with the pause in
        // onPause.
        advertVideo.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        advertVideo.pause();
    }

    @Override
    protected void onDestroy() {
        hideHandler.removeCallbacksAndMessages(null);
        presenter.clearDisposables();
        // As in the container click, listeners are removed before cancel so the end callback
        // cannot navigate while the activity is being torn down.
        if (countdownAnimator != null) {
            countdownAnimator.removeAllListeners();
            countdownAnimator.cancel();
            countdownAnimator = null;
        }
        if (advertVideo != null) {
            advertVideo.release();
        }
        disposables.dispose();
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }

    @Override
    public void onPageTitleSet(String title) {
        super.onPageTitleSet(title);
    }

}
