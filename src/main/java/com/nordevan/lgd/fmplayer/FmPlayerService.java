/*
 * Plays audio sources in an Android service through an IjkPlayerWrapper, keeps a foreground
 * notification with play, pause and close buttons, and reports state to bound clients through
 * PlayerBinder. A play request sets currentSource, prepareSource marks it as preparing,
 * checkUrlAndPrepare probes the URL on an io thread, and startPlayer gives the player a
 * cache-proxy or hooked URL. playerListener then moves playState through prepared, buffering,
 * completed or error, and fans each change out to the listener lists; completion advances through
 * playlist. playState and currentSource are shared by the binder, the notification receiver, the
 * phone and audio-focus listeners and PositionTicker, whose reports are posted to the main looper.
 * onCreate must run before any binder call, because it creates the player, the binder, the ticker
 * and the cache manager.
 */
package com.nordevan.lgd.fmplayer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.danikula.videocache.CacheListener;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.mediacache.CacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FmPlayerService extends Service {
    private final String tag = getClass().getSimpleName();

    /**
     * Appended to every command extra, notification action and extra value below, and also used as
     * the notification channel id.
     */
    private static final String keySuffix = PlayerKeys.suffix();

    /**
     * With Integer.MAX_VALUE, the retryCount check in onError practically always passes, so errors
     * keep scheduling a reload every second for as long as currentSource.playing stays true.
     */
    private final int maxRetries = Integer.MAX_VALUE;   // 播放失败时的最大重试次数

    /**
     * PositionTicker runs on its own thread and posts each position report through this handler,
     * so reportPosition always runs on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * onStartCommand reads extraCmdKey; sendPause and sendClose put one of the two values under
     * it.
     */
    private static final String extraCmdKey = "extra_cmd" + keySuffix;
    private static final String extraCmdPause = "extra_cmd_pause" + keySuffix;
    private static final String extraCmdClose = "extra_cmd_close" + keySuffix;

    /**
     * These codes are passed unchanged to PlayStateListener.onPlayStateChanged; isPlaying and
     * isFinished group them into playing and finished sets.
     */
    private static final int PLAY_STATE_ERROR = -1;            // 播放出错
    private static final int PLAY_STATE_PREPARING = 1;         // 准备中
    private static final int PLAY_STATE_INITIALIZED = 2;       // 初始化完成
    private static final int PLAY_STATE_BUFFERING_START = 3;   // 开始缓冲
    private static final int PLAY_STATE_BUFFERING_END = 4;     // 缓冲完成
    private static final int PLAY_STATE_PREPARED = 5;          // 准备完成
    private static final int PLAY_STATE_PAUSED = 6;            // 暂停播放
    private static final int PLAY_STATE_PLAYING = 7;           // 正在播放
    private static final int PLAY_STATE_COMPLETED = 8;         // 播放完成
    private static final int PLAY_STATE_STOPPED = 9;           // 播放停止
    private static final int PLAY_STATE_DESTROY = 10;          // 收到关闭命令（播放器已停止）
    private static final int PLAY_STATE_CLOSED = 11;           // 通知栏关闭（播放器也被停掉了）
    private static final int PLAY_STATE_SEEK_COMPLETE = 12;    // 拖动完成（拖动后会自动恢复播放状态）


    /**
     * 0 matches no constant, so before the first load isPlaying is false and isFinished is false
     * too (completed also starts false).
     */
    private int playState = 0;    // 播放器播放状态

    private static final String channelId = keySuffix;

    private IjkPlayerWrapper player;                        // 播放器
    private Source currentSource;                    // 当前播放源
    /**
     * Replaced as a whole by playSource and playSourceWithPlaylist; onCompletion finds the next
     * item with indexOf, which relies on Source.equals.
     */
    private List<Source> playlist = new ArrayList<>();      // 播放列表

    private boolean foreground;
    private Notification notification;
    private NotificationManager notificationManager;

    private PlayerBinder binder;
    /**
     * Copy-on-write lists let a listener add or remove listeners during a notify loop without
     * disturbing the iteration; every add method removes first, so a listener is held at most
     * once.
     */
    private List<PlayerStateListener> playerStateListeners = new CopyOnWriteArrayList<>();    // 状态监听列表
    private List<PlayStateListener> playStateListeners = new CopyOnWriteArrayList<>();
    private List<PreparedListener> preparedListeners = new CopyOnWriteArrayList<>();
    private List<ProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    private List<SourceChangeListener> sourceChangeListeners = new CopyOnWriteArrayList<>();
    private List<CacheListener> cacheListeners = new CopyOnWriteArrayList<>();

    private PositionTicker positionTicker;                  // 进度回调定时器

    /**
     * Set by startPlayer to the play flag it passed to prepare; onPrepared reads it to choose
     * between plain PREPARED and the seek-to-resume path.
     */
    private boolean autoPlay = true;                // 自动播放
    /**
     * Set on completion and cleared by each load; binder.isCompleted exposes it, and isFinished
     * and togglePlayback both treat it as finished.
     */
    private boolean completed = false;              // 是否播放完成
    /**
     * The in-flight URL check; cancelPendingLoad disposes it so a stale result cannot start the
     * player.
     */
    private Disposable loadDisposable;                // 播放地址可用性检测
    /**
     * Reset to 0 by a successful prepare and raised once for each delayed reload that onError
     * actually runs.
     */
    private int retryCount;                         // 播放重试次数
    @SuppressLint("HandlerLeak")
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkUrlAndPrepare(msg.what == 1);
        }
    };

    /**
     * Receives player callbacks and is the only place, besides the binder, that moves playState
     * out of PREPARING.
     */
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPrepared() {
            retryCount = 0;

            // Duration is cached on the source because seekTo and the resume path below compare
            // positions against it.
            currentSource.duration = player.getDuration();
            currentSource.preparing = false;
            currentSource.buffering = false;
            currentSource.playing = true;

            // INITIALIZED goes to PreparedListeners and PlayStateListeners first, then is replaced
            // by PREPARED on either branch below.
            playState = PLAY_STATE_INITIALIZED;
            notifyPrepared();
            notifyPlayStateChanged();
//判断播放状态
            if (autoPlay) {
                // When prepare was told to play, the player starts on its own, so only the state
                // is updated; any resume values are discarded at the end of this method.
                playState = PLAY_STATE_PREPARED;
                notifyPlayerStateChange();
                notifyPlayStateChanged();
            } else if (currentSource.resumePosition != -1 || currentSource.resumePercentage != -1) {
                // The resume path runs only for paused loads that carry a resume value; with a
                // duration of 0 or less nothing seeks or starts here.
                if (currentSource.duration > 0) {
                    if (currentSource.resumePosition != -1) {
                        // A resume position at or past the end restarts from 0, e.g. 90000 with a
                        // duration of 60000 becomes 0.
                        currentSource.resumePosition = currentSource.resumePosition < currentSource.duration ? currentSource.resumePosition : 0;
                    } else if (currentSource.resumePercentage != -1) {
                        // A percentage of 100 or more restarts from 0; otherwise 25.0 with a
                        // duration of 200000 gives a resumePosition of 50000.
                        currentSource.resumePercentage = currentSource.resumePercentage >= 100 ? 0 : currentSource.resumePercentage;
                        currentSource.resumePosition = (long) (currentSource.resumePercentage / 100 * currentSource.duration);
                    }
                    // Marked as buffering before the seek; the buffering-end info callback clears
                    // it again.
                    currentSource.buffering = true;
                    player.seekTo(currentSource.resumePosition);
                    player.start();
                    Log.i(tag, "onPrepared: " + player.getCurrentPosition());
                    playState = PLAY_STATE_PREPARED;
                    notifyPlayerStateChange();
                    notifyPlayStateChanged();

                    // PlayStateListeners get PREPARED and then SEEK_COMPLETE, while
                    // PlayerStateListeners are only told once, through notifyPlayerStateChange.
                    playState = PLAY_STATE_SEEK_COMPLETE;
                    notifyPlayStateChanged();
                }
            }

            // Resume values are one-shot: clearing them here makes the next reload of the same
            // source start from 0 unless the caller sets them again.
            currentSource.resumePosition = -1;
            currentSource.resumePercentage = -1;
        }

        @Override
        public void onInfo(int what, int extra) {
            // Only buffering start and end are handled; they reach PlayStateListeners but not
            // PlayerStateListeners, and all other info codes are ignored.
            switch (what) {
                case 701:   // MEDIA_INFO_BUFFERING_START
                    currentSource.buffering = true;
                    playState = PLAY_STATE_BUFFERING_START;
                    notifyPlayStateChanged();
                    break;

                case 702:   // MEDIA_INFO_BUFFERING_END
                    currentSource.buffering = false;
                    playState = PLAY_STATE_BUFFERING_END;
                    notifyPlayStateChanged();
                    break;
            }
        }

        @Override
        public void onCompletion() {
            completed = true;
            // Setting the position to the full duration lets the final progress report show the
            // track as played to the end.
            currentSource.currentPosition = player.getDuration();
            currentSource.complete = true;
            for (ProgressListener listener : progressListeners) {
                listener.onProgress(currentSource);
            }
            playState = PLAY_STATE_COMPLETED;
            notifyPlayStateChanged();
//播放下一个
            if (playlist.size() == 1) {
                // A one-item playlist stops at the end; an empty playlist takes neither branch, so
                // the player is left in the completed state.
                stopPlayback();
            } else if (playlist.size() > 1) {
                // If currentSource is not in the playlist, indexOf returns -1 and get(0) plays the
                // first item; with three items and pos 1, item 2 plays next, and at pos 2 playback
                // stops.
                int pos = playlist.indexOf(currentSource);
                if (pos == playlist.size() - 1) {
                    stopPlayback();
                } else {
                    Source nextSource = playlist.get(pos + 1);
                    // A copy is passed, and playSourceWithPlaylist stores that copy as the new
                    // playlist.
                    binder.playSourceWithPlaylist(nextSource, new ArrayList<>(playlist));
                }
            }
        }

        @Override
        public void onError() {
            playState = PLAY_STATE_ERROR;
            notifyPlayStateChanged();
//尝试重试
            if (retryCount < maxRetries) {
                // Reloads after one second; the playing check lets a pause or stop issued during
                // that second cancel the retry, since both clear the flag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentSource.playing) {
                            loadCurrentAndPlay();
                            retryCount++;
                        }
                    }
                }, 1000);
            } else {
                stopPlayback();
            }
        }
    };

    //------------------------------------- 电话监听处理 --------------------------------
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // lastState lets the idle branch tell the end of a call apart from an idle-to-idle
        // callback; resumeAfterCall remembers that this listener paused playback.
        private int lastState = TelephonyManager.CALL_STATE_IDLE;
        private boolean resumeAfterCall;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (state == TelephonyManager.CALL_STATE_RINGING) {      // 来电
                if (isPlaying()) {
                    resumeAfterCall = true;
                    binder.pauseOrStopPlayback();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) { // 无电话状态
                // Resumes only when returning to idle from ringing or an active call, and only if
                // this listener was the one that paused playback.
                if ((lastState == TelephonyManager.CALL_STATE_OFFHOOK || lastState == TelephonyManager.CALL_STATE_RINGING)
                        && resumeAfterCall) {
                    resumePlayback();
                    resumeAfterCall = false;
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {// 接听来电
                if (isPlaying()) {
                    resumeAfterCall = true;
                    binder.pauseOrStopPlayback();
                }
            }
            // Updated after handling, so the idle branch above compares against the state before
            // this callback.
            lastState = state;
        }
    };

    //------------------------------------- 媒体焦点处理 --------------------------------
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focus) {
            Log.i(tag, "onAudioFocusChange: " + focus);
            // Only permanent loss pauses; transient losses and a later regain are ignored, so
            // playback does not resume by itself.
            if (focus == AudioManager.AUDIOFOCUS_LOSS) {
                binder.pauseOrStopPlayback();
            }
        }
    };

    public FmPlayerService() {
    }

    /**
     * Goes through startService so it also works without a binding; onStartCommand performs the
     * pause.
     */
    public static void sendPause(Context context) {
        Intent intent = new Intent(context, FmPlayerService.class);
        intent.putExtra(extraCmdKey, extraCmdPause);
        context.startService(intent);
    }

    /**
     * onStartCommand stops playback, reports DESTROY, removes the notification and clears
     * currentSource.
     */
    public static void sendClose(Context context) {
        Intent intent = new Intent(context, FmPlayerService.class);
        intent.putExtra(extraCmdKey, extraCmdClose);
        context.startService(intent);
    }

    //------------------------------------- 通知栏处理 --------------------------------

    private static final String notificationAction = "notification_action" + keySuffix;
    private static final String notificationExtraKey = "notification_extra_key_action" + keySuffix;

    private static final String notificationActionClose = "notification_action_close" + keySuffix;
    private static final String notificationActionCloseV2 = "notification_action_close_v2" + keySuffix;
    private static final String notificationActionPlay = "notification_action_play" + keySuffix;
    private static final String notificationActionPause = "notification_action_pause" + keySuffix;
    private static final String notificationActionJump = "notification_action_jump" + keySuffix;

    private NotificationActionReceiver notificationReceiver;

    /**
     * Every notification button broadcasts the same action; the button is told apart only by the
     * extra value.
     */
    private class NotificationActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String extra = intent.getStringExtra(notificationExtraKey);
            if (extra.equals(notificationActionPlay)) {
                // After an error, stop or close command the player has been reset or has failed,
                // so a full reload is needed rather than start.
                if (playState == PLAY_STATE_ERROR || playState == PLAY_STATE_STOPPED || playState == PLAY_STATE_DESTROY) {
                    loadCurrentAndPlay();
                } else {
                    resumePlayback();
                }
            } else if (extra.equals(notificationActionPause)) {
                binder.pauseOrStopPlayback();
            } else if (extra.equals(notificationActionCloseV2)) {
                // Unlike the close command, this keeps currentSource, so the play button or a
                // binder call can load it again.
                binder.pauseOrStopPlayback();
                playState = PLAY_STATE_CLOSED;
                notifyPlayStateChanged();
                // Must come after pauseOrStopPlayback, whose updateNotification puts the service
                // back in the foreground.
                stopForegroundNotification();
            } else if (extra.equals(notificationActionJump)) {
                // A tap on the notification body hands the current source to a new
                // FmPlayerManager's cacheSource.
                FmPlayerManager manager = new FmPlayerManager(getApplication());
                manager.cacheSource(currentSource);
            }
        }
    }

    //------------------------------------- 启动 --------------------------------


    @Override
    public void onCreate() {
        super.onCreate();
        // The null checks keep a second onCreate on the same instance from registering a second
        // receiver or replacing the binder or ticker.
        if (notificationReceiver == null) {
            notificationReceiver = new NotificationActionReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(notificationAction);
            registerReceiver(notificationReceiver, intentFilter);
        }
        initPlayer();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        if (binder == null) {
            binder = new PlayerBinder();
        }
        if (positionTicker == null) {
            positionTicker = new PositionTicker();
        }
        // The ticker thread starts here and keeps running until onDestroy cancels it.
        positionTicker.start();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only on Android O and later; low importance keeps the playback
        // notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "音频播放", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // startPlayer and isSourceCached both check this for null and fall back to the direct URL.
        mediaCache = CacheManager.getInstance();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, so all of them share one player and one set of
        // listener lists.
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without a known command only make sure the service is running.
        String extra = intent.getStringExtra(extraCmdKey);
        if (extraCmdPause.equals(extra)) {
            binder.pauseOrStopPlayback();
        } else if (extraCmdClose.equals(extra)) {
            // Stopping first records the position and reports STOPPED; DESTROY is then reported
            // while currentSource is still set, and only after that is it cleared.
            stopPlayback();
            playState = PLAY_STATE_DESTROY;
            notifyPlayStateChanged();
            stopForegroundNotification();
            currentSource = null;
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
        // The player is released here, after which every player guard in the playback methods
        // returns early.
        player.release();
        player = null;
        if (positionTicker != null) {
            positionTicker.cancel();
            positionTicker = null;
        }
        stopForegroundNotification();

        if (mediaCache != null) {
            mediaCache.unregisterCacheListener(cacheProgressListener);
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // Disposes any pending URL check and removes retry messages so neither reaches the
        // released player.
        cancelPendingLoad();
        super.onDestroy();
    }

    //------------------------------------- 通知栏控制 --------------------------------

    private void startForegroundNotification() {
        // Builds fresh views each time; request codes 2 and 3 differ from the 0 and 1 used by the
        // play button, so FLAG_UPDATE_CURRENT cannot overwrite one button's extra with another's.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.fmplayer_notification_fm);
        updatePlayIcon(contentView);

        Intent closeIntent = new Intent(notificationAction);
        closeIntent.putExtra(notificationExtraKey, notificationActionCloseV2);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 2, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.iv_close, closePendingIntent);

        Intent jumpIntent = new Intent(notificationAction);
        jumpIntent.putExtra(notificationExtraKey, notificationActionJump);
        PendingIntent jumpPendingIntent = PendingIntent.getBroadcast(this, 3, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.root, jumpPendingIntent);

        notification = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContent(contentView)
                .setSmallIcon(R.drawable.fmplayer_ic_notification_fm_logo_small)
                .build();

        foreground = true;
        // The same id is used in updateNotification, so later updates replace this notification
        // instead of adding another.
        startForeground(4396, notification);
    }

    //媒体焦点申请
    private void requestAudioFocus() {
        // Called on every load and resume; the result of the request is not checked, and both
        // branches register audioFocusListener.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build();
            am.requestAudioFocus(focusRequest);
        } else {
            am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void stopForegroundNotification() {
        // The notification object is kept, so a later updateNotification can show it again.
        foreground = false;
        stopForeground(true);
    }

    private void updateNotification() {
        // Nothing is shown until startForegroundNotification has built a notification at least
        // once.
        if (notification == null) {
            return;
        }
        updatePlayIcon(notification.contentView);
        if (currentSource != null) {
            notification.contentView.setTextViewText(R.id.tv_title, currentSource.getTitle());
            notification.contentView.setTextViewText(R.id.tv_sub_title, currentSource.getSubTitle());
        }

        // This re-enters the foreground on every call, so any state change after a close shows the
        // notification again unless it is removed afterwards.
        foreground = true;
        startForeground(4396, notification);
    }

    /**
     * The button is rebound on each update: while isPlaying it shows pause and sends the pause
     * action (request code 0), otherwise play (request code 1).
     */
    private void updatePlayIcon(RemoteViews remoteViews) {
        if (isPlaying()) {
            remoteViews.setImageViewResource(R.id.iv_play, R.drawable.fmplayer_ic_notification_fm_pause);
            Intent playIntent = new Intent(notificationAction);
            playIntent.putExtra(notificationExtraKey, notificationActionPause);
            PendingIntent playPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_play, playPendingIntent);
        } else {
            remoteViews.setImageViewResource(R.id.iv_play, R.drawable.fmplayer_ic_notification_fm_play);
            Intent playIntent = new Intent(notificationAction);
            playIntent.putExtra(notificationExtraKey, notificationActionPlay);
            PendingIntent playPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_play, playPendingIntent);
        }
    }


    //------------------------------------- 事件通知 --------------------------------

    private void notifyPlayerStateChange() {
        // A listener that throws ends the loop, so listeners after it miss this change, but the
        // exception does not reach the playback code that called this.
        try {
            for (PlayerStateListener listener : playerStateListeners) {
                notifyStateListener(listener);
            }
        } catch (ConcurrentModificationException e) {
            Log.e(tag, "notifyPlayerStateChange -> ConcurrentModificationException");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyPlayStateChanged() {
        try {
            for (PlayStateListener listener : playStateListeners) {
                notifyPlayStateListener(listener);
            }
        } catch (ConcurrentModificationException e) {
            Log.e(tag, "notifyPlayStateChanged -> ConcurrentModificationException");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyPrepared() {
        try {
            for (PreparedListener listener : preparedListeners) {
                listener.onPrepared(currentSource, true);
            }
        } catch (ConcurrentModificationException e) {
            Log.e(tag, "notifyPrepared -> ConcurrentModificationException");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifySourceChanged(@Nullable Source oldSource, Source newSource) {
        try {
            for (SourceChangeListener listener : sourceChangeListeners) {
                listener.onSourceChanged(oldSource, newSource);
            }
        } catch (ConcurrentModificationException e) {
            Log.e(tag, "notifySourceChanged -> ConcurrentModificationException");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a position report to the main thread once a second; cancel only sets a flag, so the
     * thread can sleep up to another second before it exits.
     */
    private class PositionTicker extends Thread {

        boolean finished = false;
        boolean cancelled = false;

        @Override
        public void run() {
            super.run();
            try {
                while (!finished && !cancelled) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportPosition();
                        }
                    });
                    sleep(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void reportPosition() {
            if (currentSource == null) {
                return;
            }
            // Positions are read and reported only while isPlaying, so a paused or stopped source
            // keeps the position captured when it left playing.
            if (isPlaying()) {
                currentSource.currentPosition = player.getCurrentPosition();
                for (ProgressListener listener : progressListeners) {
                    listener.onProgress(currentSource);
                }
            }
        }

        void cancel() {
            cancelled = true;
        }
    }

    private void notifyStateListener(PlayerStateListener listener) {
        // Maps every state to two callbacks: all states outside isPlaying, including error and
        // stopped, arrive as onPaused.
        if (isPlaying()) {
            listener.onPlaying(currentSource);
        } else {
            listener.onPaused(currentSource);
        }
    }

    private void notifyPlayStateListener(PlayStateListener listener) {
        listener.onPlayStateChanged(playState, currentSource);
    }

    private boolean isPlaying() {
        // PREPARING counts as playing, so a source still loading shows the pause button and is
        // paused by the phone and focus listeners.
        return playState == PLAY_STATE_PREPARING ||             // 准备中
                playState == PLAY_STATE_INITIALIZED ||          // 初始化完成
                playState == PLAY_STATE_SEEK_COMPLETE ||        // 拖动完成
                playState == PLAY_STATE_BUFFERING_START ||      // 缓冲开始
                playState == PLAY_STATE_BUFFERING_END ||        // 缓冲结束
                playState == PLAY_STATE_PREPARED ||             // 准备完成
                playState == PLAY_STATE_PLAYING;                // 播放中
    }

    //------------------------------------- 播放控制 --------------------------------

    private void loadCurrentPaused() {
        // Same steps as loadCurrentAndPlay except that prepare is told not to play, which sends
        // onPrepared down the resume path.
        if (currentSource == null || player == null) {
            return;
        }
        completed = false;
        prepareSource(false);
        requestAudioFocus();    // 申请媒体焦点
    }

    private void loadCurrentAndPlay() {
        if (currentSource == null || player == null) {
            return;
        }
        completed = false;
        prepareSource(true);
        requestAudioFocus();    // 申请媒体焦点
    }

    private void resumePlayback() {
        if (currentSource == null || player == null) {
            return;
        }
        // The state is set before the notifications so listeners and the rebuilt notification see
        // PLAYING; the position is read before start.
        playState = PLAY_STATE_PLAYING;
        currentSource.currentPosition = player.getCurrentPosition();
        currentSource.playing = true;
        startForegroundNotification();
        player.start();
        notifyPlayerStateChange();
        notifyPlayStateChanged();
        updateNotification();
        requestAudioFocus();    // 申请媒体焦点
    }

    private void pausePlayback() {
        if (currentSource == null || player == null) {
            return;
        }
        // While still preparing there is nothing to pause, so the URL check is cancelled and the
        // player stopped; onPrepared clears preparing.
        if (currentSource.preparing) {  // 准备阶段就暂停的，停止播放即可
            cancelPendingLoad();
            stopPlayback();
        } else {
            playState = PLAY_STATE_PAUSED;
            currentSource.currentPosition = player.getCurrentPosition();
            currentSource.playing = false;
            player.pause();
            notifyPlayerStateChange();
            notifyPlayStateChanged();
            updateNotification();
        }
    }

    private void stopPlayback() {
        if (currentSource == null || player == null) {
            return;
        }
        // stop is followed by reset so the player can accept a new data source; clearing playing
        // also cancels any pending error retry.
        playState = PLAY_STATE_STOPPED;
        currentSource.currentPosition = player.getCurrentPosition();
        currentSource.playing = false;
        player.stop();
        player.reset();
        notifyPlayerStateChange();
        notifyPlayStateChanged();
        updateNotification();
    }


    private void prepareSource(boolean play) {
        try {
            // Every load starts from 0 with all flags reset; a resume position is applied only
            // later, in onPrepared.
            currentSource.currentPosition = 0;
            currentSource.preparing = true;
            currentSource.buffering = true;
            currentSource.playing = true;
            currentSource.complete = false;

            playState = PLAY_STATE_PREPARING;
            notifyPlayerStateChange();
            notifyPlayStateChanged();
            startForegroundNotification();
            updateNotification();

            // The player is reset before the URL check so the old source stops while the check
            // runs.
            player.reset();
            checkUrlAndPrepare(play);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测播放地址是否可用
     */
    private void checkUrlAndPrepare(boolean playWhenReady) {
        // Keeps a single check in flight and drops queued retries from earlier checks.
        cancelPendingLoad();
        loadDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Only URLs starting with http are probed, and cached ones skip the network; every
                // other URL counts as status 200.
                if (currentSource.url.startsWith("http")) {
                    if (binder.isSourceCached(currentSource)) {
                        emitter.onNext(200);
                    } else {
                        HttpURLConnection conn = (HttpURLConnection) new URL(currentSource.url).openConnection();
                        try {
                            conn.connect();
                            emitter.onNext(conn.getResponseCode());
                        } finally {
                            conn.disconnect();
                        }
                    }
                } else {
                    emitter.onNext(200);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) throws Exception {
                        // Any 2xx status starts the player; any other status is handled as a
                        // completion, so a 404 moves on to the next playlist item or stops.
                        if (code >= 200 && code < 300) {
                            startPlayer(playWhenReady);
                        } else {
                            Log.e(tag, "无效的播放地址，网络状态码：" + code);
                            playerListener.onCompletion();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Connection failures retry every second with the same play flag; this
                        // path has no counter.
                        retryHandler.sendEmptyMessageDelayed(playWhenReady ? 1 : 0, 1000);
                    }
                });
    }

    private void cancelPendingLoad() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        retryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * With a cache manager, cacheable URLs get cacheProgressListener registered and the player is
     * given the proxy URL; a fully cached URL is used as is, everything else is passed through
     * wrapHttpUrl.
     */
    private void startPlayer(boolean play) {
        String mediaUrl;
        if (mediaCache != null) {
            if (mediaCache.isCacheable(currentSource.url)) {
                mediaCache.registerCacheListener(cacheProgressListener, currentSource.url);
            }
            mediaUrl = mediaCache.getProxyUrl(currentSource.url);
        } else {
            mediaUrl = currentSource.url;
        }
        if (mediaCache != null) {
            if (!mediaCache.isCached(currentSource.url)) {
                mediaUrl = wrapHttpUrl(mediaUrl);
            }
        } else {
            mediaUrl = wrapHttpUrl(mediaUrl);
        }
        player.setDataSource(mediaUrl);
        player.prepare(play);
        // autoPlay is assigned after prepare has been called with the same value.
        autoPlay = play;
    }

    private String wrapHttpUrl(String url) {
        // Adds the hook prefix only to URLs starting with http or file, e.g. a file URL becomes
        // the prefix followed by the file URL; all other URLs are returned unchanged.
        if (!url.startsWith("rtmp") && (url.startsWith("http") || url.startsWith("file"))) {
            return "ijkhttphook:" + url;
        }
        return url;
    }

    private void initPlayer() {
        try {
            // Safe to call again: an existing player is kept.
            if (player != null) {
                return;
            }
            player = new IjkPlayerWrapper(this);
            player.init();
            player.setListener(playerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isActive() {
        return !isFinished();
    }

    // 出错、完成、停止、关闭后都视为已结束
    private boolean isFinished() {
        // The completed flag is included, so a finished track still counts as finished after its
        // state has moved on to STOPPED.
        return playState == PLAY_STATE_ERROR || playState == PLAY_STATE_COMPLETED || playState == PLAY_STATE_STOPPED
                || playState == PLAY_STATE_DESTROY || binder.isCompleted();
    }

    //------------------------------------- 对外API --------------------------------

    public class PlayerBinder extends Binder {
        /*播放*/
        public void playSource(Source source) {
            // Listeners hear of the change only when the source differs, but the source is
            // reloaded either way.
            if (!source.equals(currentSource)) {
                notifySourceChanged(currentSource, source);
            }
            currentSource = source;
            // The playlist becomes just this source, and loading is paused so onPrepared can apply
            // resumePosition or resumePercentage.
            playlist = new ArrayList<>();
            playlist.add(currentSource);//先将当前播放的item加进播放列表
            loadCurrentPaused();
        }

        /*播放*/
        public void playSingle(Source source) {
            List<Source> sources = new ArrayList<>();
            sources.add(source);
            playSourceWithPlaylist(source, sources);
        }

        /*播放*/
        public void playSourceWithPlaylist(Source source, List<Source> sources) {
            // The same source resumes unless it was stopped or destroyed, so error and completed
            // states also resume here rather than reload.
            if (source.equals(currentSource) && playState != PLAY_STATE_STOPPED && playState != PLAY_STATE_DESTROY) {
                currentSource.paths = source.getPaths();
                resumePlayback();
            } else {
                notifySourceChanged(currentSource, source);
                currentSource = source;
                loadCurrentAndPlay();

            }
            // The caller's list itself becomes the playlist and is what onCompletion walks.
            playlist = sources;
        }

        /*播放*/
        public void playSourceAt(Source source, long currentPosition) {
            if (source == null || TextUtils.isEmpty(source.url)) {
                return;
            }
            // rtmp streams cannot seek, so any positive start position is reset to 0.
            if (source.url.startsWith("rtmp") && currentPosition > 0) {
                Log.e(tag, "无效的currentPosition");
                currentPosition = 0;
            }
            // Seeks only when the source is already loaded and active; otherwise resumePosition is
            // stored and onPrepared seeks after a paused load, e.g. 30000 with a 180000 duration
            // starts at 30000.
            if (source.equals(currentSource) && !currentSource.preparing && isActive()) {
                currentSource.paths = source.getPaths();
                seekTo(currentPosition);
            } else {
                source.resumePosition = currentPosition;
                playSource(source);
            }
        }

        /*暂停或停止播放*/
        public void pauseOrStopPlayback() {
            //当前播放Rtmp时直接停止
            if (currentSource != null && currentSource.getUrl() != null && currentSource.getUrl().startsWith("rtmp")) {
                // rtmp streams are stopped rather than paused, so a later play reloads them.
                stopPlayback();
            } else {
                pausePlayback();
            }

        }

        /*停止播放*/
        public void stopPlayback() {
            FmPlayerService.this.stopPlayback();
        }

        /*播放（如果暂停则继续播放，如果完成则重新播放）*/
        public void togglePlayback() {
            // Finished states reload from 0, because prepareSource zeroes the position; anything
            // else resumes where the player is.
            if (playState == PLAY_STATE_ERROR || playState == PLAY_STATE_COMPLETED || playState == PLAY_STATE_STOPPED
                    || playState == PLAY_STATE_DESTROY || isCompleted()) {
                loadCurrentAndPlay();
            } else {
                resumePlayback();
            }
        }

        /*同一音频则切换播放，否则播放新音频*/
        public void toggleSource(Source source) {
            // The new paths are copied onto the current instance so the state held on
            // currentSource is kept.
            if (source.equals(currentSource)) {
                currentSource.paths = source.getPaths();
                togglePlayback();
            } else {
                playSingle(source);
            }
        }

        /*跳转*/
        public void seekSource(Source source, long currentPosition) {
            // Unlike playSourceAt, a matching source is sought directly even while preparing or
            // finished; seekTo ignores the call when the duration is unknown.
            if (source == null || TextUtils.isEmpty(source.url)) {
                return;
            }
            if (source.url.startsWith("rtmp") && currentPosition > 0) {
                Log.e(tag, "无效的currentPosition");
                currentPosition = 0;
            }
            if (source.equals(currentSource)) {
                currentSource.paths = source.getPaths();
                seekTo(currentPosition);
            } else {
                playSourceAt(source, currentPosition);
            }
        }

        /*是否在播放*/
        public boolean isPlaying() {
            return FmPlayerService.this.isPlaying();
        }

        public boolean isCompleted() {
            return completed;
        }

        /*返回播放*/
        public Source getCurrentSource() {
            return currentSource;
        }

        /**
         * 返回播放列表
         */
        public List<Source> getPlaylist() {
            return playlist;
        }

        /**
         * 总时长
         */
        public long getDuration() {
            // Returns the player's live duration, not the value cached on the source.
            if (currentSource == null) {
                return 0;
            } else {
                return player.getDuration();
            }

        }

        /**
         * 当前播放时长
         */
        public long getCurrentPosition() {
            if (player == null || currentSource == null) {
                return 0;
            }
            return player.getCurrentPosition();
        }

        /*跳转到指定位置*/
        public void seekTo(long position) {
            // With no duration yet (still preparing, or a live stream with 0) the seek is ignored.
            if (player == null || currentSource == null || currentSource.duration <= 0) {
                return;
            }
            // A target at or past the end counts as completion, e.g. 200000 against a duration of
            // 180000 advances the playlist.
            if (position < currentSource.duration) {
                currentSource.buffering = true;
                player.seekTo(position);
                // resumePlayback reports PLAYING, and PlayStateListeners then get SEEK_COMPLETE as
                // well.
                resumePlayback();
                playState = PLAY_STATE_SEEK_COMPLETE;
                notifyPlayStateChanged();
            } else {
                playerListener.onCompletion();
            }
        }

        public void setSpeed(float speed) {
            if (player != null) {
                player.setSpeed(speed);
            }

        }

        public void setVolume(float volume) {
            if (player != null) {
                player.setVolume(volume);
            }

        }

        /**
         * 电台直播快捷方法
         */
        public void playRadioChannel() {
            // Toggles the fixed channel: if it is playing, pauseOrStopPlayback stops it (it is
            // rtmp); otherwise it plays as a one-item playlist.
            if (currentSource != null && currentSource.getUrl().equals("rtmp://live.example/AAC/voice") && isPlaying()) {
                pauseOrStopPlayback();
            } else {
                playSingle(new Source("星河电台", "rtmp://live.example/AAC/voice"));
            }
        }

        /**
         * 刷新通知栏
         */
        public void refreshNotification() {
            // The foreground check keeps this from showing a notification the user has closed.
            if (foreground) {
                updateNotification();
            }
        }

        /**
         * 判断音频是否被缓存
         */
        public boolean isSourceCached(Source source) {
            // A source counts as cached only if its cache flag is set; this runs on the io thread
            // from checkUrlAndPrepare.
            if (mediaCache != null && source != null && source.cache) {
                return mediaCache.isCached(source.url);
            }
            return false;
        }

        public void addStateListener(PlayerStateListener listener) {
            if (listener != null) {
                // The new listener is told the current state at once, then removed and re-added so
                // it is held once, at the end.
                notifyStateListener(listener);
                playerStateListeners.remove(listener);
                playerStateListeners.add(listener);
            }
        }

        public void removeStateListener(PlayerStateListener listener) {
            if (listener != null) {
                playerStateListeners.remove(listener);
            }
        }

        public void addPlayStateListener(PlayStateListener listener) {
            if (listener != null) {
                notifyPlayStateListener(listener);
                playStateListeners.remove(listener);
                playStateListeners.add(listener);
            }
        }

        public void removePlayStateListener(PlayStateListener listener) {
            if (listener != null) {
                playStateListeners.remove(listener);
            }
        }

        public void addPreparedListener(PreparedListener listener) {
            if (listener != null) {
                // The replay passes firstTime false; real prepares from notifyPrepared pass true.
                if (currentSource != null) {
                    listener.onPrepared(currentSource, false);
                }
                preparedListeners.remove(listener);
                preparedListeners.add(listener);
            }
        }

        public void removePreparedListener(PreparedListener listener) {
            if (listener != null) {
                preparedListeners.remove(listener);
            }
        }

        public void addProgressListener(ProgressListener listener) {
            if (listener != null) {
                // No immediate callback; progress arrives from PositionTicker and at completion.
                progressListeners.remove(listener);
                progressListeners.add(listener);
            }
        }

        public void removeProgressListener(ProgressListener listener) {
            if (listener != null) {
                progressListeners.remove(listener);
            }
        }

        public void addSourceChangeListener(SourceChangeListener listener) {
            if (listener != null) {
                sourceChangeListeners.remove(listener);
                sourceChangeListeners.add(listener);
            }
        }

        public void removeSourceChangeListener(SourceChangeListener listener) {
            if (listener != null) {
                sourceChangeListeners.remove(listener);
            }
        }

        public void addCacheListener(CacheListener progressListener) {
            if (progressListener != null) {
                cacheListeners.remove(progressListener);
                cacheListeners.add(progressListener);
            }
        }

        public void removeCacheListener(CacheListener progressListener) {
            if (progressListener != null) {
                cacheListeners.remove(progressListener);
            }
        }
    }

    /**
     * onPaused is called for every non-playing state, with null once a close command has cleared
     * the source.
     */
    public interface PlayerStateListener {
        void onPlaying(Source source);

        void onPaused(@Nullable Source source);
    }

    public interface PlayStateListener {
        /**
         * 当播放状态发生变化时
         *
         * @param playState 播放状态
         * @param source    当前资源
         */
        void onPlayStateChanged(int playState, @Nullable Source source);
    }

    /**
     * firstTime is true when the player has just prepared and false for the replay done on
     * registration.
     */
    public interface PreparedListener {
        void onPrepared(Source source, boolean firstTime);
    }

    /**
     * Called about once a second while playing and once more at completion with the position set
     * to the full duration.
     */
    public interface ProgressListener {
        void onProgress(Source source);
    }

    public interface SourceChangeListener {
        void onSourceChanged(@Nullable Source oldSource, Source newSource);
    }

    //------------------------------------- 缓存处理 --------------------------------

    private CacheManager mediaCache;
    /**
     * Registered per URL in startPlayer and unregistered in onDestroy; it forwards each cache
     * update to every registered CacheListener.
     */
    private CacheListener cacheProgressListener = new CacheListener() {

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            for (CacheListener progressListener : cacheListeners) {
                progressListener.onCacheAvailable(cacheFile, url, percentsAvailable);
            }
        }
    };


    //------------------------------------- 音频数据结构 --------------------------------

    public static class Source implements Serializable {
        /**
         * No constructor sets the title, so every source has this default until setTitle is
         * called.
         */
        private String title = "听星河";
        private String subTitle = "";
        private String url = "";
        private long duration;

        private Object cover;
        private String player;
        private Object data;
        private boolean vip;

        /**
         * Written by the service on pause, stop, completion and each tick; callers only read it.
         */
        private long currentPosition;
        /**
         * Must be set for isSourceCached to consult the cache manager.
         */
        private boolean cache;

        private boolean statistics = true;
        private boolean statisticsProgress = true;

        //播放过程中的状态
        private boolean preparing;
        /**
         * These flags are written by the service as playback moves along and are not part of
         * equals or hashCode.
         */
        private boolean buffering;
        private boolean playing;
        private boolean complete;

        private List<String> paths = new ArrayList<>();
        /**
         * -1 means no resume request; when both are set, the position wins in onPrepared.
         */
        private long resumePosition = -1;
        private double resumePercentage = -1;


        /**
         * Title, cover and player stay at their defaults; the shorter constructors chain here with
         * null data and vip false.
         */
        public Source(String subTitle,String url, Object data,boolean vip) {
            this.subTitle = subTitle;
            this.url = url;
            this.data = data;
            this.vip = vip;
        }
        public Source(String subTitle, String url) {
            this(subTitle, url, null);
        }

        public Source(String subTitle, String url, Object data) {
            this(subTitle, url, data, false);
        }

        /**
         * The only constructor that sets cover and player; title still keeps its default.
         */
        public Source(String subTitle, String url, Object cover, String player, Object data, boolean vip) {
            this.subTitle = subTitle;
            this.url = url;
            this.cover = cover;
            this.player = player;
            this.data = data;
            this.vip = vip;
        }

        public String getTitle() {
            return title;
        }

        public Source setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public Source setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public Source setUrl(String url) {
            this.url = url;
            return this;
        }

        public long getDuration() {
            return duration;
        }

        public Object getData() {
            return data;
        }

        public Source setData(Object data) {
            this.data = data;
            return this;
        }

        public boolean isVip() {
            return vip;
        }

        public Source setVip(boolean vip) {
            this.vip = vip;
            return this;
        }

        public Object getCover() {
            return cover;
        }

        public Source setCover(Object cover) {
            this.cover = cover;
            return this;
        }

        public String getPlayer() {
            return player;
        }

        public Source setPlayer(String player) {
            this.player = player;
            return this;
        }

        public long getCurrentPosition() {
            return currentPosition;
        }

        public boolean isCache() {
            return cache;
        }

        public Source setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public boolean isStatistics() {
            return statistics;
        }

        public Source setStatistics(boolean statistics) {
            this.statistics = statistics;
            return this;
        }

        public boolean isStatisticsProgress() {
            return statisticsProgress;
        }

        public Source setStatisticsProgress(boolean statisticsProgress) {
            this.statisticsProgress = statisticsProgress;
            return this;
        }

        public boolean isPreparing() {
            return preparing;
        }

        public boolean isBuffering() {
            return buffering;
        }

        public boolean isComplete() {
            return complete;
        }


        public List<String> getPaths() {
            return paths;
        }

        public Source setPaths(List<String> paths) {
            // Stores a copy, so later changes to the caller's list do not reach this source; a
            // null list throws.
            this.paths = new ArrayList<>(paths);
            return this;
        }

        /**
         * 获取通道名称
         */
        public String getChannel() {
            // The fixed live channel gets a fixed name; otherwise the name comes from the data
            // object's type, and other data yields null.
            if (url.equals("rtmp://live.example/AAC/voice")) {
                return "星河在线电台";
            }
            if (data instanceof FmItem) {
                return ((FmItem) data).getTypeName();
            } else if (data instanceof FmBookChapter) {
                return ((FmBookChapter) data).getFmBook().getTypeName();
            }
            return null;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Requires the exact same class, so subclasses never equal a plain Source.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Source source = (Source) o;

            // Identity is title, subTitle, url and data only, so a new instance for the same track
            // equals currentSource and resumes it instead of reloading.
            if (title != null ? !title.equals(source.title) : source.title != null) {
                return false;
            }
            if (subTitle != null ? !subTitle.equals(source.subTitle) : source.subTitle != null) {
                return false;
            }
            if (url != null ? !url.equals(source.url) : source.url != null) {
                return false;
            }
            return data != null ? data.equals(source.data) : source.data == null;
        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals, so equal sources hash alike in lists and maps.
            int result = title != null ? title.hashCode() : 0;
            result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            result = 31 * result + (data != null ? data.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Only subTitle is printed.
            return "Source{" +
                    "subTitle='" + subTitle + '\'' +
                    '}';
        }
    }
}
