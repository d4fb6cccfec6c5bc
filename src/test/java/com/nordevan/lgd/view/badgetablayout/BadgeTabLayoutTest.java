/*
 * Builds a plain activity holding a BadgeTabLayout above a three-page ViewPager and binds the tabs
 * to the pager with three titles. Every text-view tap, select and reselect is recorded into one
 * list, in the order the callbacks fire. Each test calls setUp itself, then reaches single tabs
 * through tab(). The first test checks callback order and pager position; the second checks badge
 * text and visibility on the third tab.
 */
package com.nordevan.lgd.view.badgetablayout;

import host.Host;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevan.lgd.badgetablayout.R;
import com.nordevan.lgd.view.badgetablayout.listener.OnTabSelectListener2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Tab taps, reselection and unread badges of the news and flash channel tabs. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTabLayoutTest {

    /**
     * Both listeners write to this one list, so the assertion on it checks the order in which they
     * were called across taps.
     */
    private final List<String> events = new ArrayList<>();
    private BadgeTabLayout tabs;
    private ViewPager pager;

    private void setUp() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tabs = new BadgeTabLayout(activity);
        pager = new ViewPager(activity);
        // The pager gets an id unique in this hierarchy before it is added to the layout.
        pager.setId(View.generateViewId());
        // Width -1 is MATCH_PARENT; the tab strip is 120 pixels tall and the pager 600.
        root.addView(tabs, new LinearLayout.LayoutParams(-1, 120));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 600));
        activity.setContentView(root);
        // Each page is an empty View. instantiateItem returns the page view itself as its key, so
        // isViewFromObject compares by identity and destroyItem removes that same view.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The three titles match the adapter's getCount of 3, one tab per page.
        tabs.setViewPager(pager, Arrays.asList("要闻", "快讯", "行情"));
        tabs.setOnTextViewListener(new BadgeTabLayout.OnTextViewListener() {
            @Override
            public void onTextViewClick() {
                events.add("tap");
            }
        });
        tabs.setOnTabSelectListener(new OnTabSelectListener2() {
            @Override
            public void onTabSelect(int position) {
                events.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                events.add("reselect " + position);
            }
        });
    }

    /**
     * Assumes the layout's first child is a ViewGroup holding the tab views in order, so index 0
     * is the first tab.
     */
    private View tab(int index) {
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void aTapOnAnotherTabTurnsThePagerAndATapOnTheCurrentOneReselects() throws Exception {
        setUp();
        // The pager starts at page 0. The first tap on tab 1 gives "tap" then "select 1"; the
        // second tap on the now current tab gives "tap" then "reselect 1". On each tap the
        // text-view listener fires before the select listener.
        tab(1).performClick();
        tab(1).performClick();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("tap", "select 1", "tap", "reselect 1"), events);
    }

    @Test
    public void theBadgeShowsUnreadCountsUpTo99AndHidesAtZero() throws Exception {
        setUp();
        // The badge is looked up inside tab 2's own view, so each tab's layout must contain a view
        // with id badge_view.
        TextView badge = tab(2).findViewById(R.id.badge_view);

        // A count of 7 is shown as is, 120 is above 99 and shows "99+", and 0 hides the badge with
        // GONE.
        tabs.setBadgeCount(2, 7);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
        tabs.setBadgeCount(2, 120);
        assertEquals("99+", badge.getText().toString());
        tabs.setBadgeCount(2, 0);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
