/*
 * Speaks a single request. run creates its own engine and synthesises the text to a WAV file under
 * the app cache, named after the request id. Once synthesis is done, the file is loaded into a
 * TTSPlayer. When the player is prepared, playback starts unless the task is paused, together with
 * a call-state listener and transient audio focus. run blocks its thread in awaitInit until
 * released by completion, an error, any failed step, or cancel. cancel tears everything down and
 * deletes the file.
 */
package com.nordevan.lgd.tts.v2;

import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nordevan.lgd.tts.SpeechRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class TtsTask implements Runnable {

    private final String TAG = "TTSUtils-" + getClass().getSimpleName();

    private TextToSpeech tts;
    private TTSPlayer player;
    /**
     * Applied when the player finishes preparing, and also straight away by setRate if the player
     * is already playing.
     */
    private float speechRate;

    /** 系统缓存目录 */
    private String cacheDir;
    private final Application app;
    private final SpeechRequest request;
    private boolean paused;
    /**
     * The monitor used by awaitInit and releaseWaiter. TtsManager passes its own instance here.
     */
    private final Object lock;
    /** Set under the lock by releaseWaiter(), so a release before the wait is not lost. */
    private boolean released;
    private AudioFocusRequest focusRequest;

    public TtsTask(Application app, SpeechRequest request, Object lock) {
        cacheDir = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DOWNLOADS + File.separator;
        this.app = app;
        this.request = request;
        this.lock = lock;
        // Files are written to a tts folder inside the app cache directory. This value replaces
        // the one assigned above.
        cacheDir = app.getCacheDir() + File.separator + "tts" + File.separator;
        player = new TTSPlayer();
        // prepare leads to onPrepared, which applies the rate, starts playback unless paused, and
        // sends a start event with the request id. Completion and error both release the wait, and
        // that is what lets run return.
        player.setOnEventListener(new TTSPlayer.PlayerEventListener() {
            @Override
            public void onPrepared(TTSPlayer player) {
                player.setSpeed(speechRate);
                // If pause came first, the player stays prepared but is not started. isPaused then
                // reports true, and resume can start it later.
                if (!paused) {
                    listenCallState();
                    requestAudioFocus();
                    player.start();
                    TtsManager.getInstance().notifyStart(request.id);
                }
            }

            @Override
            public void onCompletion(TTSPlayer player) {
                Log.i(TAG, "onCompletion: ");
                releaseWaiter();
            }

            @Override
            public void onError(TTSPlayer player) {
                Log.i(TAG, "onError: ");
                releaseWaiter();
            }
        });
    }

    /**
     * Must run on a thread that may block, because it returns only after releaseWaiter. The
     * engine's callbacks arrive while this thread is waiting.
     */
    @Override
    public void run() {
        // 1、创建TextToSpeech对象
        tts = new TextToSpeech(app, new TextToSpeech.OnInitListener() {
            // 2、实现OnInitListener接口中的onInit()方法
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    Log.i(TAG, "语音合成 初始化成功");
                    // setLanguage below needs the engine object; without it, or without the
                    // player (the task was cancelled while its engine was being made), there is
                    // nothing to synthesize or play, so the wait ends at once.
                    if (tts == null || player == null) {
                        Log.i(TAG, "语音合成 speech = null");
                        releaseWaiter();
                        return;
                    }
                    // 3、设置语言
                    int result = tts.setLanguage(Locale.CHINA);

                    Log.i(TAG, "onInit: " + result);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.i(TAG, "语音合成 不支持当前语音");
                        releaseWaiter();
                        return;
                    }
                    // Captured only to log how long synthesis took.
                    long startTime = System.currentTimeMillis();
                    // 4、实现语音的合成和播放设置相关监听UtteranceProgressListener
                    if (Build.VERSION.SDK_INT >= 15) {
                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {
                                Log.i(TAG, "文本转换 开始: " + utteranceId);
                            }

                            @Override
                            public void onDone(String utteranceId) {
                                Log.i(TAG, "onDone: " + utteranceId);
                                long endTime = System.currentTimeMillis();
                                Log.i(TAG, "文本转换 耗时: " + (endTime - startTime) + ", 文本长度: " + request.content.length() + ", 文本: " + request.content);
                                // Playback starts only after the whole file is written.
                                // onPrepared then starts it.
                                player.setDataSource(request.filePath);
                                player.prepare();
                            }

                            @Override
                            public void onError(String utteranceId) {
                                Log.i(TAG, "文本转换 失败: " + utteranceId);
                                releaseWaiter();
                            }
                        });
                        Log.i(TAG, "onInit setOnUtteranceProgressListener: ");
                        File folder = new File(cacheDir);
                        if (!folder.exists()) {
                            // mkdir creates only the tts folder itself, inside the app cache
                            // directory.
                            folder.mkdir();
                        }
                        Log.i(TAG, "onInit folder: " + folder.getPath());
                        // 5、合成
                        // 合成的文本
                        String text = request.content;
                        // 录音流保存为文件的路径
                        String path = cacheDir + String.format("%s.wav", request.id);
                        // Stored on the request so that onDone can load the file and cancel can
                        // delete it.
                        request.filePath = path;
                        // The Lollipop overload takes a Bundle and the utterance id directly,
                        // while the older one passes the id in the params map. Either way,
                        // progress is reported under request.id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            tts.synthesizeToFile(text, null, new File(path), request.id);
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, request.id);
                            tts.synthesizeToFile(text, map, path);
                        }
                        Log.i(TAG, "onInit synthesizeToFile: ");
                    } else {
                        releaseWaiter();
                    }
                    Log.i(TAG, "onInit end: ");
                } else {
                    Log.i(TAG, "语音合成 初始化失败");
                    releaseWaiter();
                }
            }
        });
        awaitInit();
    }

    /**
     * The loop returns at once if release already happened, and waits again after a spurious
     * wakeup. If the wait throws, the exception is logged and run returns.
     */
    private void awaitInit() {
        try {
            synchronized (lock) {
                while (!released) {
                    lock.wait();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called more than once, for example on completion and again in cancel. Later calls
     * only set a flag that is already true.
     */
    private void releaseWaiter() {
        synchronized (lock) {
            released = true;
            lock.notify();
        }
    }

    public SpeechRequest getRequest() {
        return request;
    }

    /**
     * Order matters here: call listening and focus are dropped, listeners get a finish event, the
     * engine and player are shut down and nulled, the file is deleted, and finally the wait is
     * released so a blocked run returns. A second call finds the engine and player already null.
     */
    public void cancel() {
        stopListenCallState();
        abandonAudioFocus();
        TtsManager.getInstance().notifyDone(request.id);
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (!TextUtils.isEmpty(request.filePath)) {
            File file = new File(request.filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        releaseWaiter();
    }

    /**
     * A new rate takes effect at once only while playing. Otherwise onPrepared applies the stored
     * value.
     */
    public void setRate(float rate) {
        this.speechRate = rate;
        if (player != null && player.isPlaying()) {
            player.setSpeed(rate);
        }
    }

    /**
     * 播放中
     */
    public boolean isPlaying() {
        // Reports false before preparation and after cancel has released the player.
        if (player != null && player.isPrepared()) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * 按需暂停
     */
    public void pause() {
        // The flag also stops onPrepared from starting playback if preparation is still running.
        paused = true;
        if (player != null  && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * 已暂停
     */
    public boolean isPaused() {
        // True when the player is prepared but not playing. It is false before preparation and
        // after cancel.
        if (player != null && player.isPrepared()) {
            return !player.isPlaying();
        }
        return false;
    }

    /**
     * 播放流程开始
     */
    public boolean isActive() {
        if (player != null) {
            return player.isPrepared();
        }
        return false;
    }

    public void resume() {
        if (player != null) {
            // Starts the player without clearing the paused flag.
            player.start();
        }
    }

    /**
     * Ringing or an active call pauses playback. Returning to idle resumes only if the task is
     * paused, so a task that has not started yet stays unstarted.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Log.i(TAG, "onCallStateChanged: " + state + ", " + incomingNumber + ", " + TtsTask.this + ", " + player);
            if (player != null) {
                if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (isPaused()) {
                        resume();
                    }
                } else {
                    pause();
                }
            }
        }
    };

    /**
     * Focus changes are ignored. The listener exists because requesting and abandoning focus need
     * one.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private void listenCallState() {
        ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void stopListenCallState() {
        ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Requests transient focus for media playback and accepts delayed gain. On API 26 and above
     * the request is kept so it can be abandoned later.
     */
    private void requestAudioFocus() {
        AudioManager manager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build();
            manager.requestAudioFocus(focusRequest);
        } else {
            manager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * On API 26 and above the stored request is abandoned and cleared, so a repeat call does
     * nothing. Older versions abandon focus by listener.
     */
    private void abandonAudioFocus() {
        AudioManager manager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                manager.abandonAudioFocusRequest(focusRequest);
                focusRequest = null;
            }
        } else {
            manager.abandonAudioFocus(audioFocusListener);
        }
    }
}
