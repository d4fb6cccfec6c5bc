package com.nordevan.lgd.biz.market.all;

import com.nordevan.lgd.biz.market.MarketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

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
    }
}
