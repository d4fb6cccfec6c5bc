package com.nordevan.lgd.tts;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A flash read aloud as the flash list hands it over (FlashFragment.speakLive): the speech engine the app binds at
 * start reports ready, the text is synthesized and played, and playing ends with the speech (a quarter second a
 * character on the host's engine).
 */
@RunWith(RobolectricTestRunner.class)
public class TTSUtilsTest {

    @Test
    public void readsAFlashAloudToItsEnd() throws Exception {
        Host.settle(300);
        assertTrue(TTSUtils.isReady());
        // 15 characters: under four seconds of speech
        TTSUtils.speak(new SpeechRequest("8001", "现货黄金日内涨幅扩大至0.8%"), 2);
        Host.settle(1500);
        assertTrue(TTSUtils.isPlaying());
        assertEquals("8001", TTSUtils.getLastText());
        Host.settle(4000);
        assertFalse(TTSUtils.isPlaying());
    }

    @Test
    public void aFlashBeingReadIsNotPausedAndIsSpeakingTillItsEnd() throws Exception {
        Host.settle(300);
        TTSUtils.speak(new SpeechRequest("8002", "现货黄金日内涨幅扩大至0.8%"), 2);
        // a busy machine may synthesize and read slower: wait for the start, then the end
        for (int i = 0; i < 200 && !TTSUtils.isPlaying(); i++) {
            Host.settle(100);
        }
        assertTrue(TTSUtils.isPlaying());
        assertFalse(TTSUtils.isPaused());
        for (int i = 0; i < 200 && TTSUtils.isPlaying(); i++) {
            Host.settle(100);
        }
        assertFalse(TTSUtils.isSpeaking());
    }
}
