/*
 * Builds TTSService through Robolectric and runs only its create step, then reads from the
 * service's shadow the notification it last put in the foreground. Without a start command,
 * creating the service must already post that notification, with id 2200 and the expected title.
 */
package com.nordevan.lgd.tts.v2;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** While speech plays in the background, TTSService keeps the app in the foreground with its notification. */
@RunWith(RobolectricTestRunner.class)
public class TTSServiceTest {

    @Test
    public void startingTheServicePostsTheForegroundNotification() {
        TTSService service = Robolectric.buildService(TTSService.class).create().get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(2200, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("快讯播报常驻后台已启动", shadowOf(notification).getContentTitle());
    }
}
