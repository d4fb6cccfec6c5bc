package com.nordevan.lgd.biz.download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The downloads screen: the video download tab and its edit controls. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadVideoPdfActivityTest {

    @Test
    public void opensOnTheVideoTab() throws Exception {
        Host.Screen screen = Host.open("/app/DownloadActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("视频下载"));
    }
}
