/*
 * Sets up the Android application process. onCreate initialises push, analytics, skinning,
 * networking, media players, floating windows, statistics reporting and dialog callbacks in a set
 * order, and runs some of them only in the main process. The application context is kept in a
 * static field that getInstance, getAppContext and the process-name helper read. The video-player
 * listener keeps state between its start and stop events: it stores through SpHelper whether
 * background audio was playing, and it keeps floatWindowActive. The statistics callback caches the
 * parsed AppConfig across calls, and resetState clears the static ad and log fields.
 */
package com.nordevan.lgd.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSON;
import com.bun.miitmdid.core.JLibrary;
import com.google.gson.Gson;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.chat.ChatApi;
import com.nordevan.lgd.biz.chat.dialog.ApplyAddFriendDialog;
import com.nordevan.lgd.biz.chat.privatechat.PrivateChatManager;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.detail.VideoDetailActivityOld;
import com.nordevan.lgd.biz.pushfloat.PushFloatManager;
import com.nordevan.lgd.biz.qrcode.QrCodeDecoder;
import com.nordevan.lgd.biz.setting.silent.SilentTimeUtil;
import com.nordevan.lgd.biz.skin.SkinViewInflater;
import com.nordevan.lgd.biz.util.NoopLogger;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.CompleteRingChart;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.common.view.Jin10DefaultHeader;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.fmtvlive.module.tvlive.TvLiveActivity;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.onekey.OneKeyLoginManager;
import com.nordevan.lgd.mediacache.CacheManager;
import com.nordevan.lgd.quan.dialog.QuanBlacklistDialog;
import com.nordevan.lgd.quan.dialog.QuanConfirmDialog;
import com.nordevan.lgd.quan.dialog.QuanFriendDeleteDialog;
import com.nordevan.lgd.quan.userinfo.ShareDialog;
import com.nordevan.lgd.skinsupport.SkinHookInflater;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.DrawableSpanUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.PermissionHelper;
import com.nordevan.lgd.support.util.VipManager;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.videofloat.VideoFloatChildView;
import com.nordevan.lgd.videofloat.VideoFloatManager;
import com.nordevan.lgd.videofloat.callback.EventListener;
import com.nordevan.lgd.view.dialog.AppAlertDialog;
import com.nordevan.lgd.view.imagegallery.BitmapEncoderHolder;
import com.nordevan.lgd.view.imagegallery.ClipboardHolder;
import com.nordevan.lgd.view.videoplayer.VideoPlayerManager;
import com.nordevan.lgd.vsplay.cache.BitmapCacheHelper;
import com.nordevan.lgd.vsplay.module.detail.TikTokActivity;
import com.nordevan.statistics.StatisticManager;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends MultiDexApplication so the app can load code split across several dex files;
 * attachBaseContext below also calls MultiDex.install.
 */
public class JinApplication extends MultiDexApplication {
    private static final String logTag = JinApplication.class.getSimpleName();
    /**
     * Stays null until resetState first runs, because no other code in this class assigns it.
     */
    public static StringBuffer logBuffer;
    public static boolean adShown;
    public static SingleAd currentAd;
    public static boolean adLoaded;
    /**
     * A shared static map, so every caller sees the same flags until resetState clears it.
     */
    public static Map<String, Boolean> tagFlags = new HashMap<>();
    /**
     * An instance field, unlike the other ad fields, so it is reached through getInstance; it
     * starts as an empty list.
     */
    private List<SingleAd> adList = new ArrayList<>();
    private AppConfig appConfig;

    public List<SingleAd> getAdList() {
        return adList;
    }

    /**
     * Stores the caller's list reference as it is, so a later resetState empties that same list
     * object.
     */
    public void setAdList(List<SingleAd> adList) {
        this.adList = adList;
    }

    /**
     * Returns the static ad and log fields to their starting values and empties the ad list; it
     * gives logBuffer a new empty buffer instead of null.
     */
    public void resetState() {
        logBuffer = new StringBuffer();
        adShown = false;
        currentAd = null;
        adLoaded = false;
        tagFlags.clear();
        adList.clear();
    }

