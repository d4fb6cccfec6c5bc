/*
 * Registers a Weibo package with the package manager, starts third-party sign-in type 1 from an
 * open about page, and builds the started activity from the recorded intent. With the sign-in
 * refused, the screen must be finishing, the finish listener must never have run, and no login
 * token may be stored.
 */
package com.nordevan.lgd.login.login;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.onekey.LoginInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Third-party sign-in: when the sign-in service refuses, the screen closes and signs nobody in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ThirdLoginActivityTest {

    @Test
    public void aRefusedWeiboSignInClosesTheScreen() throws Exception {
        Application app = Accounts.app();
        LoginInfoStore.clearLoginInfo(app);
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Installing com.sina.weibo in the shadow package manager makes the app see Weibo as
        // present on this device.
        shadowOf(app.getPackageManager()).installPackage(weibo);

        // as on a device, the sign-in screen opens over one of the app's pages
        Host.Screen under = Host.open("/login/AboutActivity", "");
        // A one-element array lets the anonymous listener set a flag the test reads afterwards,
        // because an inner class can only capture effectively final locals.
        final boolean[] finished = {false};
        ThirdLoginActivity.start(under.activity, 1, new ThirdLoginActivity.LoginFinishListener() {
            @Override
            public void onFinished() {
                finished[0] = true;
            }
        });
        // start only records an intent under Robolectric; the test then builds and runs the
        // activity from that intent through setup().
        Intent intent = shadowOf(app).getNextStartedActivity();
        ThirdLoginActivity screen = Robolectric.buildActivity(ThirdLoginActivity.class, intent).setup().get();
        // The check runs after this settle, so the refusal has had time to arrive and close the
        // screen.
        Host.settle(1000);
        assertTrue(screen.isFinishing());
        assertFalse(finished[0]);
        assertTrue(PreferenceUtils.getString(screen, "loginToken", "").isEmpty());
    }
}
