package com.nordevan.lgd.splash.service;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The loader stores the configs the backend serves; a privacy version that differs from the one
 * recorded before (not the first one recorded) makes the privacy tips show again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupConfigLoaderTest {

    /** Until the app's own Application is the host's, the test does its start-up. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onlyAChangedPrivacyVersionShowsThePrivacyTipsAgain() throws Exception {
        SpHelper sp = SpHelper.getInstance();
        sp.putInt("splash_privacy_version", 0);
        sp.putBoolean("splash_can_show_privacy", false);
        StartupConfigLoader.start();
        Host.settle(3000);
        assertEquals(1, sp.getInt("splash_privacy_version", 0));
        assertFalse(sp.getBoolean("splash_can_show_privacy", true));
        assertTrue(sp.getString("socketServer", "").contains("gateway"));
        // the server entry without an ip is dropped
        assertFalse(sp.getString("socketServer", "").contains("{\"port\":6700}"));

        sp.putInt("splash_privacy_version", 3);
        StartupConfigLoader.start();
        Host.settle(3000);
        assertEquals(1, sp.getInt("splash_privacy_version", 0));
        assertTrue(sp.getBoolean("splash_can_show_privacy", false));
    }
}
