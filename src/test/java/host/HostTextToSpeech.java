package host;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The text-to-speech engine a device has (robolectric.properties), over Robolectric's, which never reports its
 * init: the engine binds and reports success, with Chinese voice data; a spoken text reports its start and, after a
 * time in line with its length, its end, and the engine is speaking until then; a flush or stop ends the text being
 * spoken at once and reports its stop; a text synthesized to a file becomes a silent WAV of that length.
 */
@Implements(TextToSpeech.class)
public class HostTextToSpeech extends ShadowTextToSpeech {
    /** The pace of the speech: four characters a second. */
    private static final long MS_PER_CHAR = 250;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long speakingUntil;
    /** The utterance whose start was reported and whose end was not. */
    private String speaking;

    @Implementation
    @Override
    protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine,
            String packageName, boolean useFallback) {
        super.__constructor__(context, listener, engine, packageName, useFallback);
        addLanguageAvailability(Locale.CHINA);
        if (listener != null) {
            main.post(() -> listener.onInit(TextToSpeech.SUCCESS));
        }
    }

    @Implementation
    @Override
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        int result = super.speak(text, queueMode, params, null);
        if (result != TextToSpeech.SUCCESS) {
            return result;
        }
        long now = SystemClock.uptimeMillis();
        if (queueMode == TextToSpeech.QUEUE_FLUSH) {
            flush();
        }
        long start = Math.max(now, speakingUntil);
        speakingUntil = start + text.length() * MS_PER_CHAR;
        main.postAtTime(() -> progress(true, utteranceId), start);
        main.postAtTime(() -> progress(false, utteranceId), speakingUntil);
        return result;
    }

    @Implementation
    @Override
    protected int synthesizeToFile(CharSequence text, Bundle params, File file, String utteranceId) throws IOException {
        AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
        int frames = (int) (text.length() * MS_PER_CHAR * 8);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames]), format, frames),
                AudioFileFormat.Type.WAVE, file);
        main.post(() -> {
            progress(true, utteranceId);
            progress(false, utteranceId);
        });
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    @Override
    protected int stop() {
        flush();
        return super.stop();
    }

    /** The engine is busy from a text's speak until its end. */
    @Implementation
    protected boolean isSpeaking() {
        return SystemClock.uptimeMillis() < speakingUntil;
    }

    /** Ends the text being spoken at once, reporting its stop, and drops the queued ones. */
    private void flush() {
        main.removeCallbacksAndMessages(null);
        UtteranceProgressListener listener = getUtteranceProgressListener();
        if (speaking != null && listener != null) {
            listener.onStop(speaking, true);
        }
        speaking = null;
        speakingUntil = 0;
    }

    @Implementation
    @Override
    protected void shutdown() {
        main.removeCallbacksAndMessages(null);
        super.shutdown();
    }

    private void progress(boolean start, String utteranceId) {
        speaking = start ? utteranceId : null;
        UtteranceProgressListener listener = getUtteranceProgressListener();
        if (listener != null && utteranceId != null) {
            if (start) {
                listener.onStart(utteranceId);
            } else {
                listener.onDone(utteranceId);
            }
        }
    }
}
