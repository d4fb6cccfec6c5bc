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

    @Test
    public void listsADownloadSavedWithADateInItsThirdExtra() throws Exception {
        com.lzy.okgo.OkGo.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        // as a web page's download through the bridge saves it: the third extra is the page's date
        String url = "https://cdn.app.example/downloads/market-briefing.mp4";
        com.lzy.okserver.OkDownload.request(url, com.lzy.okgo.OkGo.<java.io.File>get(url))
                .extra1("三分钟看懂非农数据").extra2("").extra3("2026-12-01 08:30:00").save();
        try {
            Host.Screen screen = Host.open("com.nordevan.lgd.biz.download.DownloadActivity", "");
            assertTrue(screen.texts().toString(), screen.texts().contains("三分钟看懂非农数据"));
        } finally {
            com.lzy.okserver.OkDownload.getInstance().getTask(url).remove(true);
        }
    }
}
