/*
 * Opens the long picture screen for item 7 of type a, checks the URL its WebView loaded, and
 * checks that tapping download before the page has loaded starts no screen. SpHelper and
 * AppContext are set up with the Robolectric application before the screen opens.
 */
package com.nordevan.lgd.biz.screenshot.module;

import android.webkit.WebView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The long picture screen (/app/LongPicActivity) loads the poster page of the given item, and its
 * buttons wait until that page has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LongPicActivityTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadsThePosterOfTheItemAndIgnoresTapsUntilLoaded() throws Exception {
        // Only id and type come from the parameters; the expected height=3000 and night=0 in the
        // URL are added by the screen.
        Host.Screen screen = Host.open("/app/LongPicActivity", "id=7;type=a");
        WebView web = (WebView) screen.activity.findViewById(R.id.web_view);
        assertEquals("https://xnews.example/webapp/poster.html?id=7&type=a&height=3000&night=0",
                shadowOf(web).getLastLoadedUrl());

        // The tap comes straight after opening, before any page-finished callback, so it must have
        // no effect; an empty startedIntents shows that.
        screen.activity.findViewById(R.id.tv_download).performClick();
        Host.settle(200);
        assertTrue(screen.startedIntents.toString(), screen.startedIntents.isEmpty());
    }
}
