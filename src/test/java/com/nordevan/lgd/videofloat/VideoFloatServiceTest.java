/*
 * Registers a one-minute media entry for the test URL, opens an app screen and asks
 * VideoFloatService.startFloat for a float from it. The intent that startFloat sends is then
 * handed to a service that Robolectric builds and starts. That service must set its static
 * isRunning flag and attach at least one view to the window manager.
 */
package com.nordevan.lgd.videofloat;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asked from a screen, the floating video service puts its window over the others and plays in it. */
@RunWith(RobolectricTestRunner.class)
public class VideoFloatServiceTest {

    private static final String URL = "https://cdn.app.example/video/1004.mp4";

    @Test
    public void showsTheFloatingWindow() throws Exception {
        // ShadowMediaPlayer only knows a clip whose data source was registered. MediaInfo(60_000,
        // 0) gives it a 60,000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Host.Screen screen = Host.open("/vsplay/list", "");
        VideoFloatService.startFloat(screen.activity, URL, 0, VideoFloatService.portraitOrientation, 1.0f, false, false, null);
        Intent started = shadowOf(screen.activity).getNextStartedService();
        // the app has started its own services before (the audio player): the float's is the last one
        while (started != null && !VideoFloatService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(screen.activity).getNextStartedService();
        }
        assertEquals(VideoFloatService.class.getName(), started.getComponent().getClassName());

        // The service is built from the intent captured above, so it sees what startFloat put in
        // it. startCommand(0, 1) passes flags 0 and start id 1.
        VideoFloatService service = Robolectric.buildService(VideoFloatService.class, started).create().startCommand(0, 1).get();
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(VideoFloatService.isRunning);
        // Shadow.extract reaches the window manager's shadow, which lists the views added to it. A
        // count above zero means the floating window was attached.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size() > 0);
    }
}
