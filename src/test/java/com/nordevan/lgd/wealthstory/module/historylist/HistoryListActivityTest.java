/*
 * Reports playback progress for audio 1011, then opens the history list by class name and checks
 * that the played item appears under the heading for today.
 */
package com.nordevan.lgd.wealthstory.module.historylist;

import com.nordevan.lgd.audio.api.AudioApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wealth story history lists what was played, under the day it was played. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListActivityTest {

    @Test
    public void listsWhatWasPlayedToday() throws Exception {
        // subscribe() is what sends the report, and the settle after it gives the request time to
        // finish before the list loads.
        AudioApi.reportProgress("audio", 1011, "100").subscribe();
        Host.settle(1000);
        Host.Screen screen = Host.open("com.nordevan.lgd.wealthstory.module.historylist.HistoryListActivity", "");
        // Opened by class name, so no route or redirect stands in between.
        assertEquals(HistoryListActivity.class, screen.activity.getClass());
        assertTrue(screen.texts().toString(), screen.texts().contains("今天"));
        assertTrue(screen.texts().toString(), screen.texts().contains("投资入门第一课"));
    }
}
