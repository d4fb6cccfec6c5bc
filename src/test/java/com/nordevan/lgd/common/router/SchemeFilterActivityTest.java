/*
 * Starts the link-filter activity on a VIEW intent whose jinapp URI has the host router.<package>.
 * It lets posted work run, then reads the next activity start Robolectric recorded and checks the
 * rewritten url extra, the from extra and that the filter is finishing.
 */
package com.nordevan.lgd.common.router;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An app link opens the start page with the link in the app's own jinapp:// form, and the filter closes. */
@RunWith(RobolectricTestRunner.class)
public class SchemeFilterActivityTest {

    @Test
    public void anAppLinkIsHandedToTheStartPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the application does on start (JinApplication)
        SpHelper.init(app);
        AppContext.getInstance().init(app);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("jinapp://router." + app.getPackageName() + "/news?id=20261216"));
        ActivityController<SchemeFilterActivity> c = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup();
        // Waits so that a start or finish the activity posts after setup has happened before the
        // checks read them.
        Host.settle(500);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The rewritten link drops the router.<package> host, so the path's first segment, news,
        // becomes the host, and the id query stays as it was.
        assertEquals("jinapp://news?id=20261216", started.getStringExtra("url"));
        assertEquals("页面", started.getStringExtra("from"));
        assertTrue(c.get().isFinishing());
    }
}
