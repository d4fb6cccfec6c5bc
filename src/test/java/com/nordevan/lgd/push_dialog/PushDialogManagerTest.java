/*
 * Checks the push view manager through the builder and the static toggle and isShowing calls. A
 * config pairs a view id with a factory. The builder registers configs and the names of activities
 * to leave out. After that, a resumed activity not named gets the view, while a paused one and a
 * named one don't. The second test resets the static instance before and after, and shows that
 * each builder's own ignore list still holds when its view is toggled back on.
 */
package com.nordevan.lgd.push_dialog;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A registered push view joins each resumed screen but the ones it names, leaves on pause, and toggles. */
@RunWith(RobolectricTestRunner.class)
public class PushDialogManagerTest {

    /**
     * Three distinct view ids. Each serves both as the pushed view's id and as its key for toggle
     * and isShowing.
     */
    private static final int MESSAGE = 0x7f0f1234;
    private static final int NOTICE = 0x7f0f1235;
    private static final int SERVICE = 0x7f0f1236;

    /**
     * A bare activity whose class name is passed to addActivityNames.
     */
    public static class Ignored extends Activity {
    }

    @Test
    public void pushedMessageShowsOnScreensButTheIgnoredOnes() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads the app's top screen
        Application app = RuntimeEnvironment.getApplication();
        PushDialogManager.createBuilder(app)
                .addConfig(PushDialogConfig.builder().setViewId(MESSAGE).setViewFactory(new ViewFactory() {
                    @Override
                    public View createView(LayoutInflater inflater, ViewGroup parent) {
                        TextView text = new TextView(parent.getContext());
                        text.setText("美联储宣布降息25个基点");
                        return text;
                    }
                }).build())
                .addActivityNames(Ignored.class.getName())
                .build();

        // A plain Activity is not on the ignore list. Once setup() resumes it, the view with the
        // MESSAGE id is inside it.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        View shown = screen.get().findViewById(MESSAGE);
        // The id sits on a container whose first child is the factory's TextView.
        assertEquals("美联储宣布降息25个基点", ((TextView) ((ViewGroup) shown).getChildAt(0)).getText().toString());
        assertTrue(PushDialogManager.isShowing(MESSAGE));

        // Toggling off takes the view out of the resumed screen and reports it as not showing.
        PushDialogManager.toggle(MESSAGE);
        assertFalse(PushDialogManager.isShowing(MESSAGE));
        assertNull(screen.get().findViewById(MESSAGE));
        // Toggling again turns it back on.
        PushDialogManager.toggle(MESSAGE);
        assertTrue(PushDialogManager.isShowing(MESSAGE));

        // Pausing the screen removes the view even while it counts as showing.
        screen.pause();
        assertNull(screen.get().findViewById(MESSAGE));
        // The named activity never gets the view, even when resumed.
        assertNull(Robolectric.buildActivity(Ignored.class).setup().get().findViewById(MESSAGE));
    }

    /**
     * Builds a config whose factory returns a TextView with the given words, with the config's
     * view id set to the given id.
     */
    private static PushDialogConfig text(int id, final String words) {
        return PushDialogConfig.builder().setViewId(id).setViewFactory(new ViewFactory() {
            @Override
            public View createView(LayoutInflater inflater, ViewGroup parent) {
                TextView text = new TextView(parent.getContext());
                text.setText(words);
                return text;
            }
        }).build();
    }

    @Test
    public void aViewShownAgainStaysOffTheScreenItsBuilderIgnores() throws Exception {
        PushDialogManager.instance = null; // the manager is static: this test starts and leaves none
        try {
            Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1");
            Application app = RuntimeEnvironment.getApplication();
            PushDialogManager.createBuilder(app).addConfig(text(NOTICE, "非农数据今晚公布")).addActivityNames(Ignored.class.getName()).build();
            // This second builder names no activities, so its view joins every screen.
            PushDialogManager.createBuilder(app).addConfig(text(SERVICE, "在线客服")).build();
            Activity ignored = Robolectric.buildActivity(Ignored.class).setup().get();
            // SERVICE does appear on Ignored, since only the first builder listed that class.
            assertNotNull(ignored.findViewById(SERVICE));

            // NOTICE is toggled off and on again. It counts as showing, yet it still stays off the
            // screen its own builder ignores.
            PushDialogManager.toggle(NOTICE);
            PushDialogManager.toggle(NOTICE);
            assertTrue(PushDialogManager.isShowing(NOTICE));
            assertNull(ignored.findViewById(NOTICE));
        } finally {
            // The finally block clears the static instance even when an assertion fails, so later
            // tests start without it.
            PushDialogManager.instance = null;
        }
    }
}
