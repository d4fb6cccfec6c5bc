/*
 * Both tests open the dialog activity through Host.open, passing every remark field as extras, so
 * no network load is involved. The first test presses the cover and close views; the second sets
 * the lock extra and checks what is missing and what is shown.
 */
package com.nordevan.lgd.biz.flash.remark;

import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A video remark opens as a small window with its title, text and the video under a cover; a
 * remark locked for the user shows the lock page instead, with no player and its open-VIP row.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRemarkActivityDialogTest {

    @Before
    public void startApp() {
        // Preferences and the app context are set up before each dialog opens.
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheRemarkAndCloses() throws Exception {
        // The extras are ";"-separated key=value pairs, and url and link carry the same video
        // address.
        Host.Screen screen = Host.open(VideoRemarkActivityDialog.class.getName(),
                "id=9001;title=非农解读;content=美国非农就业人数高于预期;url=https://cdn.app.example/video/nfp.mp4;"
                        + "cover=https://cdn.app.example/video/nfp.jpg;link=https://cdn.app.example/video/nfp.mp4");
        assertTrue(screen.texts().contains("非农解读"));
        assertTrue(screen.texts().contains("美国非农就业人数高于预期"));
        assertNotNull(screen.activity.findViewById(R.id.vp_video));

        screen.activity.findViewById(R.id.layout_player_cover).performClick();
        // Pressing the cover sets it to GONE, uncovering the player.
        assertTrue(screen.activity.findViewById(R.id.layout_player_cover).getVisibility() == View.GONE);

        screen.activity.findViewById(R.id.iv_close).performClick();
        // The close button finishes the activity.
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void aLockedRemarkShowsTheLockPage() throws Exception {
        Host.Screen screen = Host.open(VideoRemarkActivityDialog.class.getName(),
                "id=9002;title=会员视频;content=仅会员可看;lock:boolean=true;url=https://cdn.app.example/video/vip.mp4");
        assertFalse(screen.texts().contains("仅会员可看"));
        // videoPlayer stays null when locked, so no player is created.
        assertNull(((VideoRemarkActivityDialog) screen.activity).videoPlayer);
        assertTrue(screen.texts().toString(), screen.texts().contains("开通VIP"));
    }
}
