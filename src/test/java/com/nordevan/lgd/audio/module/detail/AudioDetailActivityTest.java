/*
 * Opens the /voice/detail route through Host with an audio id, then checks the shown texts, view
 * sizes and positions, dialogs, the player's source and play state, and the activities that get
 * started. Tests that check playback start the player through PlayerTestSupport before opening the
 * page.
 */
package com.nordevan.lgd.audio.module.detail;

import android.view.View;
import android.widget.TextView;

import com.nordevan.lgd.audio.R;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.PlayerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An audio's page: its details from the news service, and its own playback through the app's audio player. */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailActivityTest {

    @Test
    public void showsTheAudioAndPlaysAndPausesIt() throws Exception {
        FmPlayerManager player = PlayerTestSupport.startPlayer();
        Host.Screen screen = Host.open("/voice/detail", "id=1010");
        // The whole text list is the failure message, so a failed run shows what was on screen.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList(
                "解读人：主播小林", "本期介绍：每天五分钟，听懂市场。", "05:00")));

        // opened with no other audio playing, it plays its own
        for (int i = 0; i < 50 && !(player.isPlaying() && player.getCurrentPosition() > 0); i++) {
            // This polls at most 50 times, 100 ms apart, and stops early once the player is
            // playing and its position has moved past 0.
            Host.settle(100);
        }
        assertTrue(player.isPlaying());
        // Both the URL and the attached AudioDetail are checked, so this page's own audio is
        // playing, not just some audio.
        assertEquals("https://cdn.app.example/audio/1010.mp3", player.getSource().getUrl());
        assertEquals(1010, ((AudioDetail) player.getSource().getData()).getId());

        // Tapping the play button while audio is playing pauses it.
        screen.activity.findViewById(R.id.iv_play).performClick();
        Host.settle(100);
        assertFalse(player.isPlaying());
    }

    /**
     * The qualifiers fix the screen at 360x720dp xhdpi, so pixel sizes and scroll positions come
     * out the same on every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void listsItsEpisodesAndRelatedAudiosThatOpen() throws Exception {
        FmPlayerManager player = PlayerTestSupport.startPlayer();
        Host.Screen screen = Host.open("/voice/detail", "id=1015");
        // its book's two episodes under 音频列表, the other audios of its collection under 相关音频
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("音频列表", "收盘复盘：黄金再创新高",
                "相关音频", "早间财经播报", "投资入门第一课")));
        android.support.v7.widget.RecyclerView episodes = screen.activity.findViewById(R.id.rv_audio);
        // The scroll view is moved down to the episode list so its rows are on screen before they
        // are tapped.
        screen.activity.findViewById(R.id.scroll_view).scrollTo(0, episodes.getTop());
        Host.settle(300);
        // an episode's share: an icon a finger takes, opening the share panel
        View share = episodes.getChildAt(0).findViewById(R.id.iv_share);
        // The share icon must be at least 40 px tall and have an image.
        assertTrue(share.getHeight() >= 40 && ((android.widget.ImageView) share).getDrawable() != null);
        Host.tap(share);
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The share panel is the latest dialog and must show its copy-link entry.
        assertTrue(panel.isShowing() && Host.shown(panel.getWindow().getDecorView(), "复制链接") != null);
        // The panel is closed so the next taps reach the activity.
        panel.dismiss();
        // an episode opens and plays
        Host.tap(episodes.getChildAt(0));
        // The first episode is audio 1016; tapping it switches both the player's source and the
        // page's description.
        assertEquals("https://cdn.app.example/audio/1016.mp3", player.getSource().getUrl());
        assertTrue(screen.texts().contains("本期介绍：金价收涨，复盘背后的推手。"));
        // a related audio opens
        Host.tap(((android.view.ViewGroup) screen.activity.findViewById(R.id.rv_other_audio)).getChildAt(0));
        // The first related audio is 1010, the same audio the first test opens.
        assertEquals("https://cdn.app.example/audio/1010.mp3", player.getSource().getUrl());
        assertTrue(screen.texts().contains("本期介绍：每天五分钟，听懂市场。"));
    }

    @Test
    public void anAudioTheServiceLacksClosesThePage() throws Exception {
        // Id 4242 is one the service doesn't have: the page shows a toast and finishes.
        Host.Screen screen = Host.open("/voice/detail", "id=4242");
        assertEquals("音频已下架", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void itsControlsShowAtOnceAndTheSpeedMenuOpensOnTheFirstTap() throws Exception {
        PlayerTestSupport.startPlayer();
        Host.Screen screen = Host.open("/voice/detail", "id=1010");
        View decor = screen.activity.getWindow().getDecorView();
        // cover, name, player and the controls all within the screen, each big enough for a finger
        for (int id : new int[] {R.id.iv_cover, R.id.tv_audio_name, R.id.iv_play, R.id.iv_set_up, R.id.iv_list,
                R.id.vg_article, R.id.iv_share, R.id.iv_collect}) {
            View v = screen.activity.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Each control must be shown, at least 40 px tall and fully inside the window from top
            // to bottom; the message names the view and its top edge.
            assertTrue(v + " " + at[1], v.isShown() && v.getHeight() >= 40 && at[1] >= 0 && at[1] + v.getHeight() <= decor.getHeight());
        }
        View mask = screen.activity.findViewById(R.id.vg_mask);
        assertFalse(mask.isShown());
        Host.tap(screen.activity.findViewById(R.id.iv_set_up));
        // The mask holds the speed menu; it stays hidden until the speed button is tapped.
        assertTrue(mask.isShown());
        Host.tap(Host.shown(mask, "1.25倍速"));
        assertFalse(mask.isShown());
        // Choosing 1.25 closes the menu, and the speed button's icon changes to the 1.25 image.
        assertEquals(R.drawable.audio_ic_speed_settings_125, shadowOf(((android.widget.ImageView)
                screen.activity.findViewById(R.id.iv_set_up)).getDrawable()).getCreatedFromResId());
        // the list opens by a tap, on the audio's category as its tab
        Host.tap(screen.activity.findViewById(R.id.iv_list));
        // The list button starts the latest-audio activity; the first entry of its subNavBar extra
        // is the audio's category.
        android.content.Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.nordevan.lgd.biz.news.audio.LatestAudioActivity", list.getComponent().getClassName());
        assertEquals("财经音频", ((com.nordevan.lgd.bean.SubNavBar) list.getParcelableArrayListExtra("subNavBar").get(0)).getName());
    }

    @Test
    public void itsAudiosFloatDialogShowsItsControlsAndTheyWork() throws Exception {
        FmPlayerManager player = PlayerTestSupport.startPlayer();
        Host.Screen screen = Host.open("/voice/detail", "id=1010");
        // The audio float dialog is opened for this activity, and time is allowed to pass so it
        // can show.
        com.nordevan.lgd.biz.floatwindow.FloatWindowManager.showFmDialog((android.support.v7.app.AppCompatActivity) screen.activity);
        Host.settle(500);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View panel = dialog.getWindow().getDecorView();
        assertTrue(Host.shown(panel, "更多") != null);
        for (int id : new int[] {R.id.iv_shrink, R.id.iv_close, R.id.iv_play}) {
            View v = panel.findViewById(id);
            // The shrink, close and play buttons must each be shown and at least 40 by 40 px.
            assertTrue(v.getWidth() + "x" + v.getHeight(), v.isShown() && v.getWidth() >= 40 && v.getHeight() >= 40);
        }
        // 关闭 closes the dialog and pauses the audio
        Host.tap(panel.findViewById(R.id.iv_close));
        assertTrue(!dialog.isShowing() && !player.isPlaying());
    }
}
