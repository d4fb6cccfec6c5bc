/*
 * Keeps one coordinator per process for spoken text. Each request is wrapped in a TtsTask and
 * placed in a shared copy-on-write queue according to its priority. A background TtsQueueThread
 * drains that queue one task at a time and records the running task as current. Until init has
 * built the instance in the main process, every static entry point does nothing or returns a
 * default. Rate, keep-open and flash settings persist through SpHelper, and listeners registered
 * by token are told of start and finish on the main thread. An activity lifecycle callback stops
 * TTSService whenever an activity resumes, and may start it or schedule a looping reset once no
 * activity is resumed.
 */
package com.nordevan.lgd.tts.v2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.tts.AppVisibility;
import com.nordevan.lgd.tts.SpeechRequest;
import com.nordevan.lgd.tts.TTSUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class TtsManager {

    private static final String TAG = "TTSUtils-" + TtsManager.class.getSimpleName();

    /**
     * Set only by init. It stays null before init and in any process other than the main one,
     * which is why each static method checks it first.
     */
    private static TtsManager instance;

    /**
     * Within this file the engine is only created and checked here to decide ready. Each TtsTask
     * builds its own engine for synthesis. If initialisation or language setup fails, this field
     * goes back to null.
     */
    TextToSpeech tts;
    /**
     * True only after the engine reported SUCCESS and accepted Locale.CHINA. It is read through
     * isReady.
     */
    private boolean ready;

    private TtsQueueThread queueThread;

    private Application app;
    /**
     * A copy-on-write list lets the queue thread remove from its head while callers on other
     * threads add to it or clear it, without a ConcurrentModificationException.
     */
    private List<TtsTask> queue;
    private TtsTask currentTask;
    private float rate;
    /**
     * Keyed by a caller-chosen token, so registering again with the same token replaces the
     * earlier listener.
     */
    private Map<Object, TTSUtils.TTSListener> listeners;
    private Handler handler;

    /**
     * The null check keeps a second init from building another instance. The process check leaves
     * other processes without an instance, so all static calls there become no-ops.
     */
    public static void init(Application app) {
        if (instance == null && isMainProcess(app)) {
            instance = new TtsManager(app);
        }
    }

    public static TtsManager getInstance() {
        return instance;
    }

    /**
     * The instance is not nulled here. The current task is cancelled and pending tasks are
     * dropped, and later speak calls still work.
     */
    public static void release() {
        if (instance != null) {
            instance.stopAll();
            instance.clearQueue();
        }
    }

    /**
     * Empty text, text longer than the engine's maximum input on API 18 and above, and calls made
     * before init are all dropped without any signal to the caller.
     */
    public static void speak(String id, String content, int priority) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 18 && content.length() > TextToSpeech.getMaxSpeechInputLength()) {
            return;
        }
        if (instance == null) {
            return;
        }
        speak(new SpeechRequest(id, content), priority);
    }

    /**
     * Priority 1 cancels the playing task and puts the new task at the head. Priority 2 appends it
     * behind the others. Any other value cancels the playing task, empties the queue and appends.
     * For example, with [A, B] waiting, priority 1 with C gives [C, A, B], while priority 0 gives
     * [C].
     */
    public static void speak(SpeechRequest request, int priority) {
        if (request == null || TextUtils.isEmpty(request.content) || instance == null) {
            return;
        }
        TtsTask task = new TtsTask(instance.app, request, instance);
        if (priority == 1) {
            instance.stopAll();
            instance.insertTask(0, task);
        } else if (priority == 2) {
            instance.enqueue(task);
        } else {
            instance.stopAll();
            instance.clearQueue();
            instance.enqueue(task);
        }
        Log.i(TAG, "speak: " + priority + ", " + instance.queue.size());
        // A new thread is started when none exists yet or the previous one has finished draining.
        // Its running flag turns false only after it finds the queue empty.
        if (instance.queueThread == null || !instance.queueThread.isRunning()) {
            instance.queueThread = new TtsQueueThread();
            instance.queueThread.start();
        }
    }

    /**
     * The rate is stored under "sp_tts_rate" even without an instance, so the constructor reads it
     * back the next time one is built.
     */
    public static void setRate(float rate) {
        if (instance != null) {
            instance.setCurrentRate(rate);
        }
        SpHelper.getInstance().putFloat("sp_tts_rate", rate);
    }

    /**
     * Falls back to normal speed, 1F, when no instance exists.
     */
    public static float getRate() {
        if (instance != null) {
            return instance.getRateValue();
        }
        return 1F;
    }

    public static void setKeepOpen(boolean state) {
        SpHelper.getInstance().putBoolean("sp_open_keep", state);
    }

    public static boolean isKeepOpen() {
        return SpHelper.getInstance().getBoolean("sp_open_keep", false);
    }

    public static boolean isPlaying() {
        if (instance != null) {
            return instance.isPlayingNow();
        }
        return false;
    }

    /**
     * Returns the id of the current request, not its text.
     */
    public static String getCurrentText() {
        if (getCurrentTask() != null) {
            return getCurrentTask().getRequest().id;
        }
        return null;
    }

    /**
     * Reports background when no instance exists.
     */
    public static boolean isAppInBackground() {
        if (instance != null) {
            return AppVisibility.isBackground(instance.app);
        }
        return true;
    }

    public static void setFlashSpeech(boolean state) {
        SpHelper.getInstance().putBoolean("sp_flash_speech", state);
    }

    public static boolean isFlashSpeech() {
        return SpHelper.getInstance().getBoolean("sp_flash_speech", false);
    }

    /**
     * Cancels only the playing task and leaves waiting tasks in the queue.
     */
    @Deprecated
    public static void stopCurrent() {
        if (instance != null) {
            instance.stopAll();
        }
    }

    public static void pauseSpeaking() {
        if (instance != null) {
            instance.pause();
        }
    }

    public static boolean hasActiveTask() {
        if (instance != null) {
            return instance.hasActivePlayer();
        }
        return false;
    }

    public static boolean isPaused() {
        if (instance != null) {
            return instance.isPausedTask();
        }
        return false;
    }

    public static void restart() {
        if (instance != null) {
            instance.restartCurrent();
        }
    }

    public static boolean isReady() {
        if (instance != null) {
            return instance.ready;
        }
        return false;
    }

    /**
     * Returns the live queue, not a copy. The queue thread removes from it and clears it through
     * this same reference.
     */
    public static List<TtsTask> getQueue() {
        if (instance != null) {
            return instance.queue;
        }
        return new ArrayList<>();
    }

    public static TtsTask getCurrentTask() {
        if (instance != null) {
            return instance.currentTask;
        }
        return null;
    }

    /**
     * Registering again with a token already in use replaces that token's listener.
     */
    public static void addListener(Object token, TTSUtils.TTSListener ttsListener) {
        if (instance != null) {
            instance.listeners.remove(token);
            instance.listeners.put(token, ttsListener);
        }
    }

    public static void removeListener(Object token) {
        if (instance != null) {
            instance.listeners.remove(token);
        }
    }

    /**
     * 判断是否为主进程
     */
    private static boolean isMainProcess(Application application) {
        // The process name is compared case-insensitively with the package name. The empty name
        // returned when the lookup fails never matches, so that case counts as not the main
        // process.
        String pn = getProcessName(application);
        return pn != null && pn.equalsIgnoreCase(application.getPackageName());
    }

    /**
     * 进程名
     */
    private static String getProcessName(Application application) {
        // Searches the running processes for this pid. It returns "" when the pid is not found or
        // when the lookup throws.
        int pid = android.os.Process.myPid();
        String processName = "";
        try {
            ActivityManager manager = (ActivityManager) application.getSystemService(Application.ACTIVITY_SERVICE);
            if (manager != null) {
                for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                    if (process.pid == pid) {
                        processName = process.processName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * The lifecycle callback is registered first. The saved rate is read with 1F as the default.
     * The handler is bound to the main looper so listener callbacks run there, and the engine is
     * initialised last.
     */
    private TtsManager(Application app) {
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        queue = new CopyOnWriteArrayList<>();
        rate = SpHelper.getInstance().getFloat("sp_tts_rate", 1F);
        listeners = new ConcurrentHashMap<>();
        handler = new Handler(Looper.getMainLooper());
        initTts();
    }

    private void initTts() {
        // 1、创建TextToSpeech对象
        tts = new TextToSpeech(app, new TextToSpeech.OnInitListener() {
            // 2、实现OnInitListener接口中的onInit()方法
            @Override
            public void onInit(int status) {
                try {
                    if (status == TextToSpeech.SUCCESS) {
                        ready = true;
                        Log.i(TAG, "语音合成 初始化成功");
                    } else {
                        ready = false;
                        Log.e(TAG, "语音合成 初始化失败");
                    }
                    // 3、设置语言
                    int result = tts.setLanguage(Locale.CHINA);

                    Log.i(TAG, "onInit: " + result);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e(TAG, "语音合成 不支持当前语音");
                        ready = false;
                    }
                    // On any failure the engine is stopped, shut down and dropped, so a failed
                    // engine is not kept.
                    if (!ready) {
                        tts.stop();
                        tts.shutdown();
                        tts = null;
                    }
                } catch (Exception e) {
                    ready = false;
                    Log.e(TAG, "语音合成 初始化失败");
                }
            }
        });
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Holds the activities currently resumed: they are added on resume and removed on pause. A
        // size of zero therefore means none of this app's activities is in the foreground.
        private List<Activity> activities = new ArrayList<>();
        // The pending three-minute timer. It is disposed on the next resume so looping is not
        // turned off while the app is in use again.
        private Disposable disposable;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            activities.add(activity);
            // Whenever any activity resumes, the background service is stopped and any pending
            // looping reset is cancelled.
            Intent intent = new Intent(app, TTSService.class);
            app.stopService(intent);
            if (disposable != null) {
                disposable.dispose();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // If the app still counts as foreground after this activity stops and keep-open is
            // off, the current speech is cancelled and the queue is emptied.
            if (!isAppInBackground() && !isKeepOpen()) {
                release();
            }
            // The service starts only when no activity is resumed, looping and muted are both on,
            // and the stopping activity is not finishing.
            if (activities.size() <= 0 && TTSUtils.isLooping() && TTSUtils.isMuted() &&!activity.isFinishing()) {
                Intent intent = new Intent(app, TTSService.class);
                app.startService(intent);
            }
            if (activities.size() <= 0 && !TTSUtils.isMuted()) {
                // interval(3, 1, MINUTES) followed by take(1) emits once, three minutes after the
                // app leaves the foreground while unmuted, and then completes. That single
                // emission switches looping off.
                disposable = Observable.interval(3, 1, TimeUnit.MINUTES).take(1).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        TTSUtils.setLooping(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Listeners receive a finish event with the current id, so a pause looks the same to them as a
     * finished utterance. restartCurrent sends the matching start event.
     */
    public void pause() {
        if (currentTask != null) {
            currentTask.pause();
            notifyDone(getCurrentText());
        }
    }

    public void restartCurrent() {
        if (currentTask != null) {
            currentTask.resume();
            notifyStart(getCurrentText());
        }
    }

    /**
     * A task counts as active once its player has been prepared.
     */
    public boolean hasActivePlayer() {
        if (currentTask != null) {
            return currentTask.isActive();
        }
        return false;
    }

    public boolean isPausedTask() {
        if (currentTask != null) {
            return currentTask.isPaused();
        }
        return false;
    }

    public void enqueue(TtsTask task) {
        queue.add(task);
    }

    /**
     * The index must lie between 0 and the queue size, or the list throws
     * IndexOutOfBoundsException.
     */
    public void insertTask(int index, TtsTask task) {
        queue.add(index, task);
    }

    public void clearQueue() {
        queue.clear();
    }

    /**
     * Cancelling releases the queue thread's wait on the current task, so the thread goes on to
     * the next queued task. The queue itself is left as it is.
     */
    public void stopAll() {
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    /**
     * The rate is stored for later tasks, which the queue thread reads as it starts each one, and
     * is also applied to the task now running.
     */
    public void setCurrentRate(float rate) {
        this.rate = rate;
        if (currentTask != null) {
            currentTask.setRate(rate);
        }
    }

    public float getRateValue() {
        return rate;
    }

    public boolean isPlayingNow() {
        if (currentTask != null) {
            return currentTask.isPlaying();
        }
        return false;
    }

    public void setCurrentTask(TtsTask task) {
        this.currentTask = task;
    }

    /**
     * The callbacks are posted to the main-thread handler, so listeners run on the main thread
     * whichever thread calls this. Iterating a ConcurrentHashMap tolerates listeners being added
     * or removed at the same time.
     */
    public void notifyStart(final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TTSUtils.TTSListener listener : listeners.values()) {
                    listener.onStart(content);
                }
            }
        });
    }

    public void notifyDone(final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TTSUtils.TTSListener listener : listeners.values()) {
                    listener.onFinish(content);
                }
            }
        });
    }
}
