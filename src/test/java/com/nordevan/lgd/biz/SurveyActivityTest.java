/*
 * Opens the survey route with a page address as its url parameter. It checks that the web view
 * loaded that address, and that pressing the root layout's last child finishes the activity.
 */
package com.nordevan.lgd.biz;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The survey page loads the survey it is given; its close button leaves it. */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    @Test
    public void loadsTheSurveyAndClosesOnTheCloseButton() throws Exception {
        String page = "https://www.app.example/app_pages/vip_profile/index.html";
        // The address goes in raw after "url=", so this parameter string carries nothing else.
        Host.Screen screen = Host.open("/app/SurveyActivity", "url=" + page);
        WebView web = screen.activity.findViewById(R.id.wv_web);
        // Only the prefix is compared, so anything added after the given address still passes.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(page));

        ViewGroup root = screen.activity.findViewById(R.id.layout_web_root);
        // The close button is taken to be the last child of the root layout. A view added after it
        // would break this lookup.
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertTrue(screen.activity.isFinishing());
    }
}
