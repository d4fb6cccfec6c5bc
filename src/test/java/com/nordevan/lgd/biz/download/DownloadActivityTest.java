package com.nordevan.lgd.biz.download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The cached-video list: empty until something is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void showsTheEmptyListNotice() throws Exception {
        // what the application does at start-up
        com.lzy.okgo.OkGo.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.download.DownloadActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("暂无缓存视频"));
    }
}
