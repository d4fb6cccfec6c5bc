package com.nordevan.lgd.audio.module.detail;

import android.widget.TextView;

import com.nordevan.lgd.audio.R;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.PlayerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An audio's page: its details from the news service, and its own playback through the app's audio player. */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailActivityTest {

    @Test
    public void showsTheAudioAndPlaysAndPausesIt() throws Exception {
        FmPlayerManager player = PlayerTestSupport.startPlayer();
        Host.Screen screen = Host.open("/voice/detail", "id=1010");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList(
                "解读人：主播小林", "本期介绍：每天五分钟，听懂市场。", "05:00")));

        // opened with no other audio playing, it plays its own
        for (int i = 0; i < 50 && !(player.isPlaying() && player.getCurrentPosition() > 0); i++) {
            Host.settle(100);
        }
        assertTrue(player.isPlaying());
        assertEquals("https://cdn.app.example/audio/1010.mp3", player.getSource().getUrl());
        assertEquals(1010, ((AudioDetail) player.getSource().getData()).getId());

        screen.activity.findViewById(R.id.iv_play).performClick();
        Host.settle(100);
        assertFalse(player.isPlaying());
    }

    @Test
    public void anAudioTheServiceLacksClosesThePage() throws Exception {
        Host.Screen screen = Host.open("/voice/detail", "id=4242");
        assertEquals("音频已下架", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(screen.activity.isFinishing());
    }
}
