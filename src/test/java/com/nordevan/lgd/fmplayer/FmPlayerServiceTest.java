package com.nordevan.lgd.fmplayer;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio player service, driven as the app drives it: through the FmPlayerManager the application binds
 * at start. It checks a stream's address with the server, plays it through MediaPlayer, pauses and resumes
 * it, and shows its state in an ongoing notification.
 */
@RunWith(RobolectricTestRunner.class)
public class FmPlayerServiceTest {

    /** An audio item's file, served by the backend stand-in. */
    private static final String URL = "https://cdn.app.example/audio/1010.mp3";
    private static final int NOTIFICATION_ID = 4396;

    private FmPlayerManager manager;
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        manager = PlayerTestSupport.startPlayer();
        manager.addErrorListener((state, source) -> states.add(state));
        states.clear();
    }

    @Test
    public void playsPausesAndResumesAStream() throws Exception {
        manager.play(new FmPlayerService.Source("早间财经播报", URL));
        waitFor(() -> manager.getCurrentPosition() > 0);

        assertTrue(manager.isPlaying());
        assertEquals(URL, manager.getSource().getUrl());
        // preparing (1), then prepared and playing at once (2, 5)
        assertTrue(states.toString(), states.containsAll(java.util.Arrays.asList(1, 2, 5)));
        assertNotNull(notification());

        manager.pause();
        assertFalse(manager.isPlaying());
        assertEquals(Integer.valueOf(6), last());
        long pausedAt = manager.getCurrentPosition();
        Host.settle(300);
        assertEquals(pausedAt, manager.getCurrentPosition());

        // the notification's play button resumes where it paused
        button(1).send();
        Host.settle(100);
        assertTrue(manager.isPlaying());
        assertEquals(Integer.valueOf(7), last());
        waitFor(() -> manager.getCurrentPosition() > pausedAt);
    }

    @Test
    public void aStreamTheServerLacksEndsPlayback() throws Exception {
        manager.play(new FmPlayerService.Source("早间财经播报", "https://cdn.app.example/audio/9999.mp3"));
        // the address check answers 404: taken as the end of the track (8), and a one-item list stops (9)
        waitFor(() -> states.contains(9));
        assertFalse(manager.isPlaying());
        assertTrue(states.toString(), states.indexOf(8) < states.indexOf(9));
    }

    @Test
    public void theLiveRadioStopsInsteadOfPausingAndTheNotificationClosesIt() throws Exception {
        manager.toggleDefaultFm();
        waitFor(() -> manager.isPlaying() && states.contains(5));
        // the notification's pause button: a live stream has nothing to resume, so it stops
        button(0).send();
        Host.settle(100);
        assertEquals(Integer.valueOf(9), last());
        assertFalse(manager.isPlaying());

        button(2).send();
        Host.settle(100);
        assertEquals(Integer.valueOf(11), last());
        assertNull(notification());
    }

    @Test
    public void theRadioPausesWhenAVideoDetailOpens() throws Exception {
        manager.toggleDefaultFm();
        waitFor(() -> manager.isPlaying());
        Host.open("/app/VideoDetailActivity", "id=1004");
        waitFor(() -> !manager.isPlaying());
    }

    /** A button of the notification: 0 pause, 1 play, 2 close (the service's request codes). */
    private static android.app.PendingIntent button(int requestCode) {
        android.app.PendingIntent button = android.app.PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), requestCode,
                new android.content.Intent("notification_action" + PlayerKeys.suffix()), android.app.PendingIntent.FLAG_NO_CREATE);
        assertNotNull("the notification has no such button", button);
        return button;
    }

    private Integer last() {
        return states.get(states.size() - 1);
    }

    private static android.app.Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(NOTIFICATION_ID);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Host.settle(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
