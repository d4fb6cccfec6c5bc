/*
 * Keeps one facade, in the app's main process only, that starts and binds FmPlayerService and
 * forwards playback commands and queries to its PlayerBinder. Listeners of six kinds are stored
 * here, each as a single primary slot plus a list, so they can be attached to the binder at once
 * when it exists, or replayed by registerStoredListeners when the ServiceConnection delivers it.
 * init must run first: getInstance returns null before that and in other processes. Until the
 * connection arrives, every command logs and does nothing, and queries return false, 0, null or an
 * empty list.
 */
package com.nordevan.lgd.fmplayer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.danikula.videocache.CacheListener;

import java.util.ArrayList;
import java.util.List;

/**
 * music 播放类
 */
public class FmPlayerManager {
    private static final String T_AG = "b";
    /**
     * Assigned only inside init, and only when the current process is the main one, so callers of
     * getInstance must allow for null.
     */
    private static FmPlayerManager instance;

    // 进度监听器
    private FmPlayerService.ProgressListener primarySourceListener;
    /**
     * Each listener kind has a primary slot and a list; add methods do remove-then-add so an
     * object sits in the list at most once.
     */
    private List<FmPlayerService.ProgressListener> sourceListeners = new ArrayList<>();
    // 播放状态监听
    private FmPlayerService.PlayerStateListener primaryPlayStateListener;
    private List<FmPlayerService.PlayerStateListener> playStateListeners = new ArrayList<>();
    // 错误监听
    private FmPlayerService.PlayStateListener primaryErrorListener;
    private List<FmPlayerService.PlayStateListener> errorListeners = new ArrayList<>();
    // 完成监听
    private FmPlayerService.PreparedListener primaryCompletionListener;
    private List<FmPlayerService.PreparedListener> completionListeners = new ArrayList<>();
    // 缓冲监听
    private FmPlayerService.SourceChangeListener primaryBufferListener;
    private List<FmPlayerService.SourceChangeListener> bufferListeners = new ArrayList<>();
    // 缓存监听
    private CacheListener primaryCache;
    private List<CacheListener> cacheListeners = new ArrayList<>();
    // service callback
    private ServiceCallback serviceCallback;
    private List<ServiceCallback> serviceCallbacks = new ArrayList<>();

