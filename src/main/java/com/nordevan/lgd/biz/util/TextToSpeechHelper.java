/*
 * Static wrapper around a single TextToSpeech engine and its audio focus. init builds the engine
 * once, sets Chinese when it is ready, and registers a progress listener. speak flushes the queue
 * and starts a new utterance. onStart records the time and takes transient focus. onDone and
 * onError reset the state, run follow-up UI work on the main thread, and call shutdown, which
 * nulls the engine. After each finished utterance, init has to run again before speak does
 * anything.
 */
package com.nordevan.lgd.biz.util;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.JinApplication;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.tts.TTSUtils;

import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class TextToSpeechHelper {
    /**
     * Null means the engine is not initialised or has been shut down. speak, isSpeaking,
     * stopSpeaking and shutdown all check it.
     */
    private static TextToSpeech tts;
    /**
     * Assigned on every speak call, before any utterance starts, which is why the progress
     * callbacks can use it.
     */
    private static AudioManager audioManager;// 管理audio
    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        TextToSpeechHelper.enabled = enabled;
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void setPlaying(boolean playing) {
        TextToSpeechHelper.playing = playing;
    }

    /**
     * stopSpeaking and shutdown reset this to true. Outside its accessors it is not read here.
     */
    private static boolean enabled = true;
    /**
     * Set from outside through setPlaying. When an utterance ends, a true value makes the FM
     * player resume.
     */
    private static boolean playing;

    public static void init(final Application application) {
        if (tts == null) {
            tts = new TextToSpeech(application, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // When Chinese data is missing or unsupported, a toast is shown, but the
                    // engine is kept anyway.
                    int result = tts.setLanguage(Locale.CHINESE);
                    // 判断是否支持中文
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(application, "不支持", Toast.LENGTH_SHORT).show();
                    }
                }
            }, "com.google.android.tts");

            // Progress callbacks are registered only on API 15 and up. speak itself only speaks on
            // API 21 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    // 可执行播放完成后操作
                    @Override
                    public void onDone(String utteranceId) {
                        // Resetting to 0 makes getSpeakStartTime report 0 once speech has ended.
                        speakStartTime = 0;
                        if (stopListener != null) {
                            stopListener.onSpeechFinished();
                        }
                        // The follow-up UI work is posted to the main thread through Rx. Errors
                        // are swallowed by the empty consumer.
                        io.reactivex.Observable.just(1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Exception {
                                        // removeFirstTrade returns what is left, and the float
                                        // window hides once that list is empty.
                                        if (FloatWindowStore.removeFirstTrade().size() == 0) {
                                            FloatWindowManager.hide();
                                        }
                                        if (TTSUtils.isPaused()) {
                                            TTSUtils.clear();
                                        }
                                        if (isPlaying()) {
                                            FmPlayerManager.getInstance().resume();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {

                                    }
                                });
                        // The engine is released after every utterance. shutdown may also open the
                        // urgent-call dialog, depending on the preference.
                        shutdown();

                        audioManager.abandonAudioFocus(audioFocusListener);
                    }

                    @Override
                    public void onStart(String s) {
                        speakStartTime = System.currentTimeMillis();
                        // Transient focus is held only for the length of the utterance and is
                        // abandoned in onDone.
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }

                    @Override
                    public void onError(String s) {
                        // A failed utterance runs the same cleanup as a finished one.
                        onDone(s);
                    }
                });
            }
        }
    }

    /**
     * Focus changes are ignored. The object is still needed, because abandonAudioFocus matches the
     * request by this same listener instance.
     */
    static AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    private static long speakStartTime;

    public static long getSpeakStartTime() {
        return speakStartTime;
    }

    private static SpeechStopListener stopListener;

    public static void setStopListener(SpeechStopListener listener) {
        TextToSpeechHelper.stopListener = listener;
    }

    /**
     * Synchronized on the class together with shutdown. Null or empty text does nothing; below API
     * 21 the call also does nothing and lastText is left unchanged.
     */
    public static synchronized void speak(String text) {
        if (tts == null) {
            return;
        }
        audioManager = (AudioManager) JinApplication.getInstance()
                .getSystemService(Context.AUDIO_SERVICE);
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // shutdown clears this after the utterance ends, so getLastText returns "" once speech
            // has finished.
            lastText = text;

            // QUEUE_FLUSH drops whatever is queued or speaking. Every utterance uses the same id,
            // "111".
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null,
                    String.valueOf(111));
        }

    }

    private static String lastText = "";

    public static String getLastText() {
        return lastText;
    }

    public static boolean isSpeaking() {
        if (tts == null) {
            return false;
        }
        return tts.isSpeaking();
    }

    /**
     * Stops speech but keeps the engine. lastText is left as it is.
     */
    public static void stopSpeaking() {
        enabled = true;
        speakStartTime = 0;
        if (tts != null) {
            tts.stop();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * The engine is stopped and shut down before the field is nulled, so later calls return early.
     * The audio manager is put back to speakerphone on and normal mode.
     */
    public static synchronized void shutdown() {
        if (tts == null) {
            return;
        }
        speakStartTime = 0;
        tts.stop();
        tts.shutdown();
        enabled = true;
        tts = null;
        lastText = "";
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        // A missing key counts as true, so the dialog opens unless the preference is set to false.
        if (SpHelper.getInstance().getBoolean("urgent_call_key", true)) {
            ARouter.getInstance().build("/app/UrgentCallVipDialog").navigation();
        }
    }

    public interface SpeechStopListener {
        void onSpeechFinished();
    }

}
