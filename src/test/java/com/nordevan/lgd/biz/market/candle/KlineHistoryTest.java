/*
 * Runs the K-line history path against the connected quote socket. A listener on HandleMsg
 * collects the file URLs the socket names for XAUUSD.GOODS at bar type 5, and a CandlePresenter
 * with a recording view turns those files into candles. The second test gives the presenter a URL
 * the server cannot serve and counts setLoadMoreFailed calls from loadHistoryPage and
 * loadHistoryFiles. Results are gathered in CopyOnWriteArrayLists, which callbacks on any thread
 * can add to, and each wait polls in 100 ms steps for up to five seconds.
 */
package com.nordevan.lgd.biz.market.candle;

import com.nordevan.lgd.biz.market.MarketTestSupport;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.KLine;
import com.nordevan.lgd.net.socket.listener.OnKLineQuoteListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * K-line history: the quote socket names the code's history file, and the candle presenter loads and
 * unpacks it for the chart.
 */
@RunWith(RobolectricTestRunner.class)
public class KlineHistoryTest {

    @Test
    public void historyFilesAreNamedThenLoadedAsCandles() throws Exception {
        MarketTestSupport.startApp();
        HandleMsg socket = MarketTestSupport.connectQuotes();
        final List<List<String>> named = new CopyOnWriteArrayList<>();
        // Registered before saveCandles, so the onGetHistoryFile reply it leads to is not missed;
        // only the gold code at type 5 is kept, so replies for other codes leave named empty.
        socket.addOnKLineQuoteListener(new OnKLineQuoteListener() {
            @Override
            public void onFirstKLine(String code, int barType, List<KLine> klines) {
            }

            @Override
            public void onGetHistoryFile(String code, int barType, List<String> filePaths, int count) {
                if ("XAUUSD.GOODS".equals(code) && barType == 5) named.add(filePaths);
            }
        });
        final List<List<OHLCEntity>> shown = new CopyOnWriteArrayList<>();
        // Only showCandles records anything; every other view call is accepted and ignored.
        CandlePresenter presenter = new CandlePresenter(new CandleContract.CandleView() {
            @Override public void setNewDatas(List<OHLCEntity> data) { }
            @Override public void appendCandle(OHLCEntity o) { }
            @Override public void showCandles(List<OHLCEntity> list) { shown.add(list); }
            @Override public void setMarketDetail(MarketDetailItem detailItem) { }
            @Override public void setLoadMoreFailed() { }
            @Override public void computeKdj() { }
            @Override public void isGoogleChannel() { }
            @Override public void showToast(String msg) { }
            @Override public void onPageTitleSet(String title) { }
        });

        // the first page of bars asks for the history before it
        presenter.saveCandles(new ArrayList<OHLCEntity>(), "XAUUSD.GOODS", (byte) 5);
        // The wait ends once the listener adds a list; named.get(0) below throws if none came
        // within five seconds.
        for (int i = 0; i < 50 && named.isEmpty(); i++) {
            Host.settle(100);
        }
        assertEquals(1, named.get(0).size());
        assertTrue(named.get(0).get(0), named.get(0).get(0).startsWith("https://market.example/XAUUSD.GOODS/5/"));

        // The named URLs go straight back into the presenter with the same type, 5, and the first
        // list it passes to showCandles is the one checked.
        presenter.loadHistoryFiles(named.get(0), 5);
        for (int i = 0; i < 50 && shown.isEmpty(); i++) {
            Host.settle(100);
        }
        List<OHLCEntity> candles = shown.get(0);
        assertEquals(80, candles.size());
        // the shipped daily gold bars, unpacked from their scaled integers
        boolean found = false;
        // Prices are floats, so they are matched within 0.01 rather than exactly; |= keeps found
        // true once any candle matches.
        for (OHLCEntity c : candles) found |= Math.abs(c.getClose() - 1926.18) < 0.01 && Math.abs(c.getOpen() - 1933.72) < 0.01;
        assertTrue(found);
    }

    @Test
    public void aHistoryFileThatCannotBeLoadedEndsTheLoadMore() throws Exception {
        MarketTestSupport.startApp();
        final List<String> failed = new CopyOnWriteArrayList<>();
        CandlePresenter presenter = new CandlePresenter(new CandleContract.CandleView() {
            @Override public void setNewDatas(List<OHLCEntity> data) { }
            @Override public void appendCandle(OHLCEntity o) { }
            @Override public void showCandles(List<OHLCEntity> list) { }
            @Override public void setMarketDetail(MarketDetailItem detailItem) { }
            // Each failure adds one entry, so the list size counts how many load paths gave up.
            @Override public void setLoadMoreFailed() { failed.add("failed"); }
            @Override public void computeKdj() { }
            @Override public void isGoogleChannel() { }
            @Override public void showToast(String msg) { }
            @Override public void onPageTitleSet(String title) { }
        });
        // the server keeps no history file for this code, so the download fails
        List<String> files = Arrays.asList("https://market.example/NOSUCH.GOODS/5/1.gz");

        // both ways of loading older bars give up their loading state
        presenter.loadHistoryPage(files, 0, 5);
        for (int i = 0; i < 50 && failed.isEmpty(); i++) {
            Host.settle(100);
        }
        assertEquals(1, failed.size());
        // Called only after the first failure is counted, so a second entry can only come from
        // loadHistoryFiles.
        presenter.loadHistoryFiles(files, 5);
        for (int i = 0; i < 50 && failed.size() < 2; i++) {
            Host.settle(100);
        }
        assertEquals(2, failed.size());
    }
}
