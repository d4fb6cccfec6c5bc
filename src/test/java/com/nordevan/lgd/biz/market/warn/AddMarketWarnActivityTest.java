package com.nordevan.lgd.biz.market.warn;

import android.app.Application;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.STWarn;
import com.nordevan.lgd.net.socket.listener.SimpleOnQuoteWarnListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A price warning is added on the add-warning page (over the quote socket), listed on the warning
 * list and removed again.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMarketWarnActivityTest {

    private static final int UID = 10001;

    /**
     * Does the application's start-up calls, loads the stock menu as the market tab does, and connects the quote socket as the app does
     * once the server list is stored.
     */
    private static HandleMsg connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpHelper.init(app);
        AppContext.getInstance().init2(app);
        DatabaseManager.setApplication(app);
        SpHelper.getInstance().putInt("loginUid", UID);
        new MarketRepositoryImpl().observeOptional();
        for (int i = 0; i < 100 && SpHelper.getInstance().getStringValue("tb_market_stock", "").isEmpty(); i++) {
            Host.settle(100);
        }
        HandleMsg socket = HandleMsg.getInstance();
        socket.init();
        SpHelper.getInstance().putString("socketServer", new String(Files.readAllBytes(
                Paths.get(System.getProperty("backend.data"), "base", "server.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < 100 && (socket.getQuoteSocketStatus() == null || socket.getQuoteSocketStatus().getStatus() != 3); i++) {
            Host.settle(100);
        }
        return socket;
    }

    /** The user's warnings as the quote socket lists them. */
    private static List<STWarn> warnList(HandleMsg socket) throws Exception {
        final List<List<STWarn>> lists = new CopyOnWriteArrayList<>();
        SimpleOnQuoteWarnListener listener = new SimpleOnQuoteWarnListener() {
            @Override
            public void onGetWarnList(List<STWarn> warnList) {
                lists.add(warnList);
            }
        };
        socket.addOnQuoteWarnListeners(listener);
        socket.requestWarnList(UID);
        for (int i = 0; i < 50 && lists.isEmpty(); i++) {
            Host.settle(100);
        }
        socket.removeOnQuoteWarnListeners(listener);
        return lists.get(0);
    }

    @Test
    public void aWarningIsAddedListedAndRemoved() throws Exception {
        HandleMsg socket = connect();
        assertEquals(0, warnList(socket).size());

        Host.Screen add = Host.open("/app/AddMarketWarnActivity", "code=XAUUSD;exchange=FX");
        for (int i = 0; i < 50 && !add.texts().contains("现货黄金"); i++) {
            Host.settle(100);
        }
        assertTrue(add.texts().toString(), add.texts().contains("现货黄金"));
        add.activity.findViewById(R.id.tv_confirm).performClick();
        Host.settle(1000);

        // the upper bound starts 0.2% above the price the page opened with
        List<STWarn> stored = warnList(socket);
        assertEquals(1, stored.size());
        assertEquals("XAUUSD.FX", stored.get(0).strCodeMarket);
        assertEquals(UID, stored.get(0).userID);
        assertEquals(2035.5 * 1.002, stored.get(0).warnMore / 1e6, 5.0);

        Host.Screen list = Host.open("com.nordevan.lgd.biz.market.warn.WarnListActivity", "");
        for (int i = 0; i < 50 && !list.texts().contains("现货黄金"); i++) {
            Host.settle(100);
        }
        assertTrue(list.texts().toString(), list.texts().contains("现货黄金"));

        // the row's delete button (shown by a left swipe) deletes it on the socket and drops the row
        list.activity.findViewById(R.id.layout_delete).performClick();
        for (int i = 0; i < 50 && list.texts().contains("现货黄金"); i++) {
            Host.settle(100);
        }
        assertFalse(list.texts().toString(), list.texts().contains("现货黄金"));
        assertEquals(0, warnList(socket).size());
    }
}
