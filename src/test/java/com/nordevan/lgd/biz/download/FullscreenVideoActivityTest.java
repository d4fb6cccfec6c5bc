package com.nordevan.lgd.biz.download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A downloaded video plays full screen, for the length its file holds; a file that is gone shows the load error. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoActivityTest {

    @Test
    public void playsALocalFileFullScreen() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "market-briefing.mp4");
        Files.copy(Paths.get(System.getProperty("backend.data"), "base/media/clip.mp4"), video.toPath());
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.download.FullscreenVideoActivity",
                "localPath=" + video + ";info=false");
        com.nordevan.lgd.view.videoplayer.VideoPlayer player = screen.activity.findViewById(com.nordevan.lgd.biz.R.id.video_player);
        assertTrue(player != null && !screen.activity.isFinishing());
        // the shipped clip is one second long (its MP4 header)
        assertEquals(1000, player.getDuration());
    }

    @Test
    public void aFileThatIsGoneShowsTheLoadError() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.download.FullscreenVideoActivity",
                "localPath=/sdcard/download/gone.mp4;info=false");
        assertTrue(screen.texts().toString(), screen.texts().contains("加载错误，点击重试"));
    }
}
