/*
 * Follows a medal from the wall of user 10002 to its web page. It clicks the first medal row and
 * captures the intent that click starts, then builds MedalDetailActivity from that intent to read
 * the URL the page loaded. The two recursive helpers walk the view tree depth-first to find the
 * WebView and the first filled RecyclerView. js-call URLs are then handed straight to the page's
 * WebViewClient. The test checks the share intent sent to PostActivity and that the page finishes.
 */
package com.nordevan.lgd.quan.common;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.post.PostActivity;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A medal tapped on the medal wall opens its web page; the page's bridge calls share the medal to a post and close the page. */
@RunWith(RobolectricTestRunner.class)
public class MedalDetailActivityTest {

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * WebView met in child order, or null when the tree holds none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static RecyclerView list(View v) {
        // Only a RecyclerView that already has children counts, so an empty list is passed over
        // and the search goes on into later siblings; this lets the caller click getChildAt(0) on
        // a real row.
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void aMedalFromTheWallOpensItsPageAndTheBridgeSharesAndCloses() throws Exception {
        QuanStart.signedIn();
        Host.Screen wall = Host.open("/quan/WallActivity", "uid=10002");
        assertTrue(wall.texts().toString(), wall.texts().contains("写作达人"));
        RecyclerView medals = list(wall.activity.getWindow().getDecorView());
        medals.getChildAt(0).performClick();
        Intent open = shadowOf(wall.activity).getNextStartedActivity();
        assertEquals(MedalDetailActivity.class.getName(), open.getComponent().getClassName());
        // The medal code arrives as an intent extra and is reused below to build the expected page
        // URL and share-image URL.
        String code = open.getStringExtra("code");
        assertNotNull(code);

        MedalDetailActivity page = Robolectric.buildActivity(MedalDetailActivity.class, open).setup().get();
        WebView web = webView(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix and suffix are fixed, because the isMine value between them is not
        // asserted.
        assertTrue(url, url.startsWith("https://cdn.example/app_pages/hero_medal.html?code=" + code + "&uid=10002&isMine="));
        assertTrue(url, url.endsWith("&device=android"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The bridge call's text parameter is percent-encoded, and the post intent must carry it
        // decoded as postContent.
        client.shouldOverrideUrlLoading(web, "js-call://medal/shareMedal?text=%E6%88%91%E7%9A%84%E5%8B%8B%E7%AB%A0");
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("我的勋章", post.getStringExtra("postContent"));
        // The share image URL is the code followed by 1-share.png; a code M gives
        // .../medal/M1-share.png.
        assertEquals("https://cdn.example/medal/" + code + "1-share.png", post.getStringExtra("shareImage"));

        client.shouldOverrideUrlLoading(web, "js-call://medal/closeMedalPage");
        // The close bridge call must finish the page activity.
        assertTrue(page.isFinishing());
    }
}
