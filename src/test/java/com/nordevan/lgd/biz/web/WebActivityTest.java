/*
 * Opens the web screen by route with a url query and checks that the web view's last loaded URL
 * begins with that page. It then uses the title bar: its right view opens a BottomDialog share
 * sheet and its left image finishes the activity. A second test builds two FmPlayerService.Source
 * objects from equal values and asks isSameSource about them.
 */
package com.nordevan.lgd.biz.web;

import android.webkit.WebView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.jshare.dialog.BottomDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screen opens by its route and loads the page it is given into its web view. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheGivenPage() throws Exception {
        String page = "https://www.app.example/app_pages/vip_profile/index.html";
        // The "url=" argument is the query Host passes with the route.
        Host.Screen screen = Host.open("/app/WebActivity", "url=" + page);
        assertEquals(WebActivity.class, screen.activity.getClass());
        WebView web = screen.activity.findViewById(R.id.wv_web);
        // startsWith lets the screen add to the URL it loads; the message shows the URL actually
        // loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(page));
        // its title bar's share button shares the page, its back arrow closes it
        TitleBar title = screen.activity.findViewById(R.id.titleBar);
        // Index 0 of the compound drawables is the left one, so the share icon must be set there.
        assertNotNull(title.getRightTitleView().getCompoundDrawables()[0]);
        title.getRightTitleView().performClick();
        Host.settle(1000);
        // getLatestDialog returns the last dialog shown anywhere in the application.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialog);
        assertNotNull(title.getLeftImageView().getDrawable());
        title.getLeftImageView().performClick();
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void playingTheSameStoryAgainIsTheSameSource() throws Exception {
        Host.Screen screen = Host.open("/app/WebActivity", "url=https://www.app.example/app_pages/vip_profile/index.html");
        WebActivity web = (WebActivity) screen.activity;
        String url = "https://cdn.app.example/story/7.mp3";
        // The two sources are separate objects, each with its own WealthStoryDetail(7), so
        // isSameSource is expected to compare their values rather than their identity.
        FmPlayerService.Source playing = new FmPlayerService.Source("Story", url, null, "Reader", new WealthStoryDetail(7), false);
        FmPlayerService.Source again = new FmPlayerService.Source("Story", url, null, "Reader", new WealthStoryDetail(7), false);
        assertTrue(web.isSameSource(playing, again));
    }
}
