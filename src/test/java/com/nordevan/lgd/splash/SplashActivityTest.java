package com.nordevan.lgd.splash;

import android.app.Dialog;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.dialog.PrivacyTipsDialog;
import com.nordevan.lgd.splash.privacy.PrivacyTipsActivity;
import com.nordevan.lgd.splash.welcome.WelcomeActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The launch route: the first run opens the welcome pages, the next the privacy tips until they are
 * agreed, then the permission tips once; a run after that skips all three and loads the app config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SplashActivityTest {

    /** Until the app's own Application is the host's, the test does its start-up. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static final String SPLASH = SplashActivity.class.getName();

    @Test
    public void eachRunSkipsWhatWasAgreed() throws Exception {
        // a fresh install (the settings store lives as long as the test JVM)
        SpHelper.getInstance().putBoolean("firstInstall", true);
        SpHelper.getInstance().putBoolean("splash_can_show_privacy", true);
        SpHelper.getInstance().putBoolean("showPermissions", false);
        SpHelper.getInstance().putString("appConfig", "");
        Host.Screen first = Host.open(SPLASH, "");
        assertEquals(Collections.singletonList(WelcomeActivity.class.getName()), first.started);
        assertTrue(first.activity.isFinishing());

        Host.Screen second = Host.open(SPLASH, "");
        assertEquals(Collections.singletonList(PrivacyTipsActivity.class.getName()), second.started);

        // agreeing on the privacy page saves the consent and starts the splash again
        Host.Screen privacy = Host.open(PrivacyTipsActivity.class.getName(), "");
        privacy.activity.findViewById(R.id.tv_agree).performClick();
        assertFalse(SpHelper.getInstance().getBoolean("splash_can_show_privacy", true));
        assertTrue(SpHelper.getInstance().getBoolean("LOGIN_HAS_CHECK_PRIVACY", false));

        Host.Screen third = Host.open(SPLASH, "");
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof PrivacyTipsDialog);
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.tv_look).performClick();
        assertFalse(tips.isShowing());
        assertTrue(SpHelper.getInstance().getBoolean("showPermissions", false));

        ShadowDialog.reset();
        Host.open(SPLASH, "");
        assertNull(ShadowDialog.getLatestDialog());
        // only this path loads the app config from the backend
        assertTrue(SpHelper.getInstance().getString("appConfig", "").contains("privacy_ver"));
    }
}
