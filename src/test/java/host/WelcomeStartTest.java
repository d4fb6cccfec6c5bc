/*
 * Starts the welcome activity through Host.open and checks its pager and the texts it shows. It
 * then jumps to the last page and taps its button, checking that the splash screen is started and
 * the welcome screen finishes.
 */
package host;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start command's code opens the welcome pages; their last page's button goes on to the splash screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class WelcomeStartTest {

    /** Until the app's own Application is the host's, the test does its start-up. */
    @Before
    public void startApp() {
        // Runs before each test, so both helpers are ready before Host.open creates any activity.
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void welcomePagesShowAndLeadToTheSplash() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.splash.welcome.WelcomeActivity", "");
        ViewPager pager = (ViewPager) screen.activity.findViewById(R.id.vp_activity_welcome);
        // Three pages, with the first one showing on open.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        List<String> texts = screen.texts();
        // Passing the list as the message prints every text found when one of the four is missing.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "全球财经资讯，实时推送", "行情、快讯、日历，一手掌握", "开启你的财经之旅", "立即体验")));

        // Without smooth scrolling, the last page becomes current at once.
        pager.setCurrentItem(2, false);
        Host.settle(100);
        screen.activity.findViewById(R.id.iv_ok).performClick();
        // Robolectric hands back the oldest started intent not yet taken, and consumes it. With no
        // started activity it gives null, and the next line fails.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.nordevan.lgd.splash.SplashActivity", next.getComponent().getClassName());
        // Going on must also finish the welcome screen, not just start the splash.
        assertTrue(screen.activity.isFinishing());
    }
}
