/*
 * Process-wide singleton that connects the audio player service to local caching, progress
 * reporting and the float window. init builds it once from the Application; only in the main
 * process does it create an FmPlayerManager, bind its service and, when the service connects,
 * attach six listeners to it. These listeners keep currentSource pointing at the latest audio
 * item, store it in SpHelper and tb_audio_detail, report progress to the server and SessionModule,
 * fetch the next page of FM items or book chapters when the last one in the playlist reaches state
 * 5, and stop the service when a VIP change no longer fits the current audio. getInstance returns
 * null until init has run.
 */
package com.nordevan.lgd.fmplayer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.nordevan.lgd.audio.api.AudioApi;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.activity.BaseActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.fmplayer.appfloat.TryListenCompleteDialog;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.fmtvlive.api.FmApi;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBook;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.VipManager;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;
import com.nordevan.lgd.wealthstory.util.SafeObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class FmPlaybackManager {
    private final String tag = getClass().getSimpleName();

    /**
     * Assigned once by init and never cleared.
     */
    private static FmPlaybackManager instance;

    private Application appContext;

    /**
     * Created only in the main process; elsewhere it stays null and no listener is ever attached.
     */
    private FmPlayerManager controller;

    /**
     * Last AudioDetail or AudioBean source seen by the playing or progress listener; FM items and
     * book chapters never replace it, and it is null until audio first plays or progresses.
     */
    private FmPlayerService.Source currentSource;

    public static void init(Application appContext) {
        // A second call is ignored, even with a different Application.
        if (instance == null) {
            instance = new FmPlaybackManager(appContext);
        }
    }

    public static FmPlaybackManager getInstance() {
        return instance;
    }

    public FmPlayerService.Source getCurrentSource() {
        return currentSource;
    }

    private FmPlaybackManager(Application appContext) {
        this.appContext = appContext;
        setupLifecycleCallbacks();
    }

    /**
     * Unregistering before registering means the same callbacks object is held at most once even
     * if this runs again.
     */
    private void setupLifecycleCallbacks() {
        if (isMainProcess()) {
            initController();
            appContext.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            appContext.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private boolean isMainProcess() {
        String processName = getProcessName();
        // The package name is compared case-insensitively with this process's name; if no running
        // process matches the pid, the empty name gives false.
        return processName != null && processName.equalsIgnoreCase(appContext.getPackageName());
    }

    private String getProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for the current pid and returns the first match's name; an
        // exception for one entry is printed and the scan goes on.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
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

    private void initController() {
        this.controller = new FmPlayerManager(appContext);
        // The service is bound before the callback is set, and every listener below is attached
        // only from onServiceConnected, so nothing is cached or reported until the service
        // connects.
        this.controller.bindService();
        controller.setServiceCallback(new FmPlayerManager.ServiceCallback() {
            @Override
            public void onServiceConnected(FmPlayerService.PlayerBinder binder) {
                // Each call to onServiceConnected attaches all six listeners again.
                registerSourceListener();
                registerStateListener();
                registerProgressListener();
                registerStatisticsListener();
                registerVipListener();
                registerTtsListener();
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    private void registerTtsListener() {
        // Lowers playback to 10% volume while TTS speaks and restores full volume when it
        // finishes; the listener is added with this manager as its key.
        TTSUtils.addListener(this, new TTSUtils.TTSListener() {
            @Override
            public void onStart(String text) {
                controller.setVolume(0.1f);
            }

            @Override
            public void onFinish(String text) {
                controller.setVolume(1f);
            }
        });
    }

    private void registerStatisticsListener() {
        controller.setBufferListener(new FmPlayerService.SourceChangeListener() {
            @Override
            public void onSourceChanged(@Nullable FmPlayerService.Source oldData, FmPlayerService.Source newData) {
                PlayProgressStatistics.reportPlayProgress(oldData);
                if (newData.getData() instanceof AudioDetail) {
                    AudioApi.reportAction("audio", ((AudioDetail) newData.getData()).getId(), "play")
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(new DialogHttpObserver<Object>() {
                                @Override
                                protected void onSuccess(@Nullable Object o) throws Exception {
                                    Log.i(tag, "statisticsAction -> play");
                                }
                            });
                }
            }
        });
    }


    private void registerSourceListener() {
        controller.setPlayStateListener(new FmPlayerService.PlayerStateListener() {
            @Override
            public void onPlaying(FmPlayerService.Source source) {
                if (source == null) return;
                // Only AudioDetail and AudioBean sources are remembered and saved as JSON under
                // sp_source_audio; FM items and chapters pass through untouched.
                if (source.getData() instanceof AudioDetail || source.getData() instanceof AudioBean) {
                    currentSource = source;
                    SpHelper.getInstance().put("sp_source_audio", JsonUtils.toJson(source));
                    if (source.getData() instanceof AudioDetail) {
                        AudioDetail audio = (AudioDetail) source.getData();
                        // An AudioDetail with a trial portion that is read-only is still
                        // remembered and saved, but the float window is not notified of it.
                        if (audio.hasTryMore() && audio.isOnlyRead()) {
                            return;
                        }
                    }
                    // Both the float window and its listener may be absent, so each is checked
                    // before the call.
                    if (FloatWindow.getInstance() != null &&
                            FloatWindow.getInstance().getAudioStatusListener() != null) {
                        FloatWindow.getInstance().getAudioStatusListener().onSourceChanged(source);
                    }
                }
            }

            @Override
            public void onPaused(@Nullable FmPlayerService.Source source) {
                // Progress is sent on pause only if playback is not complete; for an AudioDetail,
                // a completed play is sent from handleAudioState at state 8.
                if (source != null && !source.isComplete()) {
                    PlayProgressStatistics.reportPlayProgress(source);
                }
            }
        });
    }

    /**
     * Clears refer_extra_audio_path whenever any activity is created or destroyed; the other
     * callbacks do nothing.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            SpHelper.getInstance().put("refer_extra_audio_path", "");
        }

        @Override
        public void onActivityResumed(Activity activity) {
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
            SpHelper.getInstance().put("refer_extra_audio_path", "");
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }
    };

    private void registerStateListener() {
        controller.setErrorListener(new FmPlayerService.PlayStateListener() {
            @Override
            public void onPlayStateChanged(int state, @Nullable FmPlayerService.Source data) {
                // Null data skips everything below, including the volume reset and the
                // float-window updates.
                if (data == null) return;
                // AudioDetail changes drive caching and progress reporting; FM items and book
                // chapters may trigger loading the next page.
                if (data.getData() instanceof AudioDetail) {
                    handleAudioState(state, data);
                } else if (data.getData() instanceof FmItem ||
                        data.getData() instanceof FmBookChapter) {
                    loadMoreSources(state, data);
                }
                // At state 2 the volume is set from whether TTS is speaking right now, since the
                // TTS listener only reacts to start and finish events.
                if (state == 2) {
                    controller.setVolume(TTSUtils.isPlaying() ? 0.1f : 1f);
                }
                // State 8 tells the float window playback stopped and, for audio with a trial
                // portion, shows TryListenCompleteDialog on the top activity when it is a
                // FragmentActivity; states 10 and 11 only notify the float window.
                if (state == 8) {
                    if (FloatWindow.getInstance() != null &&
                            FloatWindow.getInstance().getAudioStatusListener() != null) {
                        FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                    }
                    if (data != null && data.getData() instanceof AudioDetail) {
                        AudioDetail audioDetail = (AudioDetail) data.getData();
                        if (audioDetail.hasTryMore()) {
                            BaseActivity activity = AppContext.getInstance().getTopActivity();
                            if (activity != null && activity instanceof FragmentActivity) {
                                FragmentActivity activity1 = (FragmentActivity) activity;
                                TryListenCompleteDialog.newInstance(String.valueOf(audioDetail.getId()))
                                        .showDialog(activity1.getSupportFragmentManager());
                            }
                        }
                    }
                } else if (state == 10 || state == 11) {
                    Log.i(tag, "onPlayStateChanged: ");
                    if (FloatWindow.getInstance() != null && FloatWindow.getInstance() != null &&
                            FloatWindow.getInstance().getAudioStatusListener() != null) {
                        FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                    }
                }
            }
        });
    }

    /**
     * Acts only at state 5 and only when the source is the last entry of its own playlist of two
     * or more, then requests the page after its request page and rebuilds the controller's
     * playlist. Example: a chapter on page 2 that is last of 20 sources fetches page 3; if 20 come
     * back, all 40 chapters get the book, the shared list and page 3, and the controller's
     * playlist is replaced by those 40.
     */
    private void loadMoreSources(final int state, final FmPlayerService.Source source) {
        if (state == 5) {
            final List<FmPlayerService.Source> playlist = new ArrayList<>();
            if (source.getData() instanceof FmItem) {
                playlist.addAll(((FmItem) source.getData()).getSources());
            } else if (source.getData() instanceof FmBookChapter) {
                playlist.addAll(((FmBookChapter) source.getData()).getSources());
            }
            // A playlist with zero or one entry is never extended.
            if (playlist.size() <= 1) {
                return;
            }
            // indexOf matches by equals; a source not found gives -1 and counts as not last.
            if (playlist.indexOf(source) >= playlist.size() - 1) { // 判断是否是播放列表的最后一个节目
                if (source.getData() instanceof FmItem) {
                    final FmItem fmItem = ((FmItem) source.getData());
                    final int nextPage = fmItem.getRequestPage() + 1;
                    FmApi.getFmItems(fmItem.getRequestType(), nextPage)
                            .map(new Function<List<FmItem>, List<FmPlayerService.Source>>() {
                                @Override
                                public List<FmPlayerService.Source> apply(List<FmItem> fmItems) throws Exception {
                                    List<FmPlayerService.Source> sources = fmItem.toFmSources(fmItems);
                                    return sources;
                                }
                            })
                            .compose(HttpTransformers.applySchedulers())
                            .subscribe(new Consumer<List<FmPlayerService.Source>>() {
                                @Override
                                public void accept(List<FmPlayerService.Source> sources) throws Exception {
                                    // An empty page leaves the list as it was, but every item is
                                    // still stamped with nextPage, so the next end-of-list check
                                    // asks for the page after that.
                                    if (!sources.isEmpty()) {
                                        playlist.addAll(sources);
                                    }
                                    for (FmPlayerService.Source iSource : playlist) {
                                        if (iSource.getData() instanceof FmItem) {
                                            FmItem fmItem1 = ((FmItem) iSource.getData());
                                            fmItem1.setTypeName(fmItem.getTypeName());
                                            // All FmItems in the merged list share this same list
                                            // object, so later indexOf checks see the whole list.
                                            fmItem1.setSources(playlist);
                                            fmItem1.setRequestType(fmItem.getRequestType());
                                            fmItem1.setRequestPage(nextPage);
                                        }
                                    }
                                    // Clears and refills the list returned by getPlaylist instead
                                    // of handing the controller a new list.
                                    controller.getPlaylist().clear();
                                    controller.getPlaylist().addAll(playlist);
                                }
                            }, new Consumer<Throwable>() {
                                // A failed request is only printed; the playlist stays as it was.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                } else if (source.getData() instanceof FmBookChapter) {
                    final FmBookChapter chapter = ((FmBookChapter) source.getData());
                    // The book and book id come from the finished chapter so every chapter in the
                    // merged list points at the same book.
                    final FmBook book = chapter.getFmBook();
                    final int nextPage = chapter.getRequestPage() + 1;
                    FmApi.getBookChapters(chapter.getRequestBookId(), nextPage)
                            .map(new Function<List<FmBookChapter>, List<FmPlayerService.Source>>() {
                                @Override
                                public List<FmPlayerService.Source> apply(List<FmBookChapter> fmBookChapters) throws Exception {
                                    List<FmPlayerService.Source> sources =
                                            chapter.toFmSources(fmBookChapters);
                                    return sources;
                                }
                            })
                            .compose(HttpTransformers.applySchedulers())
                            .subscribe(new Consumer<List<FmPlayerService.Source>>() {
                                @Override
                                public void accept(List<FmPlayerService.Source> sources) throws Exception {
                                    if (!sources.isEmpty()) {
                                        playlist.addAll(sources);
                                    }
                                    for (FmPlayerService.Source iSource : playlist) {
                                        if (iSource.getData() instanceof FmBookChapter) {
                                            FmBookChapter chapter1 = ((FmBookChapter) iSource.getData());
                                            chapter1.setFmBook(book);
                                            chapter1.setSources(playlist);
                                            chapter1.setRequestBookId(chapter.getRequestBookId());
                                            chapter1.setRequestPage(nextPage);
                                        }
                                    }
                                    controller.getPlaylist().clear();
                                    controller.getPlaylist().addAll(playlist);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
        }
    }

    /**
     * Each state change for an AudioDetail first saves or refreshes its row in tb_audio_detail,
     * then reports progress by state: 5, 6 and 7 send the position as a percentage of duration, 8
     * sends 100 and also the SessionModule progress log, and other states only save.
     */
    private void handleAudioState(int state, FmPlayerService.Source source) {
        final AudioDetail audioDetail = ((AudioDetail) source.getData());
        final long audioId = audioDetail.getId();

        saveAudioDetail(audioDetail);

        // Uses the controller's position and duration; for example 90,000 ms of 360,000 ms gives
        // 25.0, which NumberUtils.formatDecimal formats to two decimals.
        double progress = (double) controller.getCurrentPosition() * 100 / controller.getDuration();
        switch (state) {
            case 5:
            case 6:
            case 7:
                AudioApi.reportProgress("audio", audioId,
                        NumberUtils.formatDecimal(progress, 2))
                        .compose(HttpTransformers.applySchedulers())
                        .subscribe(new DialogHttpObserver<Object>() {
                            @Override
                            protected void onSuccess(@Nullable Object o) throws Exception {

                            }
                        });
                break;
            case 8:
                AudioApi.reportProgress("audio", audioId, "100")
                        .compose(HttpTransformers.applySchedulers())
                        .subscribe(new DialogHttpObserver<Object>() {
                            @Override
                            protected void onSuccess(@Nullable Object o) throws Exception {

                            }
                        });
                // 单曲播放完毕，上传播放进度
                PlayProgressStatistics.reportPlayProgress(source);
                break;
        }
    }

    // 更新缓存
    private void saveAudioDetail(final AudioDetail audioDetail) {
        // When no row matches, mapToOneOrDefault yields the AudioDetail(-1) placeholder, and its
        // id of -1 is what the callback tests to choose insert over update; the result is observed
        // on the main thread.
        String sql = "SELECT * FROM tb_audio_detail WHERE _id = " + audioDetail.getId();
        // 查询是否有记录，有更新时间播放时间和进度
        DatabaseManager.getInstance().query("tb_audio_detail", sql).mapToOneOrDefault(AudioDetail.MAPPER, new AudioDetail(-1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<AudioDetail>() {
                    @Override
                    protected void onSuccess(AudioDetail detail) throws Exception {
                        if (detail.getId() == -1) { // 没有记录 插入记录
                            // A new row stores the full metadata, the current time as play time,
                            // and the object's progress.
                            DatabaseManager.getInstance().insert("tb_audio_detail", new AudioDetail.Builder()
                                    .id(audioDetail.getId())
                                    .bookName(audioDetail.getBook_name())
                                    .bookBg(audioDetail.getBook_bg())
                                    .bookImg(audioDetail.getBook_img())
                                    .narratorName(audioDetail.getNarrator_name())
                                    .title(audioDetail.getTitle())
                                    .vip(audioDetail.getVip())
                                    .playTime(System.currentTimeMillis())
                                    .progress(audioDetail.getProgress())
                                    .audioDuration(audioDetail.getAudio_duration())
                                    .audioUrl(audioDetail.getAudio_url())
                                    .playType(audioDetail.getPlay_type())
                                    .build());
                        } else { // 更新数据
                            // An existing row only has its play time and progress columns
                            // rewritten.
                            DatabaseManager.getInstance().update("tb_audio_detail", new WealthStoryDetail.Builder()
                                    .playTime(System.currentTimeMillis())
                                    .progress(detail.getProgress())
                                    .build(), "_id = ?", "" + detail.getId());
                        }
                    }
                });
    }

    private void registerProgressListener() {
        // Runs on each progress tick: audio items become currentSource, and for an AudioDetail the
        // percentage is stored both on the object and in its tb_audio_detail row.
        controller.setSourceListener(new FmPlayerService.ProgressListener() {
            @Override
            public void onProgress(FmPlayerService.Source source) {
                if (source.getData() instanceof AudioDetail || source.getData() instanceof AudioBean) {
                    currentSource = source;
                }
                if (source.getData() instanceof AudioDetail) {
                    AudioDetail audioDetail = (AudioDetail) source.getData();
                    // The source's position is divided by the controller's duration; for example
                    // 30,000 ms of 120,000 ms gives 25.0.
                    double progress = (double) source.getCurrentPosition() * 100 / controller.getDuration();
                    audioDetail.setProgress(progress);
                    DatabaseManager.getInstance().update("tb_audio_detail",
                            new AudioDetail.Builder().playTime(System.currentTimeMillis()).progress(progress).build(),
                            "_id = ?", "" + audioDetail.getId());
                }
            }
        });
    }

    private void registerVipListener() {
        // When VIP status changes while an AudioDetail is loaded, the service is stopped if the
        // audio has vip 1 and the old state isn't 1, or elite_vip 1 and the new state isn't 3, or
        // it has a trial portion; the checks run in that order and at most one stop happens.
        VipManager.addListener(this, new VipManager.VipStatusListener() {
            @Override
            public void onVipStatusChanged(int oldState, int newState) {
                // 当前播放为音频 判断newState(会员状态)和oldState(会员状态), 是否关闭
                Object current = controller.getData();
                // Any other loaded data, such as FM items, keeps playing.
                if (current != null && current instanceof AudioDetail) {
                    AudioDetail audioDetail = (AudioDetail) current;
                    if (audioDetail.getVip() == 1 && oldState != 1) {
                        controller.stopPlayerService();
                        Log.i(tag, "onVipStatusChanged closeByCMD: ");
                    } else if (audioDetail.getElite_vip() == 1 && newState != 3) {
                        controller.stopPlayerService();
                        Log.i(tag, "onVipStatusChanged closeByCMD: ");
                    } else if (audioDetail.hasTryMore()) {
                        controller.stopPlayerService();
                        Log.i(tag, "onVipStatusChanged closeByCMD: ");
                    }
                }
            }
        });
    }
}
