/*
 * Sets up a single floating video player for the app and offers static calls to play, show and
 * hide it and to save its playback position. init creates the manager once, and only in the main
 * process does createFloat register one float item with FloatRegistry, filtered by a fixed list of
 * activity names. The ViewListener it installs hands each created activity to the child view,
 * resumes playback on resume, pauses it on pause, and snaps the float when a listed activity is
 * destroyed. The inflated child view is kept in a static field, so play, hide, show and the click
 * handler need createFloat to have inflated it. getPlayTime has no null check and needs it as
 * well.
 */
package com.nordevan.lgd.videofloat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.videofloat.R;
import com.nordevan.lgd.videofloat.callback.EventListener;
import com.nordevan.lgd.videofloat.callback.ItemListener;
import com.nordevan.lgd.videofloat.callback.ViewListener;

import java.util.Arrays;
import java.util.List;

public class VideoFloatManager {
    private final Application application;
    /**
     * Last type given to play; passed to the click handler so it knows which kind of float was
     * tapped.
     */
    private static int floatType;

    private static VideoFloatManager instance;

    /**
     * Doubles as the float view's id, so every FloatRegistry lookup here uses this value.
     */
    private static final int layoutId = R.layout.video_float_root_view;

    private static boolean initialized = false;
    private static VideoFloatChildView childView;
    /**
     * Cleared by play for any type other than landscape or center.
     */
    public static ItemListener factory;
    private static EventListener clickHandler;
    public static boolean enabled;
    public static String playTimeKey = "video_float_play_time_key";
    private static boolean keepPlaying = true;
    private static String sourceName = "";

    /**
     * The manager is built only on the first call, but the handler is replaced on every call.
     */
    public static void init(Application application, EventListener handler) {
        if (instance == null) {
            instance = new VideoFloatManager(application);
        }
        clickHandler = handler;
    }

    public static void destroy() {
        try {
            // When nothing is registered, findView returns null; the resulting exception is caught
            // and ignored.
            FloatRegistry.findView(layoutId).restorePosition();
        } catch (Exception ig) {}
    }


    private VideoFloatManager(Application application) {
        this.application = application;
        setupIfMainProcess();
    }


    /**
     * Exact class names with no "*" patterns; FloatRegistry checks them on activity destroy to
     * call reset.
     */
    public static List<String> excludedActivities =
                Arrays.asList("com.nordevan.lgd.biz.market.detail.MarketDetailActivity",
                                "com.nordevan.LanSpaceActivity");


    /**
     * In any other process the registry is never set up, so the static controls find no view and
     * do nothing.
     */
    private void setupIfMainProcess() {
        if (isMainProcess()) {
            createFloat();
        }
    }

    ViewListener callback = new ViewListener() {
        @Override
        public void attachView(Activity referrer, View v) {
            if (childView != null) {
                // Called from onActivityCreated, so the child view always holds the most recently
                // created activity.
                childView.setVideoPlayerActivity(referrer);
            }
        }

        @Override
        public void detachView(Activity referrer, View v) {
            if (childView != null) {
                childView.resumePlayer();
            }
        }

        @Override
        public void updateView(Activity referrer, View v) {
            if (childView != null) {
                childView.pausePlayer();
            }
        }

        @Override
        public void reset() {
            // Snaps only while the float is visible; findView is not null here, because a visible
            // view with this id exists.
            if (VideoFloatManager.isShowing()) {
                VideoFloatView view = FloatRegistry.findView(layoutId);
                view.snapIfNeeded();
            }
        }
    };

