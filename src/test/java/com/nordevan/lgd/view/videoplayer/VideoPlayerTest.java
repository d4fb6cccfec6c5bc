package com.nordevan.lgd.view.videoplayer;

import host.Host;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video player with its control bar, over the media player stand-in: it plays once its view
 * has a surface, and the bar's play/pause, seek and full-screen controls act on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPlayerTest {

    private static final String URL = "https://cdn.app.example/video/market-review.mp4";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theControlsPlayPauseSeekAndGoFullScreen() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(120_000, 1000));
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        VideoPlayer player = new VideoPlayer(activity);
        page.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        VideoControlBar bar = new VideoControlBar(activity);
        player.setMediaController(bar);
        player.setVideoPath(URL);
        // the host, as a device's renderer, hands the video view its surface
        idle();
        // till its first frame shows, the loading picture sits in the middle of the player
        View loading = player.findViewById(R.id.loading_view);
        int[] playerAt = new int[2];
        int[] loadingAt = new int[2];
        player.getLocationInWindow(playerAt);
        loading.getLocationInWindow(loadingAt);
        assertTrue(loading.isShown());
        assertEquals(playerAt[0] + player.getWidth() / 2, loadingAt[0] + loading.getWidth() / 2);
        assertEquals(playerAt[1] + player.getHeight() / 2, loadingAt[1] + loading.getHeight() / 2);
        // prepared, it plays and shows its first frame: the loading picture goes, and a finger tap shows the controls
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(player.isPlaying());
        assertEquals(120_000, player.getDuration());
        assertFalse(loading.isShown());

        View playPause = player.findViewById(R.id.pause_or_play);
        Host.tap(player);
        Host.tap(playPause);
        assertFalse(player.isPlaying());
        playPause.performClick();
        assertTrue(player.isPlaying());

        SeekBar seek = player.findViewById(R.id.player_seek);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        drag.onProgressChanged(seek, 500, true);
        drag.onStopTrackingTouch(seek);
        idle();
        assertEquals(60_000, player.getCurrentPosition());

        player.findViewById(R.id.fullscreen).performClick();
        idle();
        assertTrue(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        player.findViewById(R.id.fullscreen).performClick();
        idle();
        assertFalse(player.isFullScreen());
    }
}
