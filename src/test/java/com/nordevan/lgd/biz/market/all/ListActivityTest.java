package com.nordevan.lgd.biz.market.all;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.MarketTestSupport;
import com.nordevan.lgd.biz.market.search.MarketSearchActivity;
import com.nordevan.lgd.view.titlebar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list of one category's instruments, with their quotes from the quote socket. */
@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Test
    public void showsTheCategorysInstruments() throws Exception {
        MarketTestSupport.startApp();
        MarketTestSupport.connectQuotes();
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.market.all.ListActivity", "mainCate=外汇商品;subCate=贵金属");
        for (int i = 0; i < 50 && screen.texts().contains("--"); i++) {
            Host.settle(100);
        }
        // the category's instruments, in the menu's order, each with the price the quote socket sends
        assertTrue(screen.texts().toString(), screen.texts().contains("现货黄金"));
        assertTrue(screen.texts().toString(), screen.texts().indexOf("现货白银") > screen.texts().indexOf("现货黄金"));
        assertTrue(screen.texts().toString(), screen.texts().get(screen.texts().indexOf("XAUUSD") + 1).startsWith("20"));
        assertTrue(screen.texts().toString(), !screen.texts().contains("欧元美元"));
        // the title bar's search button opens the market search
        TitleBar title = screen.activity.findViewById(R.id.titleBar);
        assertNotNull(title.getRightTitleView().getCompoundDrawables()[0]);
        title.getRightTitleView().performClick();
        Host.settle(1000);
        assertEquals(MarketSearchActivity.class.getName(), shadowOf(screen.activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
