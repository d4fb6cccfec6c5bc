/*
 * Stores the not-yet-agreed flags and opens the privacy tips screen. It declines there, then
 * declines again in the PrivacyNoAgreeDialog that appears. Finally it checks that the activity is
 * finishing and that neither flag now records consent.
 */
package com.nordevan.lgd.splash;

import android.app.Dialog;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.privacy.PrivacyNoAgreeDialog;
import com.nordevan.lgd.splash.privacy.PrivacyTipsActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Declining the privacy terms asks once more; declining again closes the app's start without consent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PrivacyTipsActivityTest {

    /** Until the app's own Application is the host's, the test does its start-up. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void decliningTwiceSavesNoConsent() throws Exception {
        // The end asserts use these same values as their defaults, so they pass whether the keys
        // are kept or removed. They fail only if consent is written.
        SpHelper.getInstance().putBoolean("splash_can_show_privacy", true);
        SpHelper.getInstance().putBoolean("LOGIN_HAS_CHECK_PRIVACY", false);
        Host.Screen screen = Host.open(PrivacyTipsActivity.class.getName(), "");
        assertTrue(screen.texts().contains("同意并继续"));
        // tv_look is the control the test clicks to decline, both on the screen and in the dialog.
        screen.activity.findViewById(R.id.tv_look).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyNoAgreeDialog);
        again.findViewById(R.id.tv_look).performClick();
        // The short wait lets work posted by the second click run before the finishing state and
        // the flags are read.
        Host.settle(100);
        assertTrue(screen.activity.isFinishing());
        assertTrue(SpHelper.getInstance().getBoolean("splash_can_show_privacy", true));
        assertFalse(SpHelper.getInstance().getBoolean("LOGIN_HAS_CHECK_PRIVACY", false));
    }
}
