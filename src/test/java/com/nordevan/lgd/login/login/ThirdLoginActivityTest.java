package com.nordevan.lgd.login.login;

import android.content.Intent;

import com.nordevan.lgd.login.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The third-party sign-in page hands the request to the sign-in SDK and returns at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ThirdLoginActivityTest {

    @Test
    public void eachSignInReachesItsSdkAndComesBack() {
        Accounts.app();
        for (int type = 0; type <= 2; type++) {
            final boolean[] finished = {false};
            ThirdLoginActivity.start(Accounts.app(), type, new ThirdLoginActivity.LoginFinishListener() {
                @Override
                public void onFinished() {
                    finished[0] = true;
                }
            });
            Intent intent = org.robolectric.Shadows.shadowOf(Accounts.app()).getNextStartedActivity();
            ThirdLoginActivity page = Robolectric.buildActivity(ThirdLoginActivity.class, intent).setup().get();
            assertTrue(finished[0]);
            assertTrue(page.isFinishing());
        }
    }
}
