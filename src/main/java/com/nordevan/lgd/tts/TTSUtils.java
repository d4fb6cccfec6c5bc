/*
 * A static facade over TtsManager in which each method forwards to a single TtsManager call, so
 * queueing, playback state and listener handling all live there. Several names differ from the
 * calls they forward to: setMuted and isMuted use the keep-open flag, setLooping and isLooping use
 * the flash-speech flag, clear calls restart, and isSpeaking returns the same result as isPlaying.
 */
package com.nordevan.lgd.tts;

import android.app.Application;

import com.nordevan.lgd.tts.v2.TtsManager;
import com.nordevan.lgd.tts.v2.TtsTask;

import java.util.List;

/**
 * 对语音播报服务的封装
 */
public class TTSUtils {
    /**
     * Uses the same "TTSUtils-" prefix as TTSPlayer's log tag, so logs from both can be filtered
     * together.
     */
    private static final String TAG = "TTSUtils-" + TTSUtils.class.getSimpleName();

    public interface TTSListener {
        void onStart(String text);

        void onFinish(String text);
    }

    /**
     * init service
     *
     * @param application application
     */
    public static void init(Application application) {
        TtsManager.init(application);
    }

    /**
     * release service
     */
    public static void shutdown() {
        TtsManager.release();
    }

    /**
     * @param text     text
     * @param id       id
     * @param priority 优先级;
     *                 调用 setSpeed(float) 控制语速
     */
    public static void speak(String text, String id, final int priority) {
        // The arguments are reordered: TtsManager takes the id before the text, while this method
        // takes the text first.
        TtsManager.speak(id, text, priority);
    }

    /**
     * @param priority 优先级
     */
    public static void speak(SpeechRequest request, int priority) {
        // Overload for a prebuilt SpeechRequest; the priority is passed through unchanged.
        TtsManager.speak(request, priority);
    }

    public static void setSpeed(float speed) {
        TtsManager.setRate(speed);
    }

    public static float getSpeed() {
        return TtsManager.getRate();
    }

    public static void setMuted(boolean ignore) {
        TtsManager.setKeepOpen(ignore);
    }

    public static boolean isMuted() {
        return TtsManager.isKeepOpen();
    }

    public static boolean isPlaying() {
        return TtsManager.isPlaying();
    }

    public static String getLastText() {
        return TtsManager.getCurrentText();
    }

    public static boolean isSpeaking() {
        return TtsManager.isPlaying();
    }

    public static boolean isLooping() {
        return TtsManager.isFlashSpeech();
    }

    public static void setLooping(boolean looping) {
        TtsManager.setFlashSpeech(looping);
    }

    /**
     * 停止语音播报
     */
    @Deprecated
    public static void stopSpeaking() {
        TtsManager.stopCurrent();
    }


    public static void resume() {
        TtsManager.pauseSpeaking();
    }


    public static boolean isPaused() {
        return TtsManager.isPaused();
    }

    public static void clear() {
        TtsManager.restart();
    }


    public static boolean isReady() {
        return TtsManager.isReady();
    }

    public static boolean hasError() {
        return TtsManager.isPaused();
    }

    public static List<TtsTask> getQueue() {
        return TtsManager.getQueue();
    }

    public static TtsTask getCurrent() {
        return TtsManager.getCurrentTask();
    }


    public static void addListener(Object tag, TTSListener listener) {
        TtsManager.addListener(tag, listener);
    }

    public static void removeListener(Object tag) {
        TtsManager.removeListener(tag);
    }
}
