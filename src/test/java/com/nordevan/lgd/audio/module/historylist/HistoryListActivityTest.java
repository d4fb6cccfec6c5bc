package com.nordevan.lgd.audio.module.historylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;

/** The listening history opens as the program opens it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListActivityTest {

    @Test
    public void opens() throws Exception {
        Host.Screen screen = Host.open("/audio/history", "");
        assertEquals(HistoryListActivity.class, screen.activity.getClass());
    }
}
