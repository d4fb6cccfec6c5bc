/*
 * Opens the wealth story route with a long id and checks that the screen finishes at once after
 * starting the audio detail screen. It then opens that audio screen with the forwarded extras and
 * checks that it shows the story's introduction.
 */
package com.nordevan.lgd.wealthstory.module.detail;

import android.content.Intent;

import com.nordevan.lgd.audio.module.detail.AudioDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A wealth story's page hands the story on to the audio page, which shows it, and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class WealthStoryDetailActivityTest {

    @Test
    public void handsTheStoryToTheAudioPage() throws Exception {
        // The ":long" suffix makes Host put 1011 as a long extra.
        Host.Screen screen = Host.open("/wealthstory/detail", "id:long=1011");
        assertTrue(screen.activity.isFinishing());
        assertEquals(AudioDetailActivity.class.getName(), screen.started.get(0));
        Intent audio = screen.startedIntents.get(0);
        // The id goes in as a long and comes out as the string "1011".
        assertEquals("1011", audio.getStringExtra("id"));

        Host.Screen audioScreen = Host.open(AudioDetailActivity.class.getName(), audio.getExtras());
        assertTrue(audioScreen.texts().toString(), audioScreen.texts().contains("本期介绍：从零开始的投资课。"));
    }
}
