/*
 * Opens the blocked-account screen and checks its contact text. It then clicks OK and reads the
 * next activity the Robolectric application recorded as started, which must be the complaint form.
 */
package com.nordevan.lgd.quan.userexception;

import android.content.Intent;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.R;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The blocked-account notice names the service contact and leads to the complaint form. */
@RunWith(RobolectricTestRunner.class)
public class UserExceptionActivityTest {

    /** Until the app's own Application is the host's, the test does its start-up. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theNoticeLeadsToTheComplaintForm() throws Exception {
        Host.Screen screen = Host.open(UserExceptionActivity.class.getName(), "");
        assertTrue(screen.texts().toString().contains("QQ客服：100000001"));
        screen.activity.findViewById(R.id.btn_ok).performClick();
        // Under Robolectric the click only records the intent with the shadow application, so the
        // test reads the recorded intent instead of a new screen. If no activity was started, next
        // is null and the line below throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), next.getComponent().getClassName());
    }
}