    private void createFloat() {
        // setCallback must follow register because it writes into the registry instance that
        // register creates. Each ViewConfig is built before being added, and the final build
        // creates the views through VideoFloatContainer. Movable is false, so the float starts
        // invisible and appears only through showView. It sits at the right, 80dp from the top,
        // and the names listed are its activity filter.
        FloatRegistry.register(application)
                .setCallback(callback)
                .addItem(ViewConfig.builder().setLayoutId(layoutId)
                        .setViewFactory(new ViewFactory() {
                            @Override
                            public View createView(LayoutInflater inflater, ViewGroup parent) {
                                // attachToRoot is false because VideoFloatContainer adds the
                                // returned view to the float itself.
                                View view = inflater.inflate(R.layout.video_float_root_view, parent, false);
                                // Kept statically so the static play and hide controls can reach
                                // the player.
                                childView = (VideoFloatChildView) view.findViewById(R.id.video_float_child);
                                return view;
                            }
                        })
                        .setGravity(Gravity.RIGHT)
                        .setMargins(ViewUtils.dp2px(0), ViewUtils.dp2px(80), ViewUtils.dp2px(0), ViewUtils.dp2px(0))
                        .setMovable(false)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (clickHandler != null) {
                                    // Clicks are ignored when init received no handler. The
                                    // position is saved before the handoff so the receiver can
                                    // read it through getPlayTime.
                                    savePlayTime(childView.getCurrentPosition());
                                    clickHandler.onEvent(v.getContext(), floatType, childView.getCurrentPosition(), keepPlaying, sourceName);
                                }
                            }
                        })
                        .build()
                )
                .addActivityNames(
                        "com.nordevan.lgd.splash.SplashActivity",
                        "com.nordevan.lgd.splash.advert.AdvertActivity",
                        "com.nordevan.lgd.biz.SurveyActivity",
                        "com.nordevan.lgd.view.imagegallery.ImageGallery",
                        "com.nordevan.VideoActivity",
                        "com.nordevan.lgd.vsplay.module.detail.TikTokActivity",
                        "com.nordevan.lgd.biz.news.detail.VideoDetailActivity",
                        "com.nordevan.lgd.vsplay.module.detail.VSVideoDetailActivity",
                        "com.nordevan.lgd.biz.download.FullscreenVideoActivity",
                        "com.nordevan.lgd.fmtvlive.module.tvlive.TvLiveActivity",
                        "com.nordevan.lgd.update.UpdateActivity"
                )
                .build();
    }

    private boolean isMainProcess() {
        String processName = getProcessName();
        // getProcessName returns "" when no matching entry is found, and that never matches the
        // package name.
        return processName != null && processName.equalsIgnoreCase(application.getPackageName());
    }

    private String getProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches this process's pid among the running processes; the main process is named after
        // the package.
        for (ActivityManager.RunningAppProcessInfo appProcess :  mActivityManager.getRunningAppProcesses()) {
            try {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static void play(Activity referrer,
                            String path,
                            long playTime,
                            int type,
                            float speed,
                            boolean keepPlaying,
                            String sourceName,
                            boolean play) {
        // While the float is visible, a new path is ignored and only showView runs again.
        if (isShowing()) {
        } else {
            if (childView != null) {
                // Any type other than landscape or center drops the shared ItemListener.
                if (type != VideoFloatChildView.TYPE_LANDSCAPE && type != VideoFloatChildView.TYPE_CENTER) {
                    factory = null;
                }
                VideoFloatManager.floatType = type;
                VideoFloatManager.keepPlaying = keepPlaying;
                if (play) {
                    // When play is true, playback restarts: a playTime of 5000 becomes 0.
                    playTime = 0;
                }
                VideoFloatManager.sourceName = sourceName;
                childView.playVideo(referrer, path, playTime, type, speed, keepPlaying, play);
            }
        }
        // Runs in both branches, making the float visible and adding it to the content view if an
        // activity is resumed.
        FloatRegistry.showView(layoutId);
    }

    public static void play(Activity referrer,
                            String path,
                            long playTime,
                            int type,
                            float speed,
                            boolean keepPlaying,
                            String sourceName) {
        // Passing play as false keeps the playTime given by the caller.
        play(referrer, path, playTime, type, speed, keepPlaying, sourceName, false);
    }

    /**
     * Shows the float only if a player exists; otherwise hide, which returns at once when the
     * float is already hidden.
     */
    public static void show() {
        if (childView != null && childView.getVideoPlayer() != null) {
            FloatRegistry.showView(layoutId);
        } else {
            hide();
        }
    }

    public static boolean isShowing() {
        return FloatRegistry.isViewVisible(layoutId);
    }

    public static void hide() {
        // Nothing is saved or destroyed when the float is already hidden.
        if (!isShowing()) {
            return;
        }
        if (childView != null) {
            // The position is saved before destroyPlayer so it is read from the live player.
            savePlayTime(childView.getCurrentPosition());
            childView.destroyPlayer();
        }
        FloatRegistry.hideView(layoutId);
    }

    public static String getVideoPath() {
        if (childView != null) {
            return childView.getVideoPath();
        }
        // Returns "" when the child view was never inflated.
        return "";
    }

    public static void savePlayTime(long playTime) {
        if (childView == null) {
            return;
        }
        // Uses the same "video_float" preferences file that ViewUtils uses for locations; apply
        // writes in the background.
        childView.getContext().getSharedPreferences("video_float", Context.MODE_PRIVATE)
                .edit()
                .putLong(VideoFloatManager.playTimeKey, playTime)
                .apply();
    }

    public static long getPlayTime() {
        long time = childView.getContext().getSharedPreferences("video_float", Context.MODE_PRIVATE)
                .getLong(VideoFloatManager.playTimeKey, 0);
        return time;
    }
}
