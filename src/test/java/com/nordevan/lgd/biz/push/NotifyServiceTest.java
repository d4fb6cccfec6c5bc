/*
 * Runs NotifyService's onHandleIntent directly on intents built by notify(), then checks what the
 * notification manager's shadow holds. Two messages with the notify action leave a single
 * notification under id 1 that carries the second text; an intent with any other action leaves
 * nothing under id 1.
 */
package com.nordevan.lgd.biz.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The notify service posts its message as notification 1, replacing the last one; other actions are ignored. */
@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {

    /**
     * An explicit intent with the action and the PARAM1 text extra that the tests expect the
     * service to post.
     */
    private static Intent notify(String text) {
        return new Intent(RuntimeEnvironment.getApplication(), NotifyService.class)
                .setAction("com.nordevan.push.action.MESSAGE_NOTIFY")
                .putExtra("com.nordevan.push.extra.PARAM1", text);
    }

    /**
     * Creating the service does not deliver the intent, so onHandleIntent is called by reflection
     * on the test thread, and its result can be checked as soon as the call returns; setAccessible
     * lets the call go through whatever the method's visibility.
     */
    private static void handle(Intent intent) throws Exception {
        NotifyService service = Robolectric.buildService(NotifyService.class, intent).create().get();
        java.lang.reflect.Method m = NotifyService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        m.setAccessible(true);
        m.invoke(service, intent);
    }

    @Test
    public void postsTheMessageAndReplacesThePreviousOne() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        handle(notify("第一条"));
        handle(notify("第二条"));
        // Two posts but one notification: the second used the same id 1 and replaced the first.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("第二条", shadowOf(n).getContentText().toString());
    }

    @Test
    public void ignoresOtherActions() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent names no component, but handle builds the service by class, so only the
        // action differs from a real message.
        handle(new Intent("some.other.ACTION").putExtra("com.nordevan.push.extra.PARAM1", "x"));
        assertNull(shadowOf(nm).getNotification(1));
    }
}
