package com.nordevan.lgd.net.socket;

import android.app.Application;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.net.socket.listener.OnEventUserStatusListener;
import com.nordevan.lgd.net.socket.listener.OnFlashListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.Host;
import io.reactivex.functions.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The quote and news sockets: once the server list is stored (on a first start, after they start), the news socket logs in and hands the
 * cached flash news to the flash listener, and a quote subscription brings the instrument's quotes; a login as the same user
 * from another device on both sockets signs the app out as logged in elsewhere (status 2) once.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleMsgTest {

    @Test
    public void theSocketsDeliverFlashNewsAndQuotes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpHelper.init(app);
        AppContext.getInstance().init(app);
        final List<String> cached = new CopyOnWriteArrayList<>();
        final List<AdvancedQuote> quotes = new CopyOnWriteArrayList<>();
        final List<Integer> statuses = new CopyOnWriteArrayList<>();
        SpHelper.getInstance().putInt("loginUid", 10001);
        HandleMsg socket = HandleMsg.getInstance();
        socket.setUserStatusListener(new OnEventUserStatusListener() {
            @Override
            public void onStatusChanged(int status) {
                statuses.add(status);
            }
        });
        socket.setOnFlashListener(new OnFlashListener() {
            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onCacheNews(String msg) {
                cached.add(msg);
            }

            @Override
            public void onSocketConnnect() {
            }
        });
        socket.getAdvancedQuote().subscribe(new Consumer<AdvancedQuote>() {
            @Override
            public void accept(AdvancedQuote q) {
                quotes.add(q);
            }
        });
        // on a first start the socket starts before the start-up config has stored the servers
        socket.init();
        String servers = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data"), "base", "server.json")),
                StandardCharsets.UTF_8);
        SpHelper.getInstance().putString("socketServer", servers);

        for (int i = 0; i < 100 && cached.size() < 5; i++) {
            Host.settle(100);
        }
        assertEquals(5, cached.size());
        assertTrue(cached.get(0).contains("日经225"));

        for (int i = 0; i < 100 && socket.getQuoteSocketStatus().getStatus() != 3; i++) {
            Host.settle(100);
        }
        socket.requestAdvancedQuote(new String[]{"XAUUSD"}, 0);
        for (int i = 0; i < 100 && quotes.isEmpty(); i++) {
            Host.settle(100);
        }
        assertEquals("XAUUSD", quotes.get(0).strCode);
        assertEquals(2035.5, quotes.get(0).iCurPrice, 5.0);

        // another device logs in as the same user on the news and the quote server: one kick
        try (Socket news = login(servers, "news", 4002); Socket quote = login(servers, "gateway", 10018)) {
            for (int i = 0; i < 100 && statuses.isEmpty(); i++) {
                Host.settle(100);
            }
            Host.settle(1000);
        }
        assertEquals("[2]", statuses.toString());
    }

    private static Socket login(String servers, String server, int opcode) throws Exception {
        MsgPacket login = new MsgPacket();
        login.InitSendMsg(opcode);
        login.writeUInt32(10001);
        login.writeString("");
        login.writeString("another-device");
        login.writeInt16(0);
        login.writeString("android");
        int len = login.getMsgLen();
        int port = com.alibaba.fastjson.JSON.parseObject(servers).getJSONArray(server).getJSONObject(0).getIntValue("port");
        Socket other = new Socket(System.getProperty("backend.address"), port);
        OutputStream out = other.getOutputStream();
        out.write(new byte[]{(byte) len, (byte) (len >> 8), (byte) (len >> 16), (byte) (len >> 24)});
        out.write(login.mStorage, 0, len);
        return other;
    }
}