    /**
     * The instance == null guard turns repeated calls into no-ops. The service is bound before
     * FmPlaybackManager.init runs.
     */
    public static void init(Application application) {
        if (instance == null && isMainProcess(application)) {
            Log.i(T_AG, "init: ");
            instance = new FmPlayerManager(application);
            instance.bindService();
            // Unregistering first means the same callbacks object is never registered twice with
            // the Application.
            application.unregisterActivityLifecycleCallbacks(instance.activityLifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(instance.activityLifecycleCallbacks);
            FmPlaybackManager.init(application);
        }
    }

    public static FmPlayerManager getInstance() {
        return instance;
    }

    /**
     * Null until onServiceConnected supplies it and again after unbind; every forwarding method
     * below checks it before use.
     */
    private FmPlayerService.PlayerBinder binder;
    private Context context;
    /**
     * Holds activities that have been created and not yet destroyed, maintained by the lifecycle
     * callbacks below.
     */
    private List<Activity> activities = new ArrayList<>();

    public FmPlayerManager(Context context) {
        this.context = context;
    }

    /**
     * startService comes before bindService with BIND_AUTO_CREATE, so the service is started as
     * well as bound and does not depend only on this binding to stay alive. Any exception is
     * printed and swallowed, which leaves binder null until a later resumed activity retries.
     */
    public void bindService() {
        try {
            Intent intent = new Intent(context, FmPlayerService.class);
            context.startService(intent);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.v(T_AG, "页面生命周期回调 Resumed, mInstance: " + instance + ", mBinder: " + binder + ", mContext: " + context + ", " + activity);
            // Retries the bind whenever an activity comes to the foreground while no binder is
            // held, so a failed or cleared connection recovers without a restart.
            if (binder == null) {
                bindService();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Drops the activity so the list only counts live screens.
            activities.remove(activity);
            if (activities.isEmpty()) {
                isPaused();
            }
        }
    };

    /**
     * Detaches every stored listener, primaries and list entries of all six kinds, from the binder
     * but keeps them in the fields, so the next connection re-attaches them through
     * registerStoredListeners. Clearing binder afterwards turns every forwarding method into a
     * logged no-op.
     */
    public void unbind() {
        if (binder != null) {
            // playState
            binder.removeStateListener(primaryPlayStateListener);
            for (FmPlayerService.PlayerStateListener listener : playStateListeners) {
                binder.removeStateListener(listener);
            }
            // errorState
            binder.removePlayStateListener(primaryErrorListener);
            for (FmPlayerService.PlayStateListener listener : errorListeners) {
                binder.removePlayStateListener(listener);
            }
            // completion
            binder.removePreparedListener(primaryCompletionListener);
            for (FmPlayerService.PreparedListener listener : completionListeners) {
                binder.removePreparedListener(listener);
            }
            // source progress
            binder.removeProgressListener(primarySourceListener);
            for (FmPlayerService.ProgressListener listener : sourceListeners) {
                binder.removeProgressListener(listener);
            }
            // buffer update
            binder.removeSourceChangeListener(primaryBufferListener);
            for (FmPlayerService.SourceChangeListener listener : bufferListeners) {
                binder.removeSourceChangeListener(listener);
            }
            // cache update
            binder.removeCacheListener(primaryCache);
            for (CacheListener listener : cacheListeners) {
                binder.removeCacheListener(listener);
            }
        }
        context.unbindService(serviceConnection);
        binder = null;
    }

    /**
     * Called only from onServiceConnected, right after binder is set, so binder is non-null here.
     * Primary slots are null-checked because they may be unset; list entries are added as they
     * stand. Within each kind the primary is attached before the list entries.
     */
    private void registerStoredListeners() {
        if (primaryPlayStateListener != null) {
            binder.addStateListener(primaryPlayStateListener);
        }
        for (FmPlayerService.PlayerStateListener listener : playStateListeners) {
            binder.addStateListener(listener);
        }
        if (primaryErrorListener != null) {
            binder.addPlayStateListener(primaryErrorListener);
        }
        for (FmPlayerService.PlayStateListener listener : errorListeners) {
            binder.addPlayStateListener(listener);
        }
        if (primaryCompletionListener != null) {
            binder.addPreparedListener(primaryCompletionListener);
        }
        for (FmPlayerService.PreparedListener listener : completionListeners) {
            binder.addPreparedListener(listener);
        }
        if (primarySourceListener != null) {
            binder.addProgressListener(primarySourceListener);
        }
        for (FmPlayerService.ProgressListener listener : sourceListeners) {
            binder.addProgressListener(listener);
        }
        if (primaryBufferListener != null) {
            binder.addSourceChangeListener(primaryBufferListener);
        }
        for (FmPlayerService.SourceChangeListener listener : bufferListeners) {
            binder.addSourceChangeListener(listener);
        }
        if (primaryCache != null) {
            binder.addCacheListener(primaryCache);
        }
        for (CacheListener listener : cacheListeners) {
            binder.addCacheListener(listener);
        }
    }

    /**
     * Lets outside code learn when the PlayerBinder becomes available or the service connection is
     * lost, receiving the binder itself on connect.
     */
    public interface ServiceCallback {
        void onServiceConnected(FmPlayerService.PlayerBinder binder);

        void onServiceDisconnected();
    }

    public void setServiceCallback(ServiceCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    /**
     * Replaces the primary progress slot; when already bound the new listener is attached
     * immediately, otherwise it waits for the next connection.
     */
    public void setSourceListener(FmPlayerService.ProgressListener listener) {
        primarySourceListener = listener;
        if (binder != null) {
            binder.addProgressListener(primarySourceListener);
        }
    }

    /**
     * Example: list [A, B], addSourceListener(A) gives [B, A]; the binder is also given A when
     * bound.
     */
    public void addSourceListener(FmPlayerService.ProgressListener listener) {
        sourceListeners.remove(listener);
        sourceListeners.add(listener);
        if (binder != null) {
            binder.addProgressListener(listener);
        }
    }

    /**
     * Clears the listener from the list and, if it is the same object, from the primary slot, so a
     * later reconnect will not register it again.
     */
    public void removeSourceListener(FmPlayerService.ProgressListener listener) {
        sourceListeners.remove(listener);
        if (primarySourceListener == listener) {
            primarySourceListener = null;
        }
        if (binder != null) {
            binder.removeProgressListener(listener);
        }
    }

    /**
     * Detaches the previous primary from the binder before storing and attaching the new one, so
     * at most one primary state listener is attached through this slot.
     */
    public void setPlayStateListener(FmPlayerService.PlayerStateListener listener) {
        if (binder != null && primaryPlayStateListener != null) {
            binder.removeStateListener(primaryPlayStateListener);
        }
        primaryPlayStateListener = listener;
        if (binder != null) {
            binder.addStateListener(primaryPlayStateListener);
        }
    }

    public void addPlayStateListener(FmPlayerService.PlayerStateListener listener) {
        playStateListeners.remove(listener);
        playStateListeners.add(listener);
        if (binder != null) {
            binder.addStateListener(listener);
        }
    }

    /**
     * Same pattern as removeSourceListener: list, identity-matched primary slot, then the binder
     * if bound.
     */
    public void removePlayStateListener(FmPlayerService.PlayerStateListener listener) {
        playStateListeners.remove(listener);
        if (primaryPlayStateListener == listener) {
            primaryPlayStateListener = null;
        }
        if (binder != null) {
            binder.removeStateListener(listener);
        }
    }

    /**
     * Stores the primary error listener and attaches it at once when bound.
     */
    public void setErrorListener(FmPlayerService.PlayStateListener listener) {
        primaryErrorListener = listener;
        if (binder != null) {
            binder.addPlayStateListener(primaryErrorListener);
        }
    }

    public void addErrorListener(FmPlayerService.PlayStateListener listener) {
        errorListeners.remove(listener);
        errorListeners.add(listener);
        if (binder != null) {
            binder.addPlayStateListener(listener);
        }
    }

    public void removeErrorListener(FmPlayerService.PlayStateListener listener) {
        errorListeners.remove(listener);
        if (primaryErrorListener == listener) {
            primaryErrorListener = null;
        }
        if (binder != null) {
            binder.removePlayStateListener(listener);
        }
    }

    /**
     * Completion listeners are only added through the list; the primary completion slot is only
     * ever read or cleared here.
     */
    public void addCompletionListener(FmPlayerService.PreparedListener listener) {
        completionListeners.remove(listener);
        completionListeners.add(listener);
        if (binder != null) {
            binder.addPreparedListener(listener);
        }
    }

    public void removeCompletionListener(FmPlayerService.PreparedListener listener) {
        completionListeners.remove(listener);
        if (primaryCompletionListener == listener) {
            primaryCompletionListener = null;
        }
        if (binder != null) {
            binder.removePreparedListener(listener);
        }
    }

    /**
     * Stores the primary buffer listener and attaches it at once when bound.
     */
    public void setBufferListener(FmPlayerService.SourceChangeListener listener) {
        primaryBufferListener = listener;
        if (binder != null) {
            binder.addSourceChangeListener(primaryBufferListener);
        }
    }

    public void addBufferListener(FmPlayerService.SourceChangeListener listener) {
        bufferListeners.remove(listener);
        bufferListeners.add(listener);
        if (binder != null) {
            binder.addSourceChangeListener(listener);
        }
    }

    public void removeBufferListener(FmPlayerService.SourceChangeListener listener) {
        bufferListeners.remove(listener);
        if (primaryBufferListener == listener) {
            primaryBufferListener = null;
        }
        if (binder != null) {
            binder.removeSourceChangeListener(listener);
        }
    }

    /**
     * Cache listeners follow the same remove-then-add rule; these come from the video cache
     * library's CacheListener type.
     */
    public void addCache(CacheListener cache) {
        cacheListeners.remove(cache);
        cacheListeners.add(cache);
        if (binder != null) {
            binder.addCacheListener(cache);
        }
    }

    public void removeCache(CacheListener cache) {
        cacheListeners.remove(cache);
        if (primaryCache == cache) {
            primaryCache = null;
        }
        if (binder != null) {
            binder.removeCacheListener(cache);
        }
    }

    /**
     * Every command from here on forwards to the binder when bound and otherwise logs at verbose
     * level and drops the call, so nothing is queued for later.
     */
    public void prepare(FmPlayerService.Source source) {
        if (binder != null) {
            binder.playSource(source);
        } else {
            Log.v(T_AG, "binder为null，不能执行prepare方法");
        }
    }

    public void play(FmPlayerService.Source source) {
        if (binder != null) {
            binder.playSingle(source);
        } else {
            Log.v(T_AG, "binder为null，不能执行play方法");
        }
    }

    public void playAt(FmPlayerService.Source source, long time) {
        if (binder != null) {
            binder.playSourceAt(source, time);
        } else {
            Log.v(T_AG, "binder为null，不能执行play方法");
        }
    }

    public void pause() {
        if (binder != null) {
            binder.pauseOrStopPlayback();
        } else {
            Log.v(T_AG, "binder为null，不能执行pause方法");
        }
    }

    public void stop() {
        if (binder != null) {
            binder.stopPlayback();
        } else {
            Log.v(T_AG, "binder为null，不能执行stop方法");
        }
    }

    public void resume() {
        if (binder != null) {
            binder.togglePlayback();
        } else {
            Log.v(T_AG, "binder为null，不能执行resume方法");
        }
    }

    public void resumeSource(FmPlayerService.Source source) {
        if (binder != null) {
            binder.toggleSource(source);
        } else {
            Log.v(T_AG, "binder为null，不能执行resume方法");
        }
    }

    public void resumeAt(FmPlayerService.Source source, long time) {
        if (binder != null) {
            binder.seekSource(source, time);
        } else {
            Log.v(T_AG, "binder为null，不能执行resume方法");
        }
    }

    /**
     * Returns false while unbound, so isPaused below reports true when there is no service
     * connection.
     */
    public boolean isPlaying() {
        if (binder != null) {
            return binder.isPlaying();
        } else {
            Log.v(T_AG, "binder为null，不能执行isPlay方法");
            return false;
        }
    }

    /**
     * Simply the negation of isPlaying, so it cannot distinguish paused from stopped, completed or
     * unbound.
     */
    public boolean isPaused() {
        return !isPlaying();
    }

    public boolean isPlayComplete() {
        if (binder != null) {
            return binder.isCompleted();
        } else {
            Log.v(T_AG, "binder为null，不能执行isPlayComplete方法");
            return false;
        }
    }

    public FmPlayerService.Source getSource() {
        if (binder != null) {
            return binder.getCurrentSource();
        } else {
            Log.v(T_AG, "binder为null，不能执行getSource方法");
            return null;
        }
    }

    /**
     * Unbound calls get a fresh empty list rather than null, so callers can iterate without a null
     * check.
     */
    public List<FmPlayerService.Source> getPlaylist() {
        if (binder != null) {
            return binder.getPlaylist();
        } else {
            Log.v(T_AG, "binder为null，不能执行getSource方法");
            return new ArrayList<>();
        }
    }

    /**
     * Returns 0 while unbound, the same value as an empty or unknown duration.
     */
    public long getDuration() {
        if (binder != null) {
            return binder.getDuration();
        } else {
            Log.v(T_AG, "binder为null，不能执行getDuration方法");
            return 0;
        }
    }

    /**
     * Returns 0 while unbound.
     */
    public long getCurrentPosition() {
        if (binder != null) {
            return binder.getCurrentPosition();
        } else {
            Log.v(T_AG, "binder为null，不能执行getCurrentPosition方法");
            return 0;
        }
    }

    public void seekTo(long time) {
        if (binder != null) {
            binder.seekTo(time);
        } else {
            Log.v(T_AG, "binder为null，不能执行seekTo方法");
        }
    }

    public void setSpeed(float speed) {
        if (binder != null) {
            binder.setSpeed(speed);
        } else {
            Log.v(T_AG, "binder为null，不能执行setSpeed方法");
        }
    }

    /**
     * 调回默认的 FM 频道
     */
    public void toggleDefaultFm() {
        if (binder != null) {
            binder.playRadioChannel();
        } else {
            Log.v(T_AG, "binder为null，不能执行toggleDefaultFm方法");
        }
    }

    /**
     * 刷新通知栏
     */
    public void refreshNotification() {
        if (binder != null) {
            binder.refreshNotification();
        } else {
            Log.v(T_AG, "binder为null，不能执行refreshNotification方法");
        }
    }

    /**
     * Returns false while unbound, so an unbound check cannot be told apart from an uncached
     * source.
     */
    public boolean isCached(FmPlayerService.Source source) {
        if (binder != null) {
            return binder.isSourceCached(source);
        } else {
            Log.v(T_AG, "binder为null，不能执行isCached方法");
            return false;
        }
    }

    public void setVolume(float volume) {
        if (binder != null) {
            binder.setVolume(volume);
        } else {
            Log.v(T_AG, "binder为null，不能执行setVolume方法");
        }
    }

    /**
     * Casts the current source's data to whatever type the caller expects; the cast is unchecked,
     * so a mismatch shows up as ClassCastException where the caller uses the result. getSource is
     * called up to three times, each a separate binder query.
     */
    public <T> T getData() {
        if (getSource() != null && getSource().getData() != null) {
            T t = (T) getSource().getData();
            return t;
        }
        return null;
    }

    /**
     * Accepts the binder only when it is a PlayerBinder; any other IBinder is ignored and binder
     * stays null.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof FmPlayerService.PlayerBinder) {
                binder = (FmPlayerService.PlayerBinder) service;
                // Stored listeners are attached before any callback fires, so callbacks receive a
                // binder that is already fully wired.
                registerStoredListeners();
                if (serviceCallback != null) {
                    serviceCallback.onServiceConnected(binder);
                }
                // Null entries in serviceCallbacks are skipped rather than failing the loop.
                for (ServiceCallback call : serviceCallbacks) {
                    if (call != null) {
                        call.onServiceConnected(binder);
                    }
                }
            }
        }

        // Notifies the single callback first, then each non-null callback in the list.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (serviceCallback != null) {
                serviceCallback.onServiceDisconnected();
            }
            for (ServiceCallback call : serviceCallbacks) {
                if (call != null) {
                    call.onServiceDisconnected();
                }
            }
        }
    };

    /**
     * Goes through FmPlayerService's static sendPause helper with the stored context and does not
     * use the binder.
     */
    public void startPlayerService() {
        FmPlayerService.sendPause(context);
    }

    /**
     * Goes through the static sendClose helper, independent of whether a binder is held.
     */
    public void stopPlayerService() {
        FmPlayerService.sendClose(context);
    }

    /**
     * Opens the source's detail view through FloatWindowNavigator using the stored context; the
     * binder is not involved.
     */
    public void cacheSource(FmPlayerService.Source source) {
        new FloatWindowNavigator(context).openSourceDetail(source);
    }

    /**
     * The main process of an Android app is named after its package, so a case-insensitive match
     * of the current process name against the package name identifies it.
     */
    private static boolean isMainProcess(Application application) {
        String processName = getProcessName(application);
        return application != null && processName != null && processName.equalsIgnoreCase(application.getPackageName());
    }

    /**
     * 获取当前进程名
     *
     * @return 进程名，找不到时为空字符串
     */
    private static String getProcessName(Application application) {
        // Finds this process by matching its pid in the running app process list. The inner try
        // keeps one bad entry from ending the scan; the outer one covers failures from the system
        // service, including a null process list, which makes the for-each throw and falls through
        // to the default return.
        try {
            int pid = android.os.Process.myPid();
            if (application != null) {
                ActivityManager activityManager = (ActivityManager) application
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                        try {
                            if (appProcess.pid == pid) {
                                return appProcess.processName;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
