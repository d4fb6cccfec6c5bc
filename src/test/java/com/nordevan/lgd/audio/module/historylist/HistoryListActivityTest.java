/*
 * Checks that progress reported for an audio item later shows in the listening history. The test
 * reports the progress, waits for the report to land, and then opens the history route with no
 * parameters. It then reads the texts on the screen: a day heading, the item's title and the share
 * already heard.
 */
package com.nordevan.lgd.audio.module.historylist;

import com.nordevan.lgd.audio.api.AudioApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The listening history lists what was played, under the day it was played, with how far it got. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListActivityTest {

    @Test
    public void listsWhatWasPlayedToday() throws Exception {
        // Reports item 1010 as played to "40.00". The subscribe call is what sends the report, so
        // without it nothing would reach the history.
        AudioApi.reportProgress("audio", 1010, "40.00").subscribe();
        // Waits for the report to go through before the history page asks for it.
        Host.settle(1000);
        Host.Screen screen = Host.open("/audio/history", "");
        assertEquals(HistoryListActivity.class, screen.activity.getClass());
        assertTrue(screen.texts().toString(), screen.texts().contains("今天"));
        assertTrue(screen.texts().toString(), screen.texts().contains("早间财经播报"));
        // "40.00" as reported shows as a whole-number percentage, 已听40%.
        assertTrue(screen.texts().toString(), screen.texts().contains("已听40%"));
    }
}
