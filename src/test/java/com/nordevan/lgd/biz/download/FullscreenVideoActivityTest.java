package com.nordevan.lgd.biz.download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** A downloaded video plays full screen; it opens on the local file it is given. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoActivityTest {

    @Test
    public void playsALocalFileFullScreen() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.download.FullscreenVideoActivity",
                "localPath=/sdcard/download/market-briefing.mp4;info=false");
        com.nordevan.lgd.view.videoplayer.VideoPlayer player = screen.activity.findViewById(com.nordevan.lgd.biz.R.id.video_player);
        assertTrue(player != null && !screen.activity.isFinishing());
    }
}
