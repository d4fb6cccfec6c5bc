/*
 * Builds a MessageTabLayout over a three-page ViewPager and checks that tab clicks, pager changes
 * and title refreshes stay in step. Each test calls setUp itself, which wires the pager first,
 * then adds the titles, then sets the listener. The selected list collects every position that
 * listener reports. title() reaches a tab's title through the layout's first child, which holds
 * one child per tab.
 */
package com.nordevan.lgd.view.msgtablayout;

import host.Host;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Tabs and pager move together, and each change is reported with the tab's position. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabLayoutTest {

    /**
     * Only the listener added in setUp writes here. It starts empty for each test instance, so the
     * assertions count only that test's reports.
     */
    private final List<Integer> selected = new ArrayList<>();
    private MessageTabLayout tabs;
    private ViewPager pager;

    private void setUp() throws Exception {
        Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1"); // the app's push float reads its top screen
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tabs = new MessageTabLayout(activity);
        pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        // -1 is MATCH_PARENT, so both views span the width: 120 px tall for the tabs and 600 px
        // for the pages.
        root.addView(tabs, new LinearLayout.LayoutParams(-1, 120));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 600));
        activity.setContentView(root);
        // Three plain pages, one for each of the three titles. Each page view is its own key
        // object, which isViewFromObject compares by identity.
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
        // The pager is attached before the titles are added, and the listener is set after them.
        // Any selection made while the tabs are built is therefore not recorded.
        tabs.setViewPager(pager);
        tabs.addNewTab(Arrays.<CharSequence>asList("数据", "事件", "假期"));
        tabs.setOnTabSelectedListener(new MessageTabLayout.OnTabSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                selected.add(position);
            }
        });
    }

    private TextView title(int index) {
        // Returns the title TextView, found by R.id.title, inside the index-th child of the tab
        // container.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).findViewById(R.id.title);
    }

    @Test
    public void tappingATabTurnsThePagerAndReportsIt() throws Exception {
        setUp();
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();

        // Clicking the third tab must move the pager to page 2 and produce exactly one report, for
        // position 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList(2), selected);
    }

    @Test
    public void turningThePagerSelectsTheTab() throws Exception {
        setUp();
        pager.setCurrentItem(1);

        // Setting page 1 on the pager gives one report. The bold style moves to tab 1's title, and
        // tab 0's title goes back to normal.
        assertEquals(Arrays.asList(1), selected);
        assertEquals(android.graphics.Typeface.BOLD, title(1).getTypeface().getStyle());
        assertEquals(android.graphics.Typeface.NORMAL, title(0).getTypeface().getStyle());
    }

    @Test
    public void refreshAllTabsRenamesTheTabsInPlace() throws Exception {
        setUp();
        tabs.refreshAllTabs(Arrays.<CharSequence>asList("财报", "事件", "假期"));

        // Only the first title changes. The container still has three children, so the tabs were
        // renamed in place rather than added.
        assertEquals("财报", title(0).getText().toString());
        assertEquals(3, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
    }
}
