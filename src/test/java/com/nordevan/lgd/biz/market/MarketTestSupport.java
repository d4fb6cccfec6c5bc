package com.nordevan.lgd.biz.market;

import android.app.Application;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.net.socket.HandleMsg;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import host.Host;

/**
 * What the market screens find when the app has started: the application's start-up calls, the stock
 * menu loaded as the market tab loads it, and (where asked) the quote socket connected as the app
 * connects it once the server list is stored.
 */
public final class MarketTestSupport {

    private MarketTestSupport() {
    }

    public static void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpHelper.init(app);
        AppContext.getInstance().init(app);
        DatabaseManager.setApplication(app);
        new MarketRepositoryImpl().observeOptional();
        for (int i = 0; i < 100 && SpHelper.getInstance().getStringValue("tb_market_stock", "").isEmpty(); i++) {
            Host.settle(100);
        }
    }

    public static HandleMsg connectQuotes() throws Exception {
        HandleMsg socket = HandleMsg.getInstance();
        SpHelper.getInstance().putString("socketServer", new String(Files.readAllBytes(
                Paths.get(System.getProperty("backend.data"), "base", "server.json")), StandardCharsets.UTF_8));
        socket.init();
        for (int i = 0; i < 100 && (socket.getQuoteSocketStatus() == null || socket.getQuoteSocketStatus().getStatus() != 3); i++) {
            Host.settle(100);
        }
        return socket;
    }
}
