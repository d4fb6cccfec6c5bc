package com.nordevan.lgd.biz.history;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The recent-reads page opens from its route; with no history the edit action stays hidden. */
@RunWith(RobolectricTestRunner.class)
public class RecentReadActivityTest {

    @Test
    public void emptyHistoryHidesEdit() throws Exception {
        Host.Screen screen = Host.open("/app/RecentReadActivity", "");
        Host.settle(500);
        assertTrue(screen.started.toString(), screen.started.isEmpty());
        assertFalse(screen.texts().toString(), screen.texts().contains("编辑"));
    }
}
