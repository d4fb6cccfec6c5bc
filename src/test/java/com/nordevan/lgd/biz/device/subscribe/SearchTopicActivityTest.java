/*
 * Exercises the topic search screen after StartupConfigLoader has loaded the start-up data. A
 * local click helper finds shown text anywhere in the view tree and clicks it. One test opens the
 * screen by route, taps a hot topic to search it, subscribes to the result and checks that the
 * subscriptions screen lists it. The other builds the screen with Robolectric, recreates it as on
 * a turn of the screen, and checks that a search then replaces the default page instead of leaving
 * a copy of it behind.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.service.StartupConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The topic search opens on its default page: history and hot topics; a found topic subscribed to is kept. */
@RunWith(RobolectricTestRunner.class)
public class SearchTopicActivityTest {

    @Test
    public void opensByItsRoute() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        StartupConfigLoader.start(); // the start-up data holds all topics
        Host.settle(2000);
        Host.Screen screen = Host.open("/app/SearchTopicActivity", "");
        assertTrue(screen.activity instanceof SearchTopicActivity);
        assertFalse(screen.activity.isFinishing());
        assertTrue(screen.texts().toString(), screen.texts().contains("热门专题"));

        click(screen.activity.getWindow().getDecorView(), "原油风云"); // a hot topic searches itself
        Host.settle(1500);
        assertTrue(screen.texts().toString(), screen.texts().contains("原油市场的供需与价格。"));
        // Clicks the first shown view, in depth-first order, whose text is exactly the subscribe
        // word.
        click(screen.activity.getWindow().getDecorView(), "订阅");
        Host.settle(1500);
        // The subscription is read from a newly opened subscriptions screen, so it must be stored,
        // not just shown on the search result.
        Host.Screen mine = Host.open("/app/MySubscribeActivity", "");
        assertTrue(mine.texts().toString(), mine.texts().contains("原油风云"));
    }

    @Test
    public void aTurnedScreenSearchesWithOneDefaultPage() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        StartupConfigLoader.start();
        Host.settle(2000);
        Host.initRouter(RuntimeEnvironment.getApplication());
        ActivityController<SearchTopicActivity> controller = Robolectric.buildActivity(SearchTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchTopicActivity.class)).setup();
        Host.settle(1500);
        controller.recreate(); // the screen turns
        Host.settle(1500);
        View decor = controller.get().getWindow().getDecorView();
        // click returns false when no shown text matches, so this fails if the recreated screen no
        // longer shows its hot topics.
        assertTrue(click(decor, "原油风云"));
        Host.settle(1500);
        assertNotNull(Host.shown(decor, "原油市场的供需与价格。"));
        assertNull(Host.shown(decor, "热门专题")); // the default page is gone, no copy of it left over the results
    }

    /** Clicks the shown text view with these words, or its clickable parent. */
    private static boolean click(View v, String words) {
        // Only shown views whose whole text equals the words match; partial text or a hidden view
        // is skipped.
        if (v instanceof TextView && v.isShown() && words.equals(((TextView) v).getText().toString())) {
            // Climbs to the nearest clickable ancestor; if there is none, the topmost view reached
            // gets the click and its result is returned.
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        // Searches children depth-first in index order and stops at the first click that returns
        // true; a match whose click returns false lets the search go on to later views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }
}
