package com.nordevan.lgd.biz.jump.interceptor;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every navigation passes the interceptor; the login route first tries one-key sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MainInterceptorTest {

    @Test
    public void loginRouteFallsBackToTheLoginScreenWhenOneKeySignInIsUnavailable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.initRouter(app);
        ARouter.getInstance().build("/login/LoginActivity").withString("JStatisticPath", "侧滑页").navigation(app);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Host.settle(50);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.nordevan.lgd.login.login.LoginActivity", started.getComponent().getClassName());
        assertEquals("侧滑页", started.getStringExtra("JStatisticPath"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void emptyLinkIsNotRouted() {
        assertFalse(JumpRouter.routeUrl("", null, null));
        assertFalse(JumpRouter.routeUrl(null, null, null));
    }
}
