/*
 * Covers the downloads screen in two tests. The first opens the screen, then signs in with a
 * token, grants storage permissions and downloads video 1004 from its detail screen. It then
 * reopens the downloads screen to find the video listed, checks that its button starts the
 * fullscreen player with a non-empty local file, and deletes the video through manage mode. The
 * second checks that manage mode with nothing downloaded turns the label to cancel. Screens are
 * finished before the next one is opened.
 */
package com.nordevan.lgd.biz.download;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The downloads screen: the video download tab; a video downloaded from its detail is listed and plays. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadVideoPdfActivityTest {

    @Test
    public void opensOnTheVideoTab() throws Exception {
        Host.Screen screen = Host.open("/app/DownloadActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("视频下载"));
        screen.activity.finish();

        Application app = RuntimeEnvironment.getApplication();
        SpHelper.getInstance().putString("loginToken", "token-1");
        // Both storage permissions are granted on the application before the download tap, so
        // neither is denied when the file is written.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.Screen detail = Host.open("/app/VideoDetailActivity", "id=1004");
        detail.activity.findViewById(R.id.iv_download).performClick();
        // The download runs after the tap returns; this wait must cover fetching and writing the
        // file.
        Host.settle(3000);
        detail.activity.finish();

        screen = Host.open("/app/DownloadActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("三分钟看懂非农数据"));
        screen.activity.findViewById(R.id.btn_download).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(FullscreenVideoActivity.class.getName(), play.getComponent().getClassName());
        // localPath must be a String extra that names the downloaded file, which has to exist with
        // a non-zero length.
        File video = new File(play.getStringExtra("localPath"));
        assertTrue(video.getPath(), video.isFile() && video.length() > 0);

        // 管理 flips the bottom bar to 全选/删除, which delete the checked video
        screen.activity.findViewById(R.id.tv_type).performClick();
        Host.settle(1500);
        // getGlobalVisibleRect returns true only when part of the view is on screen, so the delete
        // button must be visible after the flip.
        assertTrue(screen.activity.findViewById(R.id.tv_delete).getGlobalVisibleRect(new android.graphics.Rect()));
        screen.activity.findViewById(R.id.tv_selAll).performClick();
        Host.settle(300);
        screen.activity.findViewById(R.id.tv_delete).performClick();
        Host.settle(300);
        // Select-all followed by delete removes the only listed video, so its title must be gone
        // from the screen.
        assertFalse(screen.texts().toString(), screen.texts().contains("三分钟看懂非农数据"));
    }

    @Test
    public void manageWithNoDownloadsTurnsTheLabelToCancel() throws Exception {
        Host.Screen screen = Host.open("/app/DownloadActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("管理"));
        screen.activity.findViewById(R.id.tv_type).performClick();
        Host.settle(300);
        // Even with no downloads listed, the manage label must still flip to cancel.
        assertTrue(screen.texts().toString(), screen.texts().contains("取消"));
    }
}