    /**
     * Set in onCreate to the application context, so the static accessors below can reach a
     * Context from anywhere in the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Returns the stored context cast to this class. It only builds a new instance when nothing
     * has been stored yet, which means before onCreate has run.
     */
    public static JinApplication getInstance() {
        if (appContext == null) {
            appContext = new JinApplication();
        }

        return (JinApplication) appContext;
    }

    /**
     * Looks up a manifest meta-data value for this package; both a missing key and a missing
     * package fall through to the empty string.
     */
    private String readMetaData(String key) {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData.containsKey(key)) {
                return ai.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same lazy fallback as getInstance, but returns the plain Context without casting.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            appContext = new JinApplication();
        }
        return appContext;
    }

    /**
     * Written in the video player's onStart and read in its onStop, so the stop handling relies on
     * a start event having come first.
     */
    private boolean floatWindowActive = false;

    /**
     * Finds this process's name by matching its pid among the running app processes. It uses the
     * static appContext, so it must only be called after onCreate has assigned that field.
     */
    private String getCurrentProcessName() {
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
                try {
                    if (appProcess.pid == android.os.Process.myPid()) {
                        return appProcess.processName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned when no running process matches this pid or the list is unavailable.
        return "";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files during attachBaseContext, before onCreate runs and before
        // any class stored in those files is needed.
        MultiDex.install(this);
    }

    /**
     * From Android P on, WebView data cannot be shared between processes, so any process other
     * than the main one gets a data-directory suffix named after its process.
     */
    private void initWebViewDataDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName();
            if (!getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initWebViewDataDirectory, because getCurrentProcessName reads
        // appContext.
        appContext = getApplicationContext();
        initWebViewDataDirectory();
        // Read from the manifest meta-data and passed to UMConfigure.init below; it becomes the
        // empty string when the key is absent.
        String APP_PUSH_SECRET = readMetaData("UMENG_PUSH_SECRET");
        //友盟初始化
        try {
            // Any exception from this entry call is swallowed, so a failure here does not stop the
            // rest of start-up.
            JLibrary.InitEntry(JinApplication.this);
        } catch (Exception ignored) {
        }
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, APP_PUSH_SECRET);
        MobclickAgent.setCatchUncaughtExceptions(true);
        //获取消息推送代理示例
        PushAgent umPushAgent = PushAgent.getInstance(this);
        // The success callback only logs the device token, and failures are ignored.
        umPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                com.orhanobut.logger.Logger.d("友盟推送注册成功：" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // On a tapped notification, logs the message as an event and opens the main activity
        // route, adding the custom payload, text and title as extras.
        umPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                NoopLogger.reportEvent("友盟推送", DateUtils.today(), DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + ", " + JsonUtils.toJson(uMessage));
                Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/MainActivity");
                // Each extra is added only when its field is non-empty, so the receiving screen
                // must allow any of them to be missing.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(uMessage.custom)) {
                    postcard.withString("jpush_extra", uMessage.custom);
                }
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(uMessage.text)) {
                    postcard.withString("jpush_content", uMessage.text);
                }
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(uMessage.title)) {
                    postcard.withString("jpush_title", uMessage.title);
                }
                // Starts the ARouter navigation to the main activity with whatever extras were
                // attached.
                postcard.navigation();
            }
        });
        //初始化皮肤配置
        skin.support.SkinCompatManager.withoutActivity(this)
                .addHookInflater(new SkinHookInflater())
                .setSkinStatusBarColorEnable(false)
                .setSkinWindowBackgroundEnable(true)
                .addInflater(new skin.support.design.app.SkinMaterialViewInflater())         // Material Design 控件换肤
                .addInflater(new skin.support.constraint.app.SkinConstraintViewInflater())       // ConstraintLayout 控件换肤
                .addInflater(new skin.support.app.SkinAppCompatViewInflater()) // Android v7 包下控件换肤
                .addInflater(new SkinViewInflater())               // 替换控件换肤
                .loadSkin();

        // Sends any RxJava error that has nowhere else to go to the logger. Without a handler,
        // RxJava 2 passes such errors to the thread's uncaught-exception handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new io.reactivex.functions.Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                com.orhanobut.logger.Logger.e(throwable, "未捕获的rxjava异常");
            }

        });
        // Initialises SpHelper before the callbacks below use it, and initialises the other
        // singletons before their getInstance calls later in onCreate.
        SpHelper.init(this);
        RetrofitClient.init(this);
        FmPlayerManager.init(this);
        DatabaseManager.setApplication(this);
        com.lzy.okgo.OkGo.getInstance().init(this);
        JPushInterface.init(this);
        AppContext.getInstance().init(this);
        FloatWindowManager.init(this);
        VideoPlayerManager.init(this);
        // Coordinates video playback with the FM audio player, text-to-speech and the floating
        // windows.
        VideoPlayerManager.getInstance().setListener(new VideoPlayerManager.ManagerListener() {
            @Override
            public void onStart() {
                // Shuts down text-to-speech when a video starts while speech is in progress.
                if (TextToSpeechHelper.isSpeaking()) {
                    TextToSpeechHelper.shutdown();
                }
                // 记录视频开始前音频是否在播放，视频结束后据此恢复
                if (FmPlayerManager.getInstance().isPlaying()) {
                    // Saves whether audio was playing under videoAudioKey so onStop can decide
                    // whether to resume it. The code does not pause the audio here; it calls
                    // startPlayerService.
                    SpHelper.getInstance().putBoolean(videoAudioKey, true);
                    FmPlayerManager.getInstance().startPlayerService();
                } else {
                    SpHelper.getInstance().putBoolean(videoAudioKey, false);
                }
                // Reset on every start so an earlier video's value never carries over; it stays
                // false when no floating window is visible.
                floatWindowActive = false;
                List<FloatWindowBean> list = FloatWindowStore.getVisibleList();
                if (list.size() == 0) {
                    return;
                }
                // The value saved here is what onStop checks before passing the audio source on to
                // the floating window.
                floatWindowActive = FloatWindowStore.hasAlert(list);
                // One visible window of type "2" is hidden unless it is a trade window. Any other
                // mix of windows tells the audio float that playback started, but only when a
                // video screen is on top.
                if (list.size() == 1 && "2".equals(list.get(0).getType())) {
                    if (!list.get(0).isTrade()) {
                        FloatWindowManager.hide();
                    }
                } else {
                    if (AppContext.getInstance().getTopActivity() instanceof VideoDetailActivityOld
                            || AppContext.getInstance().getTopActivity() instanceof TikTokActivity
                            || AppContext.getInstance().getTopActivity() instanceof TvLiveActivity) {
                        FloatWindow.getInstance().getAudioStatusListener().onPlayStarted();
                    }
                }
            }

            @Override
            public void onStop() {
                // Resumes the audio only if onStart recorded that it was playing; the default is
                // false when the key was never written.
                if (SpHelper.getInstance().getBoolean(videoAudioKey, false)) {
                    FmPlayerManager.getInstance().resume();
                }
                // When an alert float was visible at start, a video screen is on top and an audio
                // source exists, the float gets the source back if its data is an AudioDetail or
                // AudioBean. Otherwise the float is told that playback stopped.
                if (floatWindowActive && (AppContext.getInstance().getTopActivity() instanceof VideoDetailActivityOld
                        || AppContext.getInstance().getTopActivity() instanceof TikTokActivity
                        || AppContext.getInstance().getTopActivity() instanceof TvLiveActivity)
                        && FmPlayerManager.getInstance().getSource() != null) {
                    FmPlayerService.Source source = FmPlayerManager.getInstance().getSource();
                    if ((source.getData() instanceof AudioDetail || source.getData() instanceof AudioBean) && FloatWindow.getInstance() != null
                            && FloatWindow.getInstance().getAudioStatusListener() != null)
                        FloatWindow.getInstance().getAudioStatusListener().onSourceChanged(source);
                } else {
                    // With no visible floating window there is nothing to update.
                    if (FloatWindowStore.getVisibleList().size() == 0) {//判断浮窗显示判断是否显示
                        return;
                    }
                    if (FloatWindow.getInstance() != null
                            && FloatWindow.getInstance().getAudioStatusListener() != null) {
                        FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                    }
                }
            }
        });
        // Sets global Calligraphy font settings before the default config is built. The listed
        // custom text views are excluded from font replacement.
        uk.co.chrisjenx.calligraphy.font.FontSettings.typefaceMode = false;
        uk.co.chrisjenx.calligraphy.font.FontSettings.excludes = new String[]{"com.nordevan.lgd.biz.skin.view.SkinQuanEditText", "com.nordevan.lgd.mentions.edit.MentionEditText", "com.nordevan.lgd.biz.skin.view.SkinQuanTextView", "com.nordevan.lgd.quan.view.QuanTextView"};
        // DashBoard and CompleteRingChart get their font through setTypeface because they are
        // custom views. R.attr.fontPath is the attribute that names a font in layouts.
        uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder()
                .addCustomViewWithSetTypeface(DashBoard.class)
                .addCustomViewWithSetTypeface(CompleteRingChart.class)
                .setFontAttrId(R.attr.fontPath)
                .build());

        // These caches and the video float are set up only in the main process; any exception is
        // printed and the rest of onCreate continues.
        if (isMainProcess()) {
            try {
                CacheManager.init(this);
                BitmapCacheHelper.init(this);
                // The event callback hides the video float and opens the full screen that matches
                // openType, passing on the play position and the auto-play flag.
                VideoFloatManager.init(this, new EventListener() {
                    @Override
                    public void onEvent(Context context, int openType, long playTime, boolean autoPlay, String id) {
                        VideoFloatManager.hide();
                        // Landscape and default floats open the video detail route. The id extra
                        // is added only when it is non-empty.
                        if (openType == VideoFloatChildView.TYPE_LANDSCAPE || openType == VideoFloatChildView.TYPE_DEFAULT) {
                            Postcard card = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/VideoDetailActivity")
                                    .withLong("playTime", playTime)
                                    .withBoolean("isPlay", autoPlay)
                                    .withBoolean("isFormVideoFloat", true);
                            if (!StringUtils.isEmpty(id)) {
                                card.withString("id", id);
                            }
                            card.navigation();
                        } else if (openType == VideoFloatChildView.TYPE_TOP) {
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/vsplay/tiktok")
                                        .withLong("playTime", playTime)
                                        .withBoolean("isPlay", autoPlay)
                                        .navigation();
                        } else if (openType == VideoFloatChildView.TYPE_MIDDLE) {
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/vsplay/detail")
                                        .withLong("playTime", playTime)
                                        .withBoolean("isPlay", autoPlay)
                                        .navigation();
                        } else if (openType == VideoFloatChildView.TYPE_CENTER) {
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/tv/main")
                                        .withString("tabType", id)
                                        .withBoolean("isAutoPlay", true)
                                        .withLong("playTime", playTime)
                                        .withBoolean("isPlay", autoPlay)
                                        .navigation();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sets up text-to-speech with looping turned off.
        TTSUtils.init(this);
        TTSUtils.setLooping(false);

        SilentTimeUtil.enableSilentMode(this);
        PushFloatManager.init(this);
        OneKeyLoginManager.getInstance().init(this);

        // The encoder callback runs QR-code decoding on the bitmap and returns the decoded text,
        // not an encoding of the image.
        BitmapEncoderHolder.setEncoder(new BitmapEncoderHolder.BitmapEncoder() {
            @Override
            public String encode(Bitmap bitmap) {
                return QrCodeDecoder.decode(bitmap).getText();
            }
        });

        // A copied link is opened through JumpRouter, which handles the app's own link routing.
        ClipboardHolder.setListener(new ClipboardHolder.ClipboardListener() {
            @Override
            public void onCopy(String link) {
                JumpRouter.openUrl(link);
            }
        });

        // A package name containing "pro" gives "pro_rel"; any other package name gives "rel".
        String stage = getPackageName().contains("pro") ? "pro_" + "rel" : "" + "rel";
        StatisticManager.StatisticConfig statisticConfig = new StatisticManager.StatisticConfig();
        // Sets a session timeout of 60 × 1000 = 60000 ms. The secret ends with the app's version
        // name, so it changes with each release.
        statisticConfig.setDebug(false)
                .setReportEnabled(true)
                .setSessionTimeout(60 * 1000)
                .setInterval(20)
                .setSignKey("sample")
                .setSecret("android_base_" + com.blankj.utilcode.util.AppUtils.getAppVersionName())
                .setAppName(stage)
                .setCallback(new StatisticManager.StatisticCallback() {
                    @Override
                    public void onLog(String event) {

                    }

                    @Override
                    public HashMap<String, String> loadConfig() {
                        // Called each time the config loads. It sets the device-id override first,
                        // then builds the user fields.
                        StatisticManager.getInstance().setDeviceIdOverride(DeviceUid.getId(JinApplication.getInstance()));
                        HashMap<String, String> result = new HashMap<>();
                        // cv is "1" for VIP, "2" for VIP lite and "0" otherwise, and cl falls back
                        // to "0" when no level is found. For example, a logged-in lite user with
                        // uid 1234 and no level gets cv "2", ci "1234", cl "0".
                        if (LoginManager.isLoggedIn()) {
                            if (VipManager.isVip()) {
                                // VIP
                                result.put("cv", "1");
                                result.put("ci", SpHelper.getInstance().getInt("loginUid", 0) + "");
                                int vipLevel = getVipLevel();
                                if (vipLevel != -1) {
                                    result.put("cl", String.valueOf(vipLevel));
                                } else {
                                    result.put("cl", "0");
                                }

                            } else if (VipManager.isVipLite()) {
                                // VIP轻享版
                                result.put("cv", "2");
                                result.put("ci", SpHelper.getInstance().getInt("loginUid", 0) + "");
                                int vipLevel = getVipLevel();
                                if (vipLevel != -1) {
                                    result.put("cl", String.valueOf(vipLevel));
                                } else {
                                    result.put("cl", "0");
                                }

                            } else {
                                // 非VIP
                                result.put("cv", "0");
                                result.put("ci", SpHelper.getInstance().getInt("loginUid", 0) + "");
                                result.put("cl", String.valueOf("0"));
                            }
                        } else {
                            // 非登录
                            result.put("cv", "0");
                            result.put("ci", "");
                            result.put("cl", String.valueOf("0"));
                        }
                        // The token defaults to the empty string when no login token is stored.
                        result.put("token", SpHelper.getInstance().getString("loginToken", ""));
                        String appConfigJson = SpHelper.getInstance().getString("appConfig", "");
                        // Parses the stored AppConfig JSON only on the first call. Later calls
                        // reparse only when the stored JSON differs from the cached object
                        // converted back to JSON with Gson.
                        if (appConfig == null) {
                            appConfig = JSON.parseObject(appConfigJson, AppConfig.class);
                        }
                        if (!appConfigJson.equals(new Gson().toJson(appConfig))) {
                            appConfig = JSON.parseObject(appConfigJson, AppConfig.class);
                        }
                        // filter_json is included only when an AppConfig exists and it carries an
                        // Android statistic section.
                        if (appConfig != null && appConfig.getStatistic_android() != null) {
                            result.put("filter_json", new Gson().toJson(appConfig.getStatistic_android()));
                        }
                        return result;
                    }
                })
                .setHost(AppContext.getInstance().getChannel())
                .setChannel(AppContext.getInstance().getDeviceInfo())
                .setAppId("https://log-agent.sample.example/v1/log");
        // Starts the statistics manager with this config once every setter above has been applied.
        StatisticManager.getInstance().init(this, statisticConfig);
        // Every denied-permission event is handled by showing PermissionHelper's own denied dialog
        // for the current activity.
        PermissionHelper.setCallback(new PermissionHelper.PermissionDeniedCallback() {
            @Override
            public void onDenied(Activity activity, List<String> alertList, List<String> deniedList) {
                PermissionHelper.showDeniedDialog(activity, alertList, deniedList);
            }
        });
        // Initialised here so that the ShareDialog callbacks below can call
        // PrivateChatManager.getInstance.
        PrivateChatManager.init();

        // The share dialog's friend and blacklist buttons are handled here; each path dismisses
        // the share dialog once its action finishes.
        ShareDialog.setListener(new ShareDialog.ShareDialogListener() {
            @Override
            public void onFriendClick(final DialogFragment fragment, View view, boolean isFriend, final String uid, String nick) {
                // For a friend, a delete-confirmation dialog opens. On confirm, loadChat runs for
                // the numeric uid and the share dialog closes when its result arrives.
                if (isFriend) {
                    // 好友，点击后删除该好友
                    QuanFriendDeleteDialog dialog = QuanFriendDeleteDialog.newInstance(nick,
                            new QuanConfirmDialog.ConfirmClickListener() {
                                @Override
                                public void onConfirm() {
                                    PrivateChatManager.getInstance().loadChat(NumberUtils.toInt(uid), new PrivateChatManager.ChatListener() {
                                        @Override
                                        public void onChatLoaded(@Nullable ResultBean.DataBean friend, Integer statusCode, boolean tokenExpired) {
                                            super.onChatLoaded(friend, statusCode, tokenExpired);
                                            fragment.dismiss();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    dialog.showDialog(fragment.getChildFragmentManager());
                } else {
                    // 陌生人
                    final ApplyAddFriendDialog dialog = ApplyAddFriendDialog.newInstance(uid);
                    dialog.setPositiveCallback(new AppAlertDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(AppAlertDialog dialog, TextView button) {
                            fragment.dismiss();
                        }
                    });
                    dialog.show(fragment.getChildFragmentManager());
                }
            }

            @Override
            public void onBlacklistClick(final DialogFragment fragment, View view, boolean isBlacklist, final String uid, String nick) {
                // An already blocked user is unblocked at once with value 0, with no confirmation,
                // and the share dialog closes only on success.
                if (isBlacklist) {
                    // 已经拉黑，点击后移除黑名单
                    new ChatApi().setUserBlocked(NumberUtils.toInt(uid), 0)
                            .compose(HttpTransformers.<Object>applySchedulers())
                            .subscribe(new DialogHttpObserver<Object>() {
                                @Override
                                protected void onSuccess(@Nullable Object result) throws Exception {
                                    fragment.dismiss();
                                }
                            });

                } else {
                    // Blocking needs confirmation first, then setUserBlocked is called with value
                    // 1.
                    QuanBlacklistDialog dialog = QuanBlacklistDialog.newInstance(
                            new QuanConfirmDialog.ConfirmClickListener() {
                                @Override
                                public void onConfirm() {
                                    new ChatApi().setUserBlocked(NumberUtils.toInt(uid), 1)
                                            .compose(HttpTransformers.<Object>applySchedulers())
                                            .subscribe(new DialogHttpObserver<Object>() {
                                                @Override
                                                protected void onSuccess(@Nullable Object result) throws Exception {
                                                    fragment.dismiss();
                                                }
                                            });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    dialog.showDialog(fragment.getChildFragmentManager());
                }
            }
        });

    }

    /**
     * Compares the current process name with the package name, ignoring case; a process that
     * cannot be found has name "" and is not treated as the main process.
     */
    private boolean isMainProcess() {
        String processName = readProcessName();
        if (processName == null) {
            return false;
        }
        return processName.equalsIgnoreCase(getPackageName());
    }

    /**
     * Like getCurrentProcessName, but it uses this instance's own system service and catches
     * failures around the whole lookup.
     */
    private String readProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
                    try {
                        if (appProcess.pid == pid) {
                            processName = appProcess.processName;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * The key under which the video listener stores whether audio was playing when the video
     * started.
     */
    private static String videoAudioKey = "video_audio_key";

    /**
     * Reads the stored login info and returns the level of the ucenter VIP entry, or failing that
     * the elite entry. It returns -1 when neither exists or any step throws.
     */
    private int getVipLevel() {
        try {
            // The "loginInfo" preference holds a Base64 string. Once decoded, the bytes are a
            // serialized ResultBean.DataBean object.
            byte[] mobileBytes = Base64.decode(PreferenceUtils.getString(appContext,
                    "loginInfo", null)
                    , Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            ResultBean.DataBean userInfo = ((ResultBean.DataBean) ois.readObject());
            if (userInfo.getVip_info() != null) {
                if (userInfo.getVip_info().getUcenter_vip() != null) {
                    return userInfo.getVip_info().getUcenter_vip().getLevel();
                } else if (userInfo.getVip_info().getUcenter_elite() != null) {
                    return userInfo.getVip_info().getUcenter_elite().getLevel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    static {
        // The static initializer runs when this class is loaded, before onCreate, so every refresh
        // layout created later gets Jin10DefaultHeader as its default header.
        Jin10RefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public com.scwang.smartrefresh.layout.api.RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new Jin10DefaultHeader(context);
            }
        });
    }
}
