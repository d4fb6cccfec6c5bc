/*
 * Reports progress for two audios one after the other, then reads the first history page and
 * checks that the audio reported last comes first.
 */
package com.nordevan.lgd.audio.api;

import com.nordevan.lgd.audio.entity.AudioDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/** A played audio's progress report puts it at the top of the listening history. */
@RunWith(RobolectricTestRunner.class)
public class AudioApiTest {

    /**
     * Main-thread work runs on the calling thread instead, so the blocking calls below can finish;
     * reset undoes this after each test.
     */
    @Before
    public void deliverOnTheCallingThread() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxAndroidPlugins.reset();
    }

    @Test
    public void aReportedAudioHeadsTheHistory() {
        // Each report is awaited before the next one starts, which fixes the order: 1011 first,
        // then 1010.
        AudioApi.reportProgress("audio", 1011, "40").ignoreElements().blockingAwait();
        AudioApi.reportProgress("audio", 1010, "75").ignoreElements().blockingAwait();

        List<AudioDetail> history = AudioApi.getHistory(1, 20).blockingFirst();

        assertEquals(2, history.size());
        // Audio 1010 was reported last, so it heads the list.
        assertEquals(1010L, history.get(0).getId());
        assertEquals(1011L, history.get(1).getId());
    }
}
