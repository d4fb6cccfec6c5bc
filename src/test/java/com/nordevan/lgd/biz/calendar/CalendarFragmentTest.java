/*
 * Tests CalendarFragment hosted in TabHostActivity. openOn shows the tab, opens the month picker
 * and confirms a date through the picker's private fields. The tests then read the rows of the
 * data, events and holiday tabs, follow the effect label to 品种设置, and switch category through the
 * badge menu. Each step waits with Host.settle so that loads and layouts finish before the texts
 * are read.
 */
package com.nordevan.lgd.biz.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.TabHostActivity;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.setting.VarietySettingActivity;
import com.nordevan.lgd.view.dateselection.DateSelector;
import com.nordevan.lgd.view.dialog.CalendarDialog;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar tab: a date picked in its month picker shows that day's economic data from the
 * stand-in, its events tab the day's events, its holiday tab the coming market holidays.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Opens the tab (switched to as the main screen does) and picks the day in its month picker. */
    private static TabHostActivity openOn(String day) throws Exception {
        CalendarFragment fragment = new CalendarFragment();
        // The fragment is hosted first and shown as a tab afterwards, as the main screen does. Its
        // loads start only after showTab.
        TabHostActivity activity = TabHostActivity.host(fragment, true);
        Host.settle(1000);
        activity.showTab();
        Host.settle(2000);
        activity.findViewById(R.id.tv_month).performClick();
        Host.settle(500);
        // The picker and its selector are private fields of the fragment and the dialog. Renaming
        // either field breaks this test.
        CalendarDialog picker = (CalendarDialog) field(fragment, "datePickerDialog");
        DateSelector selector = (DateSelector) field(picker, "dateSelector");
        // Parses the day in yyyy-MM-dd form, for example "2026-12-16". Confirming with the ensure
        // button then loads that day.
        selector.setCurrentDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day));
        selector.findViewById(R.id.ensure).performClick();
        Host.settle(3000);
        return activity;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses. A field
        // declared higher up throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void aPickedDayShowsItsDataAndItsEvents() throws Exception {
        TabHostActivity activity = openOn("2026-12-16");
        String tabs = activity.texts().toString();
        assertTrue(tabs, tabs.contains("数据") && tabs.contains("事件") && tabs.contains("假期"));
        String page = allRows(activity.findViewById(R.id.vp_calendar));
        // allRows scrolls through every row, so rows below the first screen count as well.
        assertTrue(page, page.contains("德国12月ZEW经济景气指数") && page.contains("前值：7.4"));
        // data of another day is not listed
        assertFalse(page, page.contains("出口年率"));
        // the published row's effect label, whose tap opens 品种设置
        RecyclerView rows = activity.findViewById(R.id.vp_calendar).findViewById(R.id.rv_detail);
        // allRows left the list scrolled to its end, so it goes back to the top, where the
        // published row is.
        rows.scrollToPosition(0);
        Host.settle(500);
        page = TabHostActivity.texts(rows).toString();
        assertTrue(page, page.contains("利空 金银 原油"));
        // findViewById takes the first tv_effect it finds among the rows that are bound now.
        rows.findViewById(R.id.tv_effect).performClick();
        Host.settle(1000);
        // getNextStartedActivity returns the oldest intent not yet read. That intent must be the
        // settings screen.
        assertEquals(VarietySettingActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Tabs are found by their label and clicked through their nearest clickable ancestor.
        clickText(activity.findViewById(R.id.layout_tab), "事件");
        Host.settle(2000);
        page = allRows(activity.findViewById(R.id.vp_calendar));
        assertTrue(page, page.contains("欧洲央行行长发表讲话"));
        assertFalse(page, page.contains("美联储公布利率决议"));

        clickText(activity.findViewById(R.id.layout_tab), "假期");
        Host.settle(2000);
        // The holiday page is read only as it is currently shown, without scrolling.
        page = TabHostActivity.texts(activity.findViewById(R.id.vp_calendar)).toString();
        assertTrue(page, page.contains("纽约证券交易所全天休市") && page.contains("美国/圣诞节"));
    }

    /** A finger on the category badge opens the menu of four; 美股 switches to the report tabs; the backdrop closes it. */
    @Test
    public void theBadgeMenuSwitchesTheCategory() throws Exception {
        // Set true here, where the guide test sets it false to get the guide's mask over the
        // badge.
        SpHelper.getInstance().putBoolean("sp_app_guide_calendar_finance_data", true);
        TabHostActivity activity = TabHostActivity.host(new CalendarFragment(), true);
        Host.settle(1000);
        activity.showTab();
        Host.settle(2000);
        TextView badge = activity.findViewById(R.id.av_sel_cate);
        assertEquals("财", badge.getText().toString());
        Host.tap(badge);
        // The menu's parent acts as the backdrop: it is shown while the menu is open, and tapping
        // it closes the menu.
        View menu = (View) activity.findViewById(R.id.layout_calendar_menu).getParent();
        String words = TabHostActivity.texts(menu).toString();
        assertTrue(words, menu.isShown() && words.contains("期货") && words.contains("美股") && words.contains("港股") && words.contains("财经日历"));
        Host.tap(menu.findViewById(R.id.tv_us));
        // Choosing 美股 changes the badge to 美 and replaces the data tab with 财报.
        assertEquals("美", badge.getText().toString());
        String tabs = TabHostActivity.texts(activity.findViewById(R.id.layout_tab)).toString();
        assertTrue(tabs, tabs.contains("财报") && tabs.contains("事件") && tabs.contains("假期"));
        Host.tap(badge);
        assertTrue(menu.isShown());
        // Closing through the backdrop keeps the chosen category.
        Host.tap(menu);
        assertFalse(menu.isShown());
        assertEquals("美", badge.getText().toString());
    }

    /** The texts of every row of the shown page's list, each scrolled into view (a day's list starts at its top). */
    private static String allRows(View page) throws InterruptedException {
        // A RecyclerView binds only the rows near its scroll position. So each index is scrolled
        // to in turn, and the bound texts are collected after each scroll.
        RecyclerView rows = page.findViewById(R.id.rv_detail);
        List<String> out = new ArrayList<>();
        // An empty adapter gives "[]". Rows bound more than once show up again, which is harmless
        // because callers only use contains.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            Host.settle(200);
            out.addAll(TabHostActivity.texts(rows));
        }
        return out.toString();
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Walks up from the matching label to the first view that has a click listener, and
            // clicks it.
            for (View target = v; target != null; target = (View) target.getParent()) {
                if (target.hasOnClickListeners()) {
                    return target.performClick();
                }
            }
        }
        // A matching label with no clickable ancestor falls through and returns false, so the
        // search goes on to later views.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
