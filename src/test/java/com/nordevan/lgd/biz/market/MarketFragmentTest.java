/*
 * Hosts MarketFragment in MarketHostActivity after starting the app and connecting the quote
 * socket, then reads the screen as a flat list of shown, trimmed, non-empty texts in depth-first
 * order. Because that order follows the layout, the text right after a code such as XAUUSD is
 * taken as its price. The first test goes through the tabs, the category editor, a row's menu and
 * the warning screen; the second holds a real touch on a row and checks that only the menu
 * appears. Started screens are read from Robolectric's record, and each read removes what it
 * returns.
 */
package com.nordevan.lgd.biz.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.bean.NavMenu;
import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The market tab, hosted as the main screen hosts it: a tab for the watch list and one a category of the
 * stock menu; signed out, the watch list tab recommends instruments with their quotes; a category's tab
 * lists its instruments; the button beside the tabs opens the category editor with the tabs' names; a
 * long press on a row opens its menu (预警, 分享, 加自选).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {

    @Test
    public void showsTheCategoriesAndTheirInstrumentsWithQuotes() throws Exception {
        // Both run before the activity is built: startApp waits for the stored stock menu, and
        // connectQuotes waits for the quote socket, so the tabs and prices have their data when
        // the fragment loads.
        MarketTestSupport.startApp();
        MarketTestSupport.connectQuotes();
        Activity host = Robolectric.buildActivity(MarketHostActivity.class).setup().get();
        Host.settle(2000);
        List<String> texts = texts(host);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("自选", "外汇商品", "A股", "为你推荐", "现货黄金", "美原油")));
        // The text after XAUUSD in layout order is its price cell; a leading 20 means a gold price
        // such as 2050 has arrived.
        assertTrue(texts.toString(), texts.get(texts.indexOf("XAUUSD") + 1).startsWith("20"));

        ((ViewPager) host.findViewById(R.id.vp_market)).setCurrentItem(1);
        // its sub-categories, each with its instruments, priced once their quotes come
        for (int i = 0; i < 50 && !texts(host).get(texts(host).indexOf("XAGUSD") + 1).matches("\\d.*"); i++) {
            // When XAGUSD is not shown yet, indexOf gives -1 and get(0) reads the first text on
            // screen instead, so the loop keeps waiting until the silver row exists and its price
            // starts with a digit; it gives up after 50 polls of 100 ms.
            Host.settle(100);
        }
        texts = texts(host);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("贵金属", "现货白银", "外汇", "欧元美元")));
        assertTrue(texts.toString(), texts.get(texts.indexOf("XAGUSD") + 1).matches("\\d.*"));

        host.findViewById(R.id.iv_cate_more).performClick();
        Intent editor = null;
        // The intent from each poll is kept in editor, because getNextStartedActivity removes the
        // intent it returns.
        for (int i = 0; i < 50 && (editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            Host.settle(50);
        }
        assertNotNull(editor);
        assertEquals(2, editor.getIntExtra("usage", 0));
        ArrayList<NavMenu> navs = editor.getParcelableArrayListExtra("navs");
        // The three entries include the two category tabs at positions 1 and 2; entry 0 is not
        // checked.
        assertEquals(3, navs.size());
        assertEquals("外汇商品", navs.get(1).getName());
        assertEquals("A股", navs.get(2).getName());

        // a long press on an instrument's row opens its small menu; its 预警 opens add-warning for it
        View row = Host.shown(host.getWindow().getDecorView(), "现货白银");
        while (!row.isLongClickable()) row = (View) row.getParent();
        // The long press goes to the first long-clickable view found by walking up from the 现货白银
        // label, which may be the label itself.
        row.performLongClick();
        Host.settle(500);
        Dialog menu = ShadowDialog.getLatestDialog();
        List<String> words = new ArrayList<>();
        collect(menu.getWindow().getDecorView(), words);
        assertTrue(words.toString(), words.containsAll(Arrays.asList("预警", "分享", "加自选")));
        // The menu's window must be less than half the host's height, so a menu covering the
        // screen fails.
        assertTrue(menu.getWindow().getDecorView().getHeight() < host.getWindow().getDecorView().getHeight() / 2);
        menu.findViewById(R.id.tv_warn).performClick();
        Intent warn = null;
        for (int i = 0; i < 50 && (warn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            Host.settle(50);
        }
        assertEquals("com.nordevan.lgd.biz.market.warn.AddMarketWarnActivity", warn.getComponent().getClassName());
        // The code extra is the bare symbol XAGUSD, without a market suffix.
        assertEquals("XAGUSD", warn.getStringExtra("code"));
    }

    @Test
    public void aFingerHeldOnARowOpensItsMenuAndNoOtherScreen() throws Exception {
        MarketTestSupport.startApp();
        MarketTestSupport.connectQuotes();
        Activity host = Robolectric.buildActivity(MarketHostActivity.class).setup().get();
        Host.settle(2000);
        ((ViewPager) host.findViewById(R.id.vp_market)).setCurrentItem(1, false);
        // Waits for the silver row to be shown, since the list on the second page still has to
        // load after the tab switch.
        for (int i = 0; i < 50 && Host.shown(host.getWindow().getDecorView(), "现货白银") == null; i++) {
            Host.settle(100);
        }
        // Drains every activity recorded so far, so the final assertNull sees only what the touch
        // started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        View row = Host.shown(host.getWindow().getDecorView(), "现货白银");
        while (!row.isLongClickable()) row = (View) row.getParent();
        // a finger held on the row past the long-press time, then lifted
        float x = row.getWidth() / 2f;
        float y = row.getHeight() / 2f;
        // DOWN and UP share one downTime, and the UP time is read after a one-second settle,
        // longer than the platform long-press timeout, so the row sees a held press rather than a
        // tap.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Host.settle(1000);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Host.settle(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No started activity means lifting the finger after the long press did not also fire the
        // row's click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Unlike the keyword tests' walk, this one stops at any view that is not shown, trims each
     * text and drops blank ones, so the list holds only visible words.
     */
    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
