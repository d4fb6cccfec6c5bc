/*
 * Drives navigation three ways: an ARouter call to the login route, the web screen opened with a
 * scheme link once the start-up config is stored, and JumpRouter.routeUrl called directly with an
 * empty and a null link. Started screens are read from Robolectric's record of started activities,
 * polled in 50 ms settles because the intent can arrive after navigation returns. Each
 * getNextStartedActivity call also removes the intent it returns.
 */
package com.nordevan.lgd.biz.jump.interceptor;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.service.StartupConfigLoader;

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

/**
 * Every navigation passes the interceptor; the login route first tries one-key sign-in, and a scheme link handed
 * to the web screen goes to its own route (the start-up config's url_replace lets the interceptor look at links).
 */
@RunWith(RobolectricTestRunner.class)
public class MainInterceptorTest {

    @Test
    public void loginRouteFallsBackToTheLoginScreenWhenOneKeySignInIsUnavailable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.initRouter(app);
        // The JStatisticPath extra set here is checked on the intent that finally starts, showing
        // the fallback keeps the caller's extras.
        ARouter.getInstance().build("/login/LoginActivity").withString("JStatisticPath", "侧滑页").navigation(app);
        Intent started = null;
        // Up to 100 polls of 50 ms, about five seconds, stopping at the first recorded intent.
        for (int i = 0; i < 100 && started == null; i++) {
            Host.settle(50);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.nordevan.lgd.login.login.LoginActivity", started.getComponent().getClassName());
        assertEquals("侧滑页", started.getStringExtra("JStatisticPath"));
        // NEW_TASK is expected because the navigation starts from the Application context, not
        // from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aSchemeLinkForTheWebScreenOpensItsRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the config the splash loads at start (stubs/data/splash/app-configs.json), with its url_replace
        StartupConfigLoader.start();
        // A non-empty appConfig preference means the loader has stored the config whose
        // url_replace the interceptor reads; opening the web screen earlier would skip the link
        // check.
        for (int i = 0; i < 100 && SpHelper.getInstance().getString("appConfig", "").isEmpty(); i++) {
            Host.settle(50);
        }
        Host.Screen screen = Host.open("/app/WebActivity", "url=jinapp://news/detail?id=1001");
        // The web route ends on the news detail screen, and the link's id query value arrives as
        // the id extra.
        assertEquals("com.nordevan.lgd.biz.news.detail.NewsDetailActivity", screen.activity.getClass().getName());
        assertEquals("1001", screen.activity.getIntent().getStringExtra("id"));
    }

    @Test
    public void emptyLinkIsNotRouted() {
        // Both an empty and a null URL return false, with the other two arguments null.
        assertFalse(JumpRouter.routeUrl("", null, null));
        assertFalse(JumpRouter.routeUrl(null, null, null));
    }
}
