package com.nordevan.lgd.fmtvlive.module.tvlive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The live TV screen opens on the first channel of the served menu. */
@RunWith(RobolectricTestRunner.class)
public class TvLiveActivityTest {

    @Test
    public void opensOnTheFirstChannel() throws Exception {
        Host.Screen screen = Host.open("/tv/main", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("财经直播"));
    }
}
